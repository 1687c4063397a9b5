/*
 * Shows a small drop-down for choosing which participants to list, with three rows (all, online,
 * hand up), each marked by a tick image. The caller passes the anchor's right and bottom
 * coordinates plus the current choice. onCreate inflates the layout, shows the tick for that
 * choice and places the window so its right edge sits near the anchor. After that, which tick is
 * visible is the only selection state kept, and a tap on a row not already ticked reports 0, 1 or
 * 2 through ClickListenerInterface.onBtnSelect.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.util.ParamUtil;

/**
 * Describe: 筛选 参会人
 */
public class ParticipantFiltrateDialog extends Dialog {
    private Context mContext;
    private ClickListenerInterface clickListener;
    /**
     * Screen x coordinate the dialog's right edge is lined up with; bottomPosition is used
     * directly as its top y.
     */
    private int rightPosition;
    private int bottomPosition;
    /**
     * Used only to pick the first tick in findView; later taps update the tick images but never
     * this field.
     */
    private int selectState = 0;
    private ImageView select_all, select_online, select_handup;

    public ParticipantFiltrateDialog(Context context, int theme, int rightPosition, int bottom, int selectState) {
        super(context, theme);
        mContext = context.getApplicationContext();
        this.rightPosition = rightPosition;
        this.bottomPosition = bottom;
        this.selectState = selectState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_participants_filtrate, null);
        setContentView(view);
        findView(view);

        int width = ParamUtil.getScreenWidth(mContext);
        int mheight = ParamUtil.getScreenHeight(mContext);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With top-left gravity, lp.x and lp.y are offsets from the screen's top-left corner
        // rather than from the centre.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        if (width > mheight) {
            lp.width = (width / 4);
            // Shifts the window left by its own width so its right edge lands 10 pixels past
            // rightPosition; e.g. landscape 1920x1080 with rightPosition 1800 gives width 480, x
            // 1330 and height 410.
            lp.x = (rightPosition - lp.width + 10);
            lp.y = (bottomPosition);
            lp.height = mheight / 3 + 50;
        } else {
            // Portrait takes half the width less 80, e.g. 1080x1920 gives width 460 and height
            // 480, and with rightPosition 1000 gives x 550.
            lp.width = width / 2 - 80;
            lp.x = (rightPosition - lp.width + 10);
            lp.y = (bottomPosition);
            lp.height = mheight / 4;
        }
        dialogWindow.setAttributes(lp);
        // Back presses and taps outside both close the dialog without reporting a choice.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void findView(View view) {
        RelativeLayout allRLayout = (RelativeLayout) view.findViewById(R.id.btnAll);
        RelativeLayout onlineRLayout = (RelativeLayout) view.findViewById(R.id.btnOnline);
        RelativeLayout handUpRLayout = (RelativeLayout) view.findViewById(R.id.btnHandUp);

        select_all = (ImageView) view.findViewById(R.id.select_all);
        select_online = (ImageView) view.findViewById(R.id.select_online);
        select_handup = (ImageView) view.findViewById(R.id.select_handup);

        allRLayout.setOnClickListener(new clickListener());
        onlineRLayout.setOnClickListener(new clickListener());
        handUpRLayout.setOnClickListener(new clickListener());

        // 0: all, 1: online, 2: hand up
        switch (selectState) {
            case 0:
                setVisibility(select_all, View.VISIBLE);
                setVisibility(select_online, View.INVISIBLE);
                setVisibility(select_handup, View.INVISIBLE);
                break;
            case 1:
                setVisibility(select_online, View.VISIBLE);
                setVisibility(select_all, View.INVISIBLE);
                setVisibility(select_handup, View.INVISIBLE);
                break;
            case 2:
                setVisibility(select_handup, View.VISIBLE);
                setVisibility(select_online, View.INVISIBLE);
                setVisibility(select_all, View.INVISIBLE);
                break;
            // Any value outside 0 to 2 falls back to ticking the all row.
            default:
                setVisibility(select_all, View.VISIBLE);
                setVisibility(select_online, View.INVISIBLE);
                setVisibility(select_handup, View.INVISIBLE);
                break;
        }

    }

    private class clickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.btnAll) {
                    // A tap on the row already ticked sends no callback, so the listener only
                    // hears actual changes; the other two ticks are cleared either way.
                    if (select_all.getVisibility() != View.VISIBLE) {
                        select_all.setVisibility(View.VISIBLE);
                        if (clickListener != null) {
                            clickListener.onBtnSelect(0);
                        }
                    }
                    setVisibility(select_online, View.INVISIBLE);
                    setVisibility(select_handup, View.INVISIBLE);

                } else if (v.getId() == R.id.btnOnline) {
                    if (select_online.getVisibility() != View.VISIBLE) {
                        select_online.setVisibility(View.VISIBLE);
                        if (clickListener != null) {
                            clickListener.onBtnSelect(1);
                        }
                    }
                    setVisibility(select_all, View.INVISIBLE);
                    setVisibility(select_handup, View.INVISIBLE);

                } else if (v.getId() == R.id.btnHandUp) {
                    if (select_handup.getVisibility() != View.VISIBLE) {
                        select_handup.setVisibility(View.VISIBLE);
                        if (clickListener != null) {
                            clickListener.onBtnSelect(2);
                        }
                    }
                    setVisibility(select_all, View.INVISIBLE);
                    setVisibility(select_online, View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public interface ClickListenerInterface {
        void onBtnSelect(int selectState);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    /**
     * Ignores a null view and only calls setVisibility when the value actually changes.
     */
    private void setVisibility(ImageView imageView, int type) {
        if (imageView == null) {
            return;
        }
        if (imageView.getVisibility() != type) {
            imageView.setVisibility(type);
        }
    }
}
