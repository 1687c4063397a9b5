/*
 * Builds the rows of a per-participant action menu, where each entry in controlList is an action
 * key and getView turns it into a label from resources. Several labels depend on the member's
 * state (camera on, muted, hand up) and on meeting state: the lock id, force-mute flag, master id
 * and the current user's id. setParticipantSize supplies all of this in one call, and until it
 * runs getCount reports no rows. Tapping a row sends its raw key to the listener set with
 * setItemListener.
 */
package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;

public class ControlListAdapter extends BaseAdapter {

    SRLog log = new SRLog(ControlListAdapter.class.getName(), Configure.LOG_LEVE);

    private Context mContext;
    private LayoutInflater inflater;
    private String[] controlList;

    public ControlListAdapter(Context context) {
        // The application context is kept rather than the caller's, so the adapter holds no
        // reference to an Activity; the inflater and all resource lookups go through it.
        this.mContext = context.getApplicationContext();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Before setParticipantSize supplies an array, the list has zero rows, so getView is never
        // asked for a position.
        return controlList == null ? 0 : controlList.length;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the raw action key such as "kick_out", not the translated label shown in the
        // row.
        return controlList[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Member whose actions are listed; it is read on every bind for the camera, mute, hand-up,
     * lock and master checks, and is replaced only by setParticipantSize.
     */
    private MemberInfo memberInfo;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and child lookups happen only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag, so every case below must set the text itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sr_control_item, null);
            holder = new ViewHolder();
            holder.controlName = (TextView) convertView.findViewById(R.id.control_txt);
            holder.item = (LinearLayout) convertView.findViewById(R.id.control_item_layout);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener created at the end of this method can capture the key of
        // this position.
        final String controlName = controlList[position];

        switch (controlName) {
            case "update_name": // 显示更改名称
                String updateName = mContext.getResources().getString(R.string.sr_update_name);
                holder.controlName.setText(updateName);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;

            case "video_control": // 显示打开摄像头
                // The label offers the opposite of the current camera state: camera on shows the
                // close-video text, camera off shows the open-video text.
                if (memberInfo.isIscamera_on()) {
                    String closeVideo = mContext.getResources().getString(R.string.sr_closeVideo);
                    holder.controlName.setText(closeVideo);
                } else {
                    String openVideo = mContext.getResources().getString(R.string.sr_openVideo);
                    holder.controlName.setText(openVideo);
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
            case "mute_control": // 显示禁言

                // Three branches decide the mute label: the member is the master (termid equals
                // masterId), the member is the current user, or anyone else. For the master only
                // the muted flag matters, e.g. masterId 5, termid 5, muted gives cancel-mute even
                // under force mute.
                if (masterId == memberInfo.getTermid()) {
                    if (memberInfo.isIsmuted()) {
                        String cancelMute = mContext.getResources().getString(R.string.sr_cancelMute);
                        holder.controlName.setText(cancelMute);
                    } else {
                        String mute = mContext.getResources().getString(R.string.sr_mute);
                        holder.controlName.setText(mute);
                    }
                } else {
                    // For the user's own row, being muted while force mute is on offers applying
                    // to speak instead of cancel-mute, or withdrawing the application if the hand
                    // is already up; without force mute it offers cancel-mute.
                    if (currentTermId == memberInfo.getTermid()) {// 是自己
                        if (memberInfo.isIsmuted()) {
                            if (isforcemute) {
                                if (memberInfo.isIshandup()) {
                                    String apply_speak = mContext.getResources().getString(R.string.sr_cancel_apply_speak);
                                    holder.controlName.setText(apply_speak);
                                } else {
                                    String apply_speak = mContext.getResources().getString(R.string.sr_apply_speak);
                                    holder.controlName.setText(apply_speak);
                                }
                            } else {
                                String cancelMute = mContext.getResources().getString(R.string.sr_cancelMute);
                                holder.controlName.setText(cancelMute);
                            }
                        } else {
                            String mute = mContext.getResources().getString(R.string.sr_mute);
                            holder.controlName.setText(mute);
                        }
                    } else {
                        // 其他人
                        if (memberInfo.isIsmuted()) {
                            // For another member, a muted member with a raised hand under force
                            // mute gets the agree-to-speak label; muted in any other case gets
                            // cancel-mute, and unmuted gets mute.
                            if (isforcemute && memberInfo.isIshandup()) {
                                String agreeSpeak = mContext.getResources().getString(R.string.sr_agree_apply_speak);
                                holder.controlName.setText(agreeSpeak);
                            } else {
                                String cancelMute = mContext.getResources().getString(R.string.sr_cancelMute);
                                holder.controlName.setText(cancelMute);
                            }
                        } else {
                            String mute = mContext.getResources().getString(R.string.sr_mute);
                            holder.controlName.setText(mute);
                        }
                    }

                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
            case "meet_control_hand_up":// 举手
                // Toggles with the member's hand state: hand down offers raising it, hand up
                // offers lowering it.
                if (!memberInfo.isIshandup()) {
                    String apply_speak = mContext.getResources().getString(R.string.sr_hand_up);
                    holder.controlName.setText(apply_speak);
                } else {
                    String apply_speak = mContext.getResources().getString(R.string.sr_hand_down);
                    holder.controlName.setText(apply_speak);
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
            case "kick_out": // 显示踢除会议
                String kick_out = mContext.getResources().getString(R.string.sr_kick_out);
                holder.controlName.setText(kick_out);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);

                holder.item.setEnabled(true);

                break;
            case "sms_invite": // 显示短信邀请
                String sms_invute = mContext.getResources().getString(R.string.sr_sms_invite);
                holder.controlName.setText(sms_invute);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
            case "email_invite": // 显示邮件邀请
                String invite = mContext.getResources().getString(R.string.sr_email_invite);
                holder.controlName.setText(invite);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;

            case "invite": // 会议内添加参会人员
                String invites = mContext.getResources().getString(R.string.sr_invite);
                holder.controlName.setText(invites);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
            case "set_locak_video": // 设置锁定视频
                // A lockId of 0 counts as no lock, so the cancel label needs both a match and a
                // non-zero id: lockId 7 with termid 7 gives cancel-lock, while lockId 0 always
                // gives set-lock even for a termid of 0.
                if (memberInfo.getTermid() == lockId && lockId != 0) {
                    holder.item.setEnabled(true);
                    String apply_speak = mContext.getResources().getString(R.string.sr_cancel_lock_video);
                    holder.controlName.setText(apply_speak);
                    holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));

                } else {
                    String set_locak_video = mContext.getResources().getString(R.string.sr_set_lock_video);
                    holder.controlName.setText(set_locak_video);
                    holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                    holder.item.setEnabled(true);
                }
                holder.line.setVisibility(View.VISIBLE);
                break;

            case "set_prestener": // 设置主讲人
                String set_presterner =
                        mContext.getResources().getString(R.string.sr_set_prester);
                holder.controlName.setText(set_presterner);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;

            case "cancel":// 取消
                String cancel = mContext.getResources().getString(R.string.sr_cancel);
                holder.controlName.setText(cancel);
                // The cancel row uses the red color and hides its separator line, unlike the other
                // rows.
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_red_color));
                holder.line.setVisibility(View.GONE);
                holder.item.setEnabled(true);
                break;
            case "apply_speak":// 拒绝发言申请
                // Text is cleared first so a recycled row never keeps an old label; the refuse
                // label appears only when the member is muted, force mute is on and the hand is
                // up, otherwise the row stays blank but enabled.
                holder.controlName.setText("");
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                if (memberInfo.isIsmuted() && isforcemute) { // 如果是禁言模式
                    if (memberInfo.isIshandup()) {
                        String refuse_speak = mContext.getResources().getString(R.string.sr_refuse_apply_speak);
                        holder.controlName.setText(refuse_speak);
                    }
                }
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
        }
        // A new listener is attached on every bind, replacing the one from the row's earlier
        // position so a recycled view reports this row's key; taps do nothing until
        // setItemListener has been called.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onClickItem(controlName);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the label, the clickable container and the separator so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        private TextView controlName;
        private LinearLayout item;
        private View line;
    }

    private onControlListener listener;
    /**
     * These default to 0 or false until setParticipantSize sets them; a lockId of 0 is read as no
     * lock by the lock case.
     */
    private int lockId = 0;
    private boolean isforcemute = false;
    private int masterId = 0;
    private int currentTermId = 0;

    public void setItemListener(onControlListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces every input of getView at once; it does not call notifyDataSetChanged, so rows
     * already on screen change only when the list is refreshed.
     */
    public void setParticipantSize(MemberInfo memberInfo, String[] controlList, int lockId, boolean
            isforcemute, int masterId, int currentTermId) {
        this.controlList = controlList;
        this.memberInfo = memberInfo;
        this.lockId = lockId;
        this.isforcemute = isforcemute;
        this.masterId = masterId;
        this.currentTermId = currentTermId;
    }

    /**
     * The callback receives the action key from controlList, never the displayed text.
     */
    public interface onControlListener {
        void onClickItem(String name);
    }
}
