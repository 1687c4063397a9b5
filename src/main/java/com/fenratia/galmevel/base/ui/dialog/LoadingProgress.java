package com.fenratia.galmevel.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.CommonUtils;

/**
 * One loading dialog for the whole app: showProgress replaces any dialog still showing,
 * dismissProgress closes it (harmless when none is showing).
 */
public class LoadingProgress {
    private static LoadingProgress instance;
    private Context context;
    private Dialog dialog;

    private LoadingProgress() {
    }

    public static synchronized LoadingProgress getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingProgress();
        }
        instance.context = context;
        return instance;
    }

    /**
     * @param style            dialog theme
     * @param layout           dialog content
     * @param msg              text put in the TextView whose id name is textViewIdName
     * @param textViewIdName   id name of the message view in layout
     * @param imageViewIdName  id name of the image that spins while the dialog shows
     * @param cancelable       whether Back closes the dialog
     */
    public void showProgress(int style, int layout, String msg, String textViewIdName,
                             String imageViewIdName, boolean cancelable) {
        closeDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = null;
            return;
        }
        dialog = new Dialog(context, style);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == d) {
                    dialog = null;
                    context = null;
                }
            }
        });
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        View text = findView(textViewIdName);
        if (text instanceof TextView) {
            ((TextView) text).setText(msg);
        }
        View image = findView(imageViewIdName);
        if (image instanceof ImageView) {
            CommonUtils.startLoadImage((ImageView) image);
        }
        dialog.show();
    }

    public void dismissProgress() {
        closeDialog();
        context = null;
    }

    private void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private View findView(String idName) {
        if (idName == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }
}
