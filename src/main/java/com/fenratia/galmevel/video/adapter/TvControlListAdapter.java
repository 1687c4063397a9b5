/*
 * Fills a RecyclerView with meeting-control rows for one member, one row per option key in
 * controlList. setParticipantSize must be called before binding, because it stores the member,
 * lock, force-mute, host and current-terminal values that setData reads to choose each row's label
 * and icon. The same option key can show different text depending on whether the member is the
 * host, the current user or someone else, and whether they are muted or have a raised hand.
 * Clicking a row's icon passes the raw option key to the listener registered with setItemListener.
 * setParticipantSize only stores values and does not itself refresh the list.
 */
package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;

/**
 * 功能： 人员管理界面
 */
public class TvControlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    SRLog log = new SRLog(TvControlListAdapter.class.getName(), Configure.LOG_LEVE);
    private String path = "";
    private LayoutInflater inflater;

    /**
     * Terminal id of the member whose video is locked; 0 is treated as no lock by the
     * set_locak_video case.
     */
    private int lockId = 0;
    private int mSize = 0;
    private boolean isforcemute = false;

    private String[] controlList;
    private MemberInfo memberInfo;
    /**
     * Compared with the shown member's terminal id to decide whether that member is the host in
     * the mute_control case.
     */
    private int masterId = 0;
    /**
     * Terminal id of the local user, used to tell the user's own row options apart from another
     * member's.
     */
    private int currentTermId = 0;

    public TvControlListAdapter(Context context) {
        super();
        this.mContext = context.getApplicationContext();
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tv_sr_control_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ParticipantControlViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates
        // ParticipantControlViewHolder.
        ParticipantControlViewHolder viewHolder = (ParticipantControlViewHolder) holder;
        viewHolder.setData(i);
    }

    @Override
    public int getItemCount() {
        // With no data set, there are zero rows, so setData is not reached before controlList and
        // memberInfo have been supplied.
        int count = controlList == null ? 0 : controlList.length;
        return count;
    }

    //设置数据源
    public void setParticipantSize(MemberInfo memberInfo, String[] controlList, int lock_id, int lock_size, boolean forcemute, int master_id, int mCurrentTermId) {
        // The array reference is kept, not copied, so later changes to the caller's array appear
        // on the next bind.
        this.controlList = controlList;
        this.memberInfo = memberInfo;
        this.lockId = lock_id;
        this.mSize = lock_size;
        this.isforcemute = forcemute;
        this.masterId = master_id;
        this.currentTermId = mCurrentTermId;
    }

    private onControlListener listener;

    public void setItemListener(onControlListener listener) {
        this.listener = listener;
    }

    /**
     * 会议管理items
     */
    public class ParticipantControlViewHolder extends RecyclerView.ViewHolder {
        private TextView controlName;
        private LinearLayout item;
        private ImageView control_img;

        public ParticipantControlViewHolder(View view) {
            super(view);
            log.E("TvControlListAdapter..ParticipantControlViewHolder.");
            controlName = (TextView) view.findViewById(R.id.control_txt);
            item = (LinearLayout) view.findViewById(R.id.control_item_layout);
            control_img = (ImageView) view.findViewById(R.id.control_img);

        }

        public void setData(int position) {
            // The position indexes controlList directly, and the key is matched as an exact
            // string. A key that matches no case sets neither text nor icon, but still gets the
            // click listener below.
            final String optionName = controlList[position];
            switch (optionName) {
                case "meet_control_hand_up":
                    //举手
                    if (!memberInfo.isIshandup()) {
                        controlName.setText(mContext.getResources().getString(R.string.sr_hand_up));
                    } else {
                        controlName.setText(mContext.getResources().getString(R.string.sr_hand_down));
                    }
                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_hand_selector));
                    break;
                case "mute_control":
                    //主持人操作 自己: 取消静音..进行静音
                    //成员操作 主持人：静音按钮 非主持人：提示是否取消静音
                    if (masterId == memberInfo.getTermid()) {
                        if (memberInfo.isIsmuted()) {
                            controlName.setText(mContext.getResources().getString(R.string.sr_cancelMute));
                            control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_mike_close_selector));
                        } else {
                            controlName.setText(mContext.getResources().getString(R.string.sr_mute));
                            control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_mike_open_selector));
                        }
                    } else {
                        //与会者操作 非主持人
                        if (currentTermId == memberInfo.getTermid()) {
                            //本人自己
                            if (memberInfo.isIsmuted()) {
                                // When force mute is on, a muted user cannot simply unmute, so the
                                // row instead offers applying to speak, or cancelling that
                                // application once the hand is already raised.
                                if (isforcemute) {
                                    if (memberInfo.isIshandup()) {
                                        controlName.setText(mContext.getResources().getString(R.string.sr_cancel_apply_speak));
                                    } else {
                                        controlName.setText(mContext.getResources().getString(R.string.sr_apply_speak));
                                    }
                                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_cancel_apply_hand_selector));
                                } else {
                                    controlName.setText(mContext.getResources().getString(R.string.sr_cancelMute));
                                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_mike_close_selector));
                                }
                            } else {
                                controlName.setText(mContext.getResources().getString(R.string.sr_mute));
                                control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_mike_open_selector));
                            }
                        } else {
                            //其它成员
                            if (memberInfo.isIsmuted()) {
                                // For another muted member, "agree to speak" appears only when
                                // force mute is on and that member has raised a hand. For example,
                                // forcemute true with handup true gives agree, while forcemute
                                // false gives cancel mute whatever the hand state.
                                if (!isforcemute || !memberInfo.isIshandup()) {
                                    controlName.setText(mContext.getResources().getString(R.string.sr_cancelMute));
                                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_mike_close_selector));
                                } else {
                                    controlName.setText(mContext.getResources().getString(R.string.sr_agree_apply_speak));
                                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_agree_apply_hand_selector));
                                }
                            } else {
                                controlName.setText(mContext.getResources().getString(R.string.sr_mute));
                                control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_mike_open_selector));
                            }
                        }
                    }
                    break;
                case "video_control":
                    if (memberInfo.isIscamera_on()) {
                        // 打开
                        controlName.setText(mContext.getResources().getString(R.string.sr_closeVideo));
                        control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_video_open_selector));
                    } else {
                        controlName.setText(mContext.getResources().getString(R.string.sr_openVideo));
                        control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_video_close_selector));
                    }
                    break;
                case "apply_speak":
                    // Refusing a speak request is offered only when all three hold: the member is
                    // muted, force mute is on and the hand is raised.
                    if (memberInfo.isIsmuted() && isforcemute && memberInfo.isIshandup()) {
                        controlName.setText(mContext.getResources().getString(R.string.sr_refuse_apply_speak));
                        control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_refuse_apply_hand_selector));
                    }
                    break;
                case "set_prestener":
                    controlName.setText(mContext.getResources().getString(R.string.sr_set_prester));
                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_host_selector));
                    break;
                case "set_locak_video":
                    // The lockId != 0 check means a member whose terminal id is 0 is never shown
                    // as locked, even when lockId equals it.
                    if (memberInfo.getTermid() == lockId && lockId != 0) {
                        controlName.setText(mContext.getResources().getString(R.string.sr_cancel_lock_video));
                    } else {
                        controlName.setText(mContext.getResources().getString(R.string.sr_set_lock_video));
                    }
                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_focus_selector));
                    break;
                case "kick_out":
                    controlName.setText(mContext.getResources().getString(R.string.sr_kick_out));
                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_out_selector));
                    break;
                case "sms_invite":

                    controlName.setText(mContext.getResources().getString(R.string.sr_sms_invite));
                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_invite_selector));
                    break;
                case "email_invite":
                    controlName.setText(mContext.getResources().getString(R.string.sr_email_invite));
                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_invite_selector));
                    break;
                case "invite":
                    controlName.setText(mContext.getResources().getString(R.string.sr_invite));
                    control_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv_alert_invite_selector));
                    break;
            }
            // The listener is set on the icon, not the whole row layout. Each bind replaces the
            // previous listener, and the final optionName is captured so the click reports the key
            // that was bound.
            control_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log.E("setOnClickListener....TvControlListAdapter: " + optionName);
                    // Without a registered listener, clicks are only logged.
                    if (listener != null) {
                        listener.onClickItem(optionName);
                    }
                }
            });
        }

    }

    /**
     * 会议管理item键设置接口
     */
    public interface onControlListener {
        /**
         * Receives the raw option key from controlList, such as "kick_out" or "mute_control", not
         * the displayed label.
         */
        public void onClickItem(String control);
    }


}
