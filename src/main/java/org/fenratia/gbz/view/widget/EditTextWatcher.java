/*
 * Removes every space from the watched EditText as the user types, rewriting its text and stepping
 * the cursor back one place.
 */
package org.fenratia.gbz.view.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {
	private EditText et;

	public EditTextWatcher(EditText et) {
		this.et = et;

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	int index=et.getSelectionStart();
	String editable = charSequence.toString();
	String str = editable.replace(" ", "");
	// setText re-enters this method; the space-free text matches here and returns, ending the
	// recursion.
	if(str.equals(charSequence.toString()))
	return;
	et.setText(str);
	// keep the cursor inside the shortened text
	et.setSelection(Math.max(0, Math.min(index-1, str.length())));
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

}
