/*
 * Shows a popup of meeting actions and turns each choice into calls on a ClickListenerInterface.
 * The constructor picks one of two layouts. On a TV box it uses fixed lock, record and stream
 * buttons whose labels and icons follow the state flags. Otherwise it uses a ListView built from
 * the caller's moreSetList keys through MoreSetListAdapter. The lock, record and live flags are
 * set only in the constructor, so a changed meeting state needs a new popup. Each handled action
 * ends by calling onCancel, and every dismissal calls it too.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.MoreSetListAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.util.TvToolsUtil;

public class MoreSetupPopupWindow extends PopupWindow {
    private static final SRLog log = new SRLog(MoreSetupPopupWindow.class.getName(), Configure.LOG_LEVE);
    private Drawable drawable;
    private int dh = 90;

    public interface ClickListenerInterface {
        void stopMeetLive();

        void startMeetLive();

        void onChat();

        void onLockOrUnlockConf(boolean isLock);

        void onCancel();

        void openStreamInfos();

        void onCopyLivePalyUrl();
    }

    private ClickListenerInterface clickListener;
    private Button btnLock ;
    private Button btnRecord ;
    private Button btnStream;
    private MoreSetListAdapter mAdapter;
    private ListView partivipant_control_list;
    private Activity activity;
    private int w, h;
    /**
     * Natural height of the content, measured in the constructor. It is used only as the bottom
     * offset in showPopupWindow for the touch layout.
     */
    private int popupHeight;
    private boolean isLock = false;
    /**
     * Both flags mean on only when equal to 1; any other value is treated as off.
     */
    private int isRecord = 0;
    private int isOnlive = 0;
    /**
     * Action keys in display order. The adapter shows them, and a click looks up the key at the
     * clicked position.
     */
    private String[] moreSetList = null;
    private boolean isPreside = false;

    public MoreSetupPopupWindow(Activity activity, String[] moreSetList, boolean isLock, int isRecord, int isOnlive, boolean isPreside) {
        super();
        this.activity = activity;
        this.isLock = isLock;
        this.isRecord = isRecord;
        this.isOnlive = isOnlive;
        this.moreSetList = moreSetList;
        this.isPreside = isPreside;

		View view = null;
		if(TvToolsUtil.isBox()){
			view = LayoutInflater.from(activity).inflate(R.layout.tv_sr_more_setup_dialog, null);
			findTview(view);
		}else {
			view = LayoutInflater.from(activity).inflate(R.layout.sr_more_setup_dialog, null);
			findview(view);
		}
		// Measuring with UNSPECIFIED gives the content's natural size, which popupHeight needs
		// before the popup is ever shown.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setContentView(view);
        DisplayMetrics dm = CommonUtils.getDM(activity);
        w = dm.widthPixels;
        h = dm.heightPixels;
        // The touch layout wraps its content. The box layout on 1920x1080 is 640 wide for the
        // presider and 440 otherwise, where lock and record are hidden, and 1080/4+100 = 370 tall.
        if(!TvToolsUtil.isBox()) {
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
			if( isPreside ){
				this.setWidth(dm.widthPixels /3 );
			}else{
				this.setWidth(dm.widthPixels / 3 -200);
			}
            this.setHeight(dm.heightPixels / 4 + 100);
        }

        popupHeight = getContentView().getMeasuredHeight();

        // Focusable so the popup receives key events, including Back.
        this.setFocusable(true);

        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // Runs on any dismissal: outside touch, Back, or dismiss() from showPopupWindow. The
        // listener therefore hears onCancel even when no action was chosen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                log.E("MoreSetupPopupWindow....Dismiss....");
                if (null != clickListener) {
                    clickListener.onCancel();
                }
            }

        });
    }

    private void findview(View view) {
        partivipant_control_list = (ListView) view.findViewById(R.id.partivipant_control_list);
        mAdapter = new MoreSetListAdapter(activity, moreSetList, isLock, isRecord, isOnlive);
        partivipant_control_list.setAdapter(mAdapter);
        partivipant_control_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Keys not matched below fall to default and do nothing.
                String setMess = moreSetList[position];
                log.E("setOnClickListener.....mAdapter....." + setMess);
                switch (setMess) {
                    case "cancel"://取消
                        if (null != clickListener) {
                            clickListener.onCancel();
                        }
                        break;
                    case "chat"://聊天
                        if (null != clickListener) {
                            clickListener.onChat();
                            clickListener.onCancel();
                        }
                        break;
                    case "record"://录制
                        // Recording first opens a confirmation dialog, which is shown even when no
                        // listener is set.
                        openRecordDialog();
                        break;
                    case "statistics"://会议统计
                        if (null != clickListener) {
                            clickListener.openStreamInfos();
                            clickListener.onCancel();
                        }
                        break;
                    case "lockmeet"://锁定会议
                        if (null != clickListener) {
                            // Passes the opposite of the lock state captured at construction; the
                            // popup does not update isLock itself.
                            clickListener.onLockOrUnlockConf(!isLock);
                            clickListener.onCancel();
                        }
                        break;
                   case "live": //开启、关闭直播
                       if (null != clickListener) {
                           // Stops the live stream when isOnlive is 1; any other value starts it.
                           if (isOnlive == 1) {
                               clickListener.stopMeetLive();
                           } else {
                               clickListener.startMeetLive();
                           }
                           clickListener.onCancel();
                       }
                       break;
                    case "copy_live_address":
                        if (null != clickListener) {
                            clickListener.onCopyLivePalyUrl();
                            clickListener.onCancel();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

	private void findTview(View view) {
		btnLock = (Button) view.findViewById(R.id.btnLock);
		btnRecord = (Button) view.findViewById(R.id.btnRecord);
		btnStream = (Button) view.findViewById(R.id.btnStream);
		// Non-presiders get lock and record set to GONE, so those buttons take no space. Their
		// labels are still set below.
		if( isPreside ){
			btnLock.setVisibility(View.VISIBLE);
			btnRecord.setVisibility(View.VISIBLE);
		}else{
			btnLock.setVisibility(View.GONE);
			btnRecord.setVisibility(View.GONE);
		}
		// Text and top icon show the action that a click will perform, so a locked meeting offers
		// unlock.
		if(isLock) {
			btnLock.setText(activity.getResources().getString( R.string.sr_cancel_lock_meeting));
			setChangeImageView(btnLock, R.drawable.tv_unlock_selector);
		}else{
			btnLock.setText(activity.getResources().getString( R.string.sr_lock_meeting));
			setChangeImageView(btnLock, R.drawable.tv_lock_selector);
		}
		if(isRecord == 1) {
			btnRecord.setText(activity.getResources().getString( R.string.sr_stop_record_meeting));
			setChangeImageView(btnRecord, R.drawable.tv_stop_record_selector);
		}else{
			btnRecord.setText(activity.getResources().getString( R.string.sr_record_meeting));
			setChangeImageView(btnRecord, R.drawable.tv_start_record_selector);
		}
		btnLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != clickListener) {
					clickListener.onLockOrUnlockConf(!isLock);
					clickListener.onCancel();
				}
			}
		});

		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRecordDialog();
			}
		});

		btnStream.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != clickListener) {
					clickListener.openStreamInfos();
					clickListener.onCancel();
				}
			}
		});

	}

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 显示或关闭弹窗
     */
    public void showPopupWindow(View view) {
        // Acts as a toggle: a call while the popup is showing dismisses it, which in turn reports
        // onCancel.
        if (!isShowing()) {
			if( TvToolsUtil.isBox() ) {
				this.showAtLocation(view, Gravity.CENTER, 0, 0);
			}else{
				// On a touch device the popup sits bottom-centre, raised by half its measured
				// height minus 35 px. For example, a 400 px popup sits 165 px above the bottom.
				this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (popupHeight / 2) - 35);
			}
        } else {
            this.dismiss();
        }
    }

    public void updateChatIcon(boolean isOnMessage){
		// Only the list layout creates mAdapter, so box mode is skipped. The icon change shows
		// once the adapter is notified that its data changed.
		if(!TvToolsUtil.isBox()) {
			try {
				mAdapter.setMessageIcon(isOnMessage);
				mAdapter.notifyDataSetChanged();
			} catch (NullPointerException exception) {
				exception.printStackTrace();
			}
		}
    }

    /**
     * 开启录制对话框
     */
    private void openRecordDialog() {
		log.E("点击录制.....");
        // The title offers stop or start, chosen from isRecord as captured at construction.
        String fstTitles = isRecord == 1 ? activity.getResources().getString(R.string.sr_stop_recording): activity.getResources().getString(R.string.sr_start_recording);
        final SecondSureDialog secondSureDialog = new SecondSureDialog(activity, R.style.sr_custom_dialog, fstTitles, "");
		secondSureDialog.setWindowType();
        secondSureDialog.show();
		log.E("点击录制.....show");
        // All three callbacks dismiss the confirmation. Only onSure toggles recording, through
        // ControlEvent.
        secondSureDialog.setClicklistener(new SecondSureDialog.ClickListenerInterface() {
            @Override
            public void onSure() {
                ControlEvent.getInstance().startOrStopRecordingMeet();
                if (secondSureDialog != null || secondSureDialog.isShowing()) {
                    secondSureDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (secondSureDialog != null || secondSureDialog.isShowing()) {
                    secondSureDialog.dismiss();
                }
            }

            @Override
            public void onDismiss() {
                if (secondSureDialog != null || secondSureDialog.isShowing()) {
                    secondSureDialog.dismiss();
                }
            }
        });

        // The popup's listener gets onCancel right away, before the user answers the confirmation.
        if (clickListener != null) {
            clickListener.onCancel();
        }
    }

	private void setChangeImageView(Button button, int icon) {
		if (button != null && activity != null) {
			// setCompoundDrawables uses the drawable's existing bounds, so they are set to its
			// minimum size first. The drawable field is overwritten on each call, and the icon is
			// placed above the button text.
			drawable = activity.getResources().getDrawable(icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			button.setCompoundDrawables(null, drawable, null, null);
		}
	}

}
