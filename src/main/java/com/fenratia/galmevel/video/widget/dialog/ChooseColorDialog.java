/*
 * Pops up a three-swatch color picker near a stored screen point and reports the picked color,
 * with a numeric type, to a listener. The constructor measures the content view once so that
 * showPopupWindow can place the popup before it has been laid out. setScreenPosition should run
 * before showing, because the anchor coordinates otherwise stay at zero. showPopupWindow toggles:
 * it shows the popup when it is hidden and dismisses it when it is visible.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.content.Context;
import android.graphics.Color;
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
public class ChooseColorDialog extends PopupWindow {
    private final static SRLog log = new SRLog(ChooseColorDialog.class.getName(),
            Configure.LOG_LEVE);

	private Context mContext;
	private ClickListenerInterface clickListener;
	private int screenW = 0;
	private int screenH = 0;

	private int colorWidth;
	private int colorHeight;

	private int positionX;
    private int positionY;


	public ChooseColorDialog(final Context context) {
		mContext = context.getApplicationContext();
		View view = LayoutInflater.from(context).inflate(R.layout.sr_label_set_color, null);
		setContentView(view);
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Fills colorWidth and colorHeight, which showPopupWindow uses for placement.
        getColorDialogHeight(view);


		// Focusable plus outside-touchable, together with the transparent ColorDrawable
		// background, lets a tap outside the popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);

		ImageButton imgbtn1 = (ImageButton) view.findViewById(R.id.red_color_id);
		ImageButton imgbtn2 = (ImageButton) view.findViewById(R.id.blue_color_id);
		ImageButton imgbtn3 = (ImageButton) view.findViewById(R.id.green_color_id);

		imgbtn1.setOnClickListener(new clickListener());
		imgbtn2.setOnClickListener(new clickListener());
		imgbtn3.setOnClickListener(new clickListener());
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

			// The type code sent with each color is 1 for red, 2 for the sr_paint_color_bule
			// resource and 3 for green. Clicks are dropped while no listener is set.
			if (i == R.id.red_color_id) {
				if (clickListener != null) {
					clickListener.onChooese(Color.RED, 1);
				}
			} else if (i == R.id.blue_color_id) {
				if (clickListener != null) {
					clickListener.onChooese(mContext.getResources().getColor(R.color.sr_paint_color_bule), 2);
				}
			} else if (i == R.id.green_color_id) {
				if (clickListener != null) {
					clickListener.onChooese(Color.GREEN, 3);
				}
			}
		}
	}





	public interface ClickListenerInterface {
		public void onChooese(int color, int type);
	}

	/**
	 * Measuring with UNSPECIFIED specs makes the view report its natural size. If a
	 * NullPointerException occurs, the sizes keep their previous values, which are zero on first
	 * use.
	 */
	public void getColorDialogHeight(View view) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            colorWidth = view.getMeasuredWidth();
            colorHeight = view.getMeasuredHeight();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

	/**
	 * The popup goes above the anchor when the space below positionY is less than popup height
	 * plus button height plus 10. For example, with screenH 1920, positionY 1800, colorHeight 150
	 * and buttonHeight 100, the space is 120, which is less than 260, so portrait places the popup
	 * at y 1640. Every branch shifts x right by half the popup width.
	 */
	public void showPopupWindow(View v, int buttonHeight, int screenOrient){//orient=1竖屏；orient=2横屏
        if (!this.isShowing()) {
            // The screen size is read again on every show, so a rotation between calls is picked
            // up.
            getDM();
            int detHeight = screenH-positionY;
            if((detHeight) < (colorHeight + buttonHeight + 10)){
                // Per the trailing note, 2 means landscape; any other value uses the portrait
                // offsets.
                if(screenOrient == 2){
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX+colorWidth/2, positionY-(buttonHeight/2)*3 + 10);
                }else {
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX+colorWidth/2, positionY-(colorHeight+10));
                }
            }else{
                if(screenOrient == 2){
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX+colorWidth/2, positionY + buttonHeight/2 + 20);
                }else {
                    showAtLocation(v, Gravity.NO_GRAVITY, positionX+colorWidth/2, positionY + (buttonHeight * 2)/2 + 10);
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
