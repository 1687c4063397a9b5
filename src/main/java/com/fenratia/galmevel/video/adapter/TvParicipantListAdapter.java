/*
 * Shows conference participants as rows in a RecyclerView on a TV layout, each row giving an
 * index, a name, a role tag and video, audio, share, hand-up and invite indicators.
 * onCreateViewHolder inflates one item layout per holder, and onBindViewHolder passes the position
 * to ParticipantViewHolder.setData, which reads the member from the shared list and sets every
 * view. The owner supplies new lists through updateData, the local user through updateCurrent and
 * a click callback through setItemListener. updateCurrent triggers no redraw, so its effect shows
 * when rows are next bound. Audio state is drawn by updateMuteStatus, which may start a talking
 * animation through startLoadImage.
 */
package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.util.StringUtil;

import java.util.List;

public class TvParicipantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = TvParicipantListAdapter.class.getName();
    /**
     * The log level is read from Configure.LOG_LEVE when the adapter is built, so later changes to
     * that static field do not reach this logger.
     */
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private List<MemberInfo> memberInfoList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds only the most recently started talking animation; each startLoadImage call replaces
     * it.
     */
    private AnimationDrawable animationDrawable;
    private onParticipantListener listener;
    private MemberInfo currentMemberInfo;
    private String path = "";
    /**
     * Overwritten by every setData call: it is true only when the bound row is the local user and
     * also presides, so after a bind pass it reflects whichever row was bound last.
     */
    private boolean isPrestener = false;
    /**
     * Item count after the previous updateData; it starts at 0, so the first updateData with a
     * non-empty list always takes the full-refresh branch.
     */
    int oldCount = 0;

    public TvParicipantListAdapter(Context context, List<MemberInfo> infoList, boolean isPrestener, MemberInfo memberInfo) {
        // All string lookups and inflation here use the application context rather than the one
        // passed in.
        mContext = context.getApplicationContext();
        this.memberInfoList = infoList;
        this.isPrestener = isPrestener;
        inflater = LayoutInflater.from(mContext);
        this.currentMemberInfo = memberInfo;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView can attach the row itself; a new
        // inflater is fetched each time instead of the stored one.
        View v = LayoutInflater.from(mContext).inflate(R.layout.tv_sr_participant_list_item, parent, false);
        return new ParticipantViewHolder(v);
    }

    /**
     * Partial updates from updateData carry a payload, but only this two-argument form is
     * overridden, so RecyclerView's default payload overload forwards here and every row is
     * rebound in full.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ParticipantViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return memberInfoList != null ? memberInfoList.size() : 0;
    }

    /**
     * Only stores the member used by setData's missing-audio-device check; rows redraw with it
     * only after a later notify such as updateData.
     */
    public void updateCurrent(MemberInfo info) {
        this.currentMemberInfo = info;
    }

    /**
     * Replaces the list reference and chooses the refresh. If the size matches the previous count,
     * each position gets notifyItemChanged with its member as payload; otherwise there is one
     * notifyDataSetChanged. Example: oldCount 4 and a new list of 4 gives four per-item calls,
     * while a list of 5 gives a full refresh and oldCount becomes 5.
     */
    public void updateData(List<MemberInfo> infoList) {
        this.memberInfoList = infoList;
        if (infoList != null && oldCount == infoList.size()) {
            for (int i = 0; i < this.memberInfoList.size(); i++) {
                MemberInfo memberInfo = this.memberInfoList.get(i);
                this.memberInfoList.set(i, memberInfo);
                notifyItemChanged(i, memberInfo);
            }
        } else {
            notifyDataSetChanged();
        }
        // Recorded after notifying so the next call compares against this list's size; a null list
        // records 0.
        oldCount = getItemCount();
    }


    /**
     * Reports whether two members match on the seven compared display fields; a null on either
     * side counts as equal. Names are compared after passing through StringUtil.toString.
     */
    private boolean isEqualObject(MemberInfo mem1, MemberInfo mem2) {
        if (mem1 == null || mem2 == null) {
            return true;
        }
        if (mem1.isIsmuted() == mem2.isIsmuted() && mem1.isSpeaking() == mem2.isSpeaking() && mem1.isIscamera_on() == mem2.isIscamera_on()
                && mem1.isIshandup() == mem2.isIshandup() && StringUtil.toString(mem1.getTername()).equals(StringUtil.toString(mem2.getTername()))
                && mem1.isPreside() == mem2.isPreside() && mem1.isOnline() == mem2.isOnline()) {
            return true;
        }
        return false;
    }

    public class ParticipantViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout participant_item_layout;
        private TextView tv_p_list_index;
        private TextView tv_p_nick_name_txt;
        private TextView tv_p_type_txt;
        private TextView tv_txt_video;
        private TextView tv_txt_audio;
        private TextView tv_txt_share;

        LinearLayout tv_l_video;
        LinearLayout tv_l_handup;
        LinearLayout tv_l_audio;
        LinearLayout tv_l_share;
        LinearLayout tv_l_invite;
        ImageView tv_img_video;
        ImageView tv_img_audio;
        ImageView tv_img_share;
        public ParticipantViewHolder(View itemView) {
            super(itemView);
            participant_item_layout = (LinearLayout) itemView.findViewById(R.id.participant_item_layout);
            tv_p_list_index = (TextView) itemView.findViewById(R.id.tv_p_list_index);
            tv_p_nick_name_txt = (TextView) itemView.findViewById(R.id.tv_p_nick_name_txt);
            tv_p_type_txt = (TextView) itemView.findViewById(R.id.tv_p_type_txt);
            tv_txt_video = (TextView) itemView.findViewById(R.id.tv_txt_video);
            tv_txt_audio = (TextView) itemView.findViewById(R.id.tv_txt_audio);
            tv_txt_share = (TextView) itemView.findViewById(R.id.tv_txt_share);

            tv_l_video = (LinearLayout) itemView.findViewById(R.id.tv_l_video);
            tv_l_handup = (LinearLayout) itemView.findViewById(R.id.tv_l_handup);
            tv_l_audio = (LinearLayout) itemView.findViewById(R.id.tv_l_audio);
            tv_l_share = (LinearLayout) itemView.findViewById(R.id.tv_l_share);
            tv_l_invite = (LinearLayout) itemView.findViewById(R.id.tv_l_invite);
            tv_img_video = (ImageView) itemView.findViewById(R.id.tv_img_video);
            tv_img_audio = (ImageView) itemView.findViewById(R.id.tv_img_audio);
            tv_img_share = (ImageView) itemView.findViewById(R.id.tv_img_share);


        }

        /**
         * Binds one row from memberInfoList at index. All the work is inside a try, so any
         * exception is logged and the row keeps whatever views it showed before.
         */
        public void setData(int index) {


            try {
                log.E("tvParicipantListAdapter  termListrefresh..setData." + index);
                MemberInfo memberInfo = memberInfoList.get(index);
                // A null entry returns early, leaving the recycled row's earlier contents on
                // screen.
                if (memberInfo == null) {
                    return;
                }
                // Online members that are not the special type show video and audio, online
                // special-type members show only share, and offline members show only invite.
                if (memberInfo.isOnline()) {
                    if(memberInfo.getSpecialtype() != ConfigureModelImpl.Special.SPECIALTYPE) {
                        tv_l_share.setVisibility(View.GONE);
                        tv_l_video.setVisibility(View.VISIBLE);
                        tv_l_audio.setVisibility(View.VISIBLE);
                        tv_l_invite.setVisibility(View.GONE);
                    }
                    else{
                        tv_l_share.setVisibility(View.VISIBLE);
                        tv_l_audio.setVisibility(View.GONE);
                        tv_l_video.setVisibility(View.GONE);
                        tv_l_invite.setVisibility(View.GONE);
                    }
                } else {
                    tv_l_share.setVisibility(View.GONE);
                    tv_l_audio.setVisibility(View.GONE);
                    tv_l_video.setVisibility(View.GONE);
                    tv_l_invite.setVisibility(View.VISIBLE);
                }
                // The displayed index is one-based: position 0 shows 1.
                tv_p_list_index.setText("" + (index + 1));

                boolean isExistAudio = false;
                String term_name = memberInfo.getTername();
                String term_type = "";
                // Role tag: a local user who presides gets the presider text, a comma, then the
                // self text; any other local user gets the self text; other members get the
                // presider text only when presiding, else an empty tag.
                if (memberInfo.isSelf()) {
                    if (memberInfo.isPreside()) {
                        term_type = term_type + mContext.getResources().getString(R.string.sr_presidenter);
                    }
                    if (!term_type.equals("")) {
                        term_type = term_type + "," + mContext.getResources().getString(R.string.sr_self_me);
                        isPrestener = true;
                    } else {
                        term_type = mContext.getResources().getString(R.string.sr_self_me);
                        isPrestener = false;
                    }

                } else {
                    if (memberInfo.isPreside()) {
                        term_type = term_type + mContext.getResources().getString(R.string.sr_presidenter);
                    }
                    isPrestener = false;
                }
                // Falls back to the member's suid as text when the name is empty.
                if (StringUtil.isEmpty(term_name)) {
                    term_name = String.valueOf(memberInfo.getSuid());
                }
                if (!StringUtil.isEmpty(term_name)) {
                    tv_p_nick_name_txt.setText(term_name);
                }
                if (!StringUtil.isEmpty(term_type)) {
                    tv_p_type_txt.setVisibility(View.VISIBLE);
                    tv_p_type_txt.setText("(" + term_type + ")");
                }
                else{
                    // INVISIBLE keeps the tag's layout space when there is no role, unlike GONE.
                    tv_p_type_txt.setVisibility(View.INVISIBLE);
                }
                // Hand-up is shown only for raised hands on members that are not the special type.
                if (memberInfo.isIshandup() && memberInfo.getSpecialtype() != ConfigureModelImpl.Special.SPECIALTYPE) {
                    tv_l_handup.setVisibility(View.VISIBLE);
                } else {
                    tv_l_handup.setVisibility(View.GONE);
                }

                //检查不是我，音频设备没有启动时的状态
                if (currentMemberInfo != null) {
                    // When the row is another terminal whose audio device state is the not-exist
                    // state, the no-device icon is drawn and isExistAudio skips the mute status.
                    // With no current member set, every row goes to updateMuteStatus.
                    if (currentMemberInfo.getTermid() != memberInfo.getTermid() && memberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {
                        isExistAudio = true;
                        tv_img_audio.setBackgroundResource(R.drawable.tv_p_un_mike_icon);
                        tv_txt_audio.setText(mContext.getResources().getString(R.string.sr_tv_no_device_audio));
                    }
                }
                if (!isExistAudio) {
                    updateMuteStatus(memberInfo, tv_img_audio, tv_txt_audio);
                }
                // The video icon uses setImageResource while audio uses setBackgroundResource, so
                // the two are set on different ImageView layers.
                if (memberInfo.isIscamera_on()) {
                    tv_img_video.setImageResource(R.drawable.tv_p_video_open_icon);
                    tv_txt_video.setText(mContext.getResources().getString(R.string.sr_tv_open_video));
                } else {
                    tv_img_video.setImageResource(R.drawable.tv_p_video_close_icon);
                    tv_txt_video.setText(mContext.getResources().getString(R.string.sr_tv_close_video));
                }

                // A new listener is attached on every bind and captures this bind's memberInfo, so
                // a recycled row reports the member it shows now; the callback is looked up at
                // click time.
                participant_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log.E("onClickItem.....tvParicipantListAdapter..setOnClickListener..." + memberInfo.getTername());
                        if (listener != null) {
                            listener.onClickItem(memberInfo);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                log.E("tvParicipantListAdapter....error.." + e.toString());
            }


        }
    }


    /**
     * Read when a row is clicked, so setting or clearing it affects rows already on screen.
     */
    public void setItemListener(onParticipantListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        private RelativeLayout item;
        private Button img;
        private TextView name;
        private TextView isMaster;
        private ImageView mic;
        private ImageView video;
        private ImageView special;
        private ImageView handUp;
    }

    public interface onParticipantListener {
        void onClickItem(MemberInfo mMemberInfo);
    }

    /**
     * The cast requires the view's background to be an AnimationDrawable, so it is called right
     * after the background is set to anim_talking; a null background is skipped.
     */
    private void startLoadImage(ImageView audioOnv) {

        animationDrawable = (AnimationDrawable) audioOnv.getBackground();
        if (animationDrawable != null)
            animationDrawable.start();
    }


    /**
     * Muted shows the closed-mike icon and the close text. Unmuted shows the open text with either
     * the talking animation when speaking or the open-mike icon. Any null argument leaves the
     * views unchanged.
     */
    public void updateMuteStatus(MemberInfo memberInfo, ImageView img, TextView text) {
        if (memberInfo == null || img == null || text == null) {
            return;
        }
        if (memberInfo.isIsmuted()) {
            img.setBackgroundResource(R.drawable.tv_p_mike_close_icon);
            text.setText(mContext.getResources().getString(R.string.sr_tv_close_audio));

        } else {
            if (memberInfo.isSpeaking()) {
                img.setBackgroundResource(R.drawable.anim_talking);
                startLoadImage(img);
            } else {
                img.setBackgroundResource(R.drawable.tv_p_mike_open_icon);
            }
            text.setText(mContext.getResources().getString(R.string.sr_tv_open_audio));
        }
    }
}
