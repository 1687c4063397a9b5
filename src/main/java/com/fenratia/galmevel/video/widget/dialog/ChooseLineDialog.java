/*
 * Pops up a picker with four line-style options near a stored screen point and reports only the
 * chosen integer code to a listener. The constructor measures the content once so that placement
 * works before layout. setScreenPosition supplies the anchor, which is zero until it is called.
 * showPopupWindow shows the popup when it is hidden and dismisses it when it is shown, choosing
 * above or below the anchor from the remaining screen height.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.ParamUtil;

/**
 * 属性选择栏
 *
 */
public class ChooseLineDialog extends PopupWindow {
    private final static SRLog log = new SRLog(ChooseLineDialog.class.getName(),
            Configure.LOG_LEVE);

	private Context mContext;
	private ClickListenerInterface clickListener;
	private int screenW = 0;
	private int screenH = 0;

	private int lineWidth;
	private int lineHeight;

	private int positionX;
	private int positionY;
	


	public ChooseLineDialog(final Context context) {
		mContext = context.getApplicationContext();
		View view = LayoutInflater.from(context).inflate(R.layout.sr_label_set_line, null);
		setContentView(view);
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		// Sets lineWidth and lineHeight, which showPopupWindow needs to place the popup.
		getLineDialogHeight(view);

		// Together with the transparent background set below, these settings let a touch outside
		// the popup close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);

		ImageButton imgbtn1 = (ImageButton) view.findViewById(R.id.line_id);
		ImageButton imgbtn2 = (ImageButton) view.findViewById(R.id.line_al_id);
		ImageButton imgbtn3 = (ImageButton) view.findViewById(R.id.rect_id);
		ImageButton imgbtn4 = (ImageButton) view.findViewById(R.id.no_line_id);

		imgbtn1.setOnClickListener(new clickListener());
		imgbtn2.setOnClickListener(new clickListener());
		imgbtn3.setOnClickListener(new clickListener());
		imgbtn4.setOnClickListener(new clickListener());
	}

	private void getDM() {
		screenW = ParamUtil.getScreenWidth(mContext);
		screenH = ParamUtil.getScreenHeight(mContext);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListener = clickListenerInterface;
	}

	private class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int i = v.getId();

			// The codes are 1 for line_id, 2 for line_al_id, 3 for rect_id and 0 for no_line_id.
			// Nothing is sent while no listener is set.
			if (i == R.id.line_id) {
				if (clickListener != null) {
					clickListener.onChooese(1);
				}
			} else if (i == R.id.line_al_id) {
				if (clickListener != null) {
					clickListener.onChooese(2);
				}
			} else if (i == R.id.rect_id) {
				if (clickListener != null) {
					clickListener.onChooese(3);
				}
			} else if (i == R.id.no_line_id) {
				if (clickListener != null) {
					clickListener.onChooese(0);
				}
			}
		}
	}





	public interface ClickListenerInterface {
		public void onChooese(int lineType);
	}

	/**
	 * Natural size is measured with UNSPECIFIED specs. If a NullPointerException occurs, the
	 * earlier sizes stay, which are zero on first use.
	 */
	public void getLineDialogHeight(View view) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lineWidth = view.getMeasuredWidth();
            lineHeight = view.getMeasuredHeight();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * orientation is compared with Configuration.ORIENTATION_LANDSCAPE; any other value takes the
     * portrait offsets.
     */
    public void showPopupWindow(View v, int buttonHeight, int orientation){
        if (!this.isShowing()) {
            // The screen size is refreshed on each show, so the space check uses the current
            // orientation's height.
            getDM();
            int detHeight = screenH-positionY;
            // For example, with screenH 1080, positionY 900, lineHeight 120 and buttonHeight 80,
            // the space is 180, which is less than 210, so in landscape the popup goes above at y
            // 900 - 40*3 + 10 = 790.
            if((detHeight) < (lineHeight + buttonHeight + 10)){
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // The x offset is seven eighths of the popup width by integer division. For
                    // example, lineWidth 400 gives positionX + 400 - 50 = positionX + 350.
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX + lineWidth - (lineWidth/8), positionY-(buttonHeight/2)*3 + 10);
                }else {
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX + lineWidth - (lineWidth/8), positionY-(lineHeight+10));
                }
            }else{
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX + lineWidth - (lineWidth/8), positionY + buttonHeight/2 + 20);
                }else {
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX + lineWidth - (lineWidth/8), positionY + (buttonHeight * 2)/2 + 10);
                }
            }

        } else {
            dismiss();
        }
    }

    public void setScreenPosition(int x, int y){
        positionX = x;
        positionY = y;
    }

}
