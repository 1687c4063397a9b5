/*
 * Builds one row per conference member for a list view, showing a letter avatar, the name, a role
 * tag and per-member mic, camera, hand-up, device and lock indicators. getView reuses rows through
 * a ViewHolder kept in the view tag, then passes every widget to setViewData, which reads the
 * member's state and picks visibility, text colour and drawables. The member list, the current
 * member and the lock id are shared state that updateMemberList replaces as a whole without
 * notifying, so rows only change once the list is redrawn. Row taps go to the listener set through
 * setItemListener, and the member bound at position 0 is kept for getFirstMemberInfo.
 */
package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;

import java.util.List;

public class ParicipantListAdapter extends BaseAdapter {
    private final String TAG = ParicipantListAdapter.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private onParticipantListener listener;
    private List<MemberInfo> memberInfoList;
    private Context mContext;
    private String path = "";
    private LayoutInflater inflater;
    private AnimationDrawable animationDrawable;
    /**
     * The local user's member; only rows whose termid differs from it get the audio-device check
     * in setViewData.
     */
    private MemberInfo currentMemberInfo;
    /**
     * Set only when position 0 is bound, so it stays null until that row has been drawn and
     * afterwards holds whatever was at position 0 at the last such bind.
     */
    private MemberInfo firstMemberInfo;
    private boolean isPrestener = false;
    /**
     * Terminal id whose row shows the lock icon; 0 means no row is locked, since the check in
     * setViewData also requires a non-zero id.
     */
    private int lockId = 0;

    public ParicipantListAdapter(Context context, List<MemberInfo> memberInfoList,
                                 boolean isPrestener, MemberInfo currentMemberInfo,int lockId) {
        // Resources and the inflater come from the application context, not from the passed
        // context.
        mContext = context.getApplicationContext();
        this.memberInfoList = memberInfoList;
        this.isPrestener = isPrestener;
        this.inflater = LayoutInflater.from(mContext);
        this.currentMemberInfo = currentMemberInfo;
        this.lockId = lockId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return memberInfoList == null ? 0 : memberInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return memberInfoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params in the XML are not resolved
            // against the list view.
            view = inflater.inflate(R.layout.sr_participant_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item = (RelativeLayout) view.findViewById(R.id.participant_item);
            viewHolder.img = (Button) view.findViewById(R.id.participant_item_img);
            viewHolder.video = (ImageView) view.findViewById(R.id.participant_item_video);
            viewHolder.name = (TextView) view.findViewById(R.id.participant_item__name);
            viewHolder.isMaster = (TextView) view.findViewById(R.id.participant_item_master);
            viewHolder.mic = (ImageView) view.findViewById(R.id.participant_item_mic);
            viewHolder.handUp = (ImageView) view.findViewById(R.id.participant_item_hanup);
            viewHolder.special = (ImageView) view.findViewById(R.id.participant_item_special);
            viewHolder.device_sign = (ImageView) view.findViewById(R.id.device_sign);
            viewHolder.lock = (ImageView) view.findViewById(R.id.participant_item_lock);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Any exception while binding, for example a position beyond a list swapped in by
        // updateMemberList, is printed and the row is returned with the content it showed before.
        try {
            final MemberInfo memberInfo = memberInfoList.get(position);
            if (position == 0) {
                setFirstMemberInfo(memberInfo);
            }
            setViewData(memberInfo, currentMemberInfo, viewHolder.item, viewHolder.img, viewHolder.video,
                    viewHolder.name, viewHolder.isMaster,
                    viewHolder.mic, viewHolder.handUp, viewHolder.special,viewHolder.device_sign,viewHolder.lock);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public MemberInfo getFirstMemberInfo() {
        return firstMemberInfo;
    }

    private void setFirstMemberInfo(MemberInfo firstMemberInfo) {
        this.firstMemberInfo = firstMemberInfo;
    }

    /**
     * A null member leaves the row as it was. Online members get dark text and live indicators;
     * offline members are greyed out with indicators hidden. The name, avatar, role tag and click
     * handler are set in both cases.
     */
    public void setViewData(final MemberInfo memberInfo, MemberInfo currentMember,
                            RelativeLayout item, Button img, ImageView video, TextView name, TextView isMaster,
                            ImageView mic, ImageView handUp, ImageView special,ImageView device_sign,ImageView lock) {
        if (memberInfo != null) {
            if (memberInfo.isOnline()) {
                name.setTextColor(mContext.getResources().getColor(R.color.sr_text_dark_color));
                isMaster.setTextColor(mContext.getResources().getColor(R.color.sr_text_dark_color));
                // Members of the special type show only the special icon; all others show mic,
                // hand-up and camera instead.
                if (memberInfo.getSpecialtype() != ConfigureModelImpl.Special.SPECIALTYPE) {
                    mic.setVisibility(View.VISIBLE);
                    handUp.setVisibility(View.VISIBLE);
                    video.setVisibility(View.VISIBLE);
                    special.setVisibility(View.GONE);

                } else {
                    mic.setVisibility(View.GONE);
                    handUp.setVisibility(View.GONE);
                    video.setVisibility(View.GONE);
                    special.setVisibility(View.VISIBLE);
                }
                // This overrides the hand-up visibility set just above, so a special-type member
                // with a raised hand still shows the hand-up icon.
                if (memberInfo.isIshandup()) {
                    handUp.setVisibility(View.VISIBLE);
                } else {
                    handUp.setVisibility(View.GONE);
                }

                // Only rows for other terminals (compared by termid) can show the "no audio
                // device" icon; every other device state, and the local member's own row, fall
                // through to updateMuteStatus.
                if (currentMember != null && currentMember.getTermid() != memberInfo.getTermid()) {
                    if (memberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {
                        mic.setBackgroundResource(R.drawable.audio_unfindicon);
                    } else if (memberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()) {
                        updateMuteStatus(memberInfo, mic);
                    } else {
                        updateMuteStatus(memberInfo, mic);
                    }
                } else {
                    updateMuteStatus(memberInfo, mic);
                }

                if (memberInfo.isIscamera_on()) {
                    video.setImageResource(R.drawable.video_on);
                } else {
                    video.setImageResource(R.drawable.video_off);
                }
                // Term type 0 hides the device sign; any other value becomes the drawable level,
                // e.g. type 2 selects level 2.
                if (memberInfo.getTermType()== 0){
                    device_sign.setVisibility(View.GONE);
                }else {
                    device_sign.setVisibility(View.VISIBLE);
                    device_sign.setImageLevel(memberInfo.getTermType());
                }

                // Both checks are needed: a member with termid 0 would otherwise match the default
                // lockId of 0.
                if (memberInfo.getTermid() == lockId && lockId!=0){
                    lock.setVisibility(View.VISIBLE);
                }else {
                    lock.setVisibility(View.GONE);
                }

            } else {
                // Offline rows hide every indicator whatever the member's mute, camera, hand-up or
                // lock state.
                name.setTextColor(mContext.getResources().getColor(R.color.sr_line_bg_color));
                isMaster.setTextColor(mContext.getResources().getColor(R.color.sr_line_bg_color));
                mic.setVisibility(View.GONE);
                handUp.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                special.setVisibility(View.GONE);
                device_sign.setVisibility(View.GONE);
                lock.setVisibility(View.GONE);
            }
            // Falls back to the numeric suid when the terminal name is empty; e.g. suid 1024 gives
            // the name "1024" and the avatar letter "1".
            String displayName = memberInfo.getTername();
            if (TextUtils.isEmpty(displayName)) {
                displayName = String.valueOf(memberInfo.getSuid());
            }
            if (!TextUtils.isEmpty(displayName) && displayName.length() > 0) {
                // The avatar is the first character of the display name, and its background
                // drawable is chosen by ToolsUtil.getHeadPortraitColor from that character.
                img.setText(displayName.substring(0, 1));
                img.setBackgroundDrawable(mContext.getResources().getDrawable(ToolsUtil.getHeadPortraitColor(img.getText().toString())));
            }
            // Results: self and presider gives "presider,me"; self alone gives "me"; another
            // presider gives "presider"; anyone else gives an empty string, which hides the tag.
            String roles = "";
            if (memberInfo.isSelf()) {
                if (memberInfo.isPreside()) {
                    roles += mContext.getResources().getString(R.string.sr_presidenter);
                }
                if (!roles.equals("")) {
                    roles = roles
                            + "," + mContext.getResources().getString(R.string.sr_self_me);
                    isPrestener = true;
                } else {
                    roles = mContext.getResources().getString(R.string.sr_self_me);
                    isPrestener = false;
                }
            } else {
                if (memberInfo.isPreside()) {
                    roles += mContext.getResources().getString(R.string.sr_presidenter);
                }
                isPrestener = false;
            }


            if (!StringUtil.isEmpty(displayName)) {
                name.setText(displayName);
            }
            if (!StringUtil.isEmpty(roles)) {
                isMaster.setVisibility(View.VISIBLE);
                isMaster.setText("("+roles + ")");
            } else {
                // INVISIBLE keeps the tag's space in the layout, unlike GONE.
                isMaster.setVisibility(View.INVISIBLE);
            }
            if (item != null) {
                // A new listener is attached on each bind so a recycled row reports the member it
                // currently shows, not the one it was first built for.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickItem(memberInfo);
                        }
                    }
                });
            }
        }

    }

    public void setItemListener(onParticipantListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        private RelativeLayout item;
        private Button img;
        private ImageView video;
        private TextView name;
        private TextView isMaster;
        private ImageView mic;
        private ImageView handUp;
        private ImageView special;
        private ImageView device_sign;
        private ImageView lock;

    }

    /**
     * Reads the view's current background as an AnimationDrawable and starts it; the cast throws
     * for any other background type, so it is only called right after the talking animation is set
     * as background. The field is overwritten on each call.
     */
    private void startLoadImage(ImageView iv) {
        animationDrawable = (AnimationDrawable) iv.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Muted shows the off icon; unmuted and speaking shows the animated talking background and
     * starts it; otherwise the on icon. A null member or view leaves the mic unchanged.
     */
    public void updateMuteStatus(MemberInfo memberInfo, ImageView mic) {
        if (memberInfo != null && mic != null) {
            if (memberInfo.isIsmuted()) {
                mic.setBackgroundResource(R.drawable.audio_off);
            } else {
                if (memberInfo.isSpeaking()) { //talking
                    mic.setBackgroundResource(R.drawable.anim_talking);
                    startLoadImage(mic);
                } else {
                    mic.setBackgroundResource(R.drawable.audio_on);
                }
            }
        }
    }

    public interface onParticipantListener {
        void onClickItem(MemberInfo memberInfo);
    }

    /**
     * Only stores the new state; the adapter must be notified afterwards for visible rows to
     * reflect it.
     */
    public void updateMemberList(List<MemberInfo> memberInfoList, boolean isPrestener, MemberInfo currentMemberInfo,int lockId) {
        this.memberInfoList = memberInfoList;
        this.isPrestener = isPrestener;
        this.currentMemberInfo = currentMemberInfo;
        this.lockId = lockId;
    }

}
