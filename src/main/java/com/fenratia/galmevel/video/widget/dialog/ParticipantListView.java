/*
 * A full-screen popup that shows a roster handed to it and turns taps into calls on
 * ClickListenerInterface; it never changes meeting state itself. The constructor and the two
 * update methods store the roster, own member, lock id, force-mute state and raised-hand count.
 * Each of them ends in refresh, which rebuilds the shown list, title counts, filter label and host
 * controls from those fields. The filter dialog only changes selectState and calls refresh. The
 * listener is set after construction, and taps before that do nothing.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.MasterControlAdapter;
import com.fenratia.galmevel.video.adapter.ParicipantListAdapter;
import com.fenratia.galmevel.video.adapter.TvParicipantListAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人列表: the meeting's members (ParicipantListAdapter on a phone, TvParicipantListAdapter on a
 * box) filtered to all / online / hands up (ParticipantFiltrateDialog); the host's mute-all,
 * unmute-all and force-mute buttons; and a menu (MasterControlAdapter) to invite or put all hands
 * down. A tap on a member asks the listener for that member's menu.
 */
public class ParticipantListView extends PopupWindow {
    SRLog log = new SRLog(ParticipantListView.class.getName(), Configure.LOG_LEVE);
    private Activity activity;
    private ClickListenerInterface clickListener;
    /**
     * Held by reference, not copied; refresh reads it anew each time, so a change made by the
     * caller shows on the next refresh.
     */
    private List<MemberInfo> memberInfoList;
    private MemberInfo currentMemberInfo;
    /**
     * Only updateParticipantListView changes this; the button sends its negation, and the label
     * changes once the caller reports the new state.
     */
    private boolean isForceMute;
    private int lockId;
    /**
     * Number of raised hands as reported by the caller; above zero it gives the host the
     * put-all-hands-down entry.
     */
    private int applyCount;
    /** 0 all, 1 online, 2 hand up (ParticipantFiltrateDialog) */
    private int selectState = 0;
    /**
     * Entries of the host menu. Item clicks look them up by position, so this must be the same
     * array the menu adapter got. Null when there is no menu.
     */
    private String[] masterControls;

    /**
     * Exactly one of the two member adapters is created, depending on isBox; the other stays null
     * and refresh skips it.
     */
    private ParicipantListAdapter mAdapter;
    private TvParicipantListAdapter tvAdapter;
    private MasterControlAdapter masterAdapter;
    private TextView titleTxt, btnFiltrate;
    private Button btnForceMute, btnMore;
    private LinearLayout masterLayout;
    private ListView masterList;
    /**
     * Created anew each time the filter is opened, and kept so rotation and dismiss can close it.
     */
    private ParticipantFiltrateDialog filtrateDialog;

    public ParticipantListView(Activity activity, List<MemberInfo> memberInfoList, MemberInfo currentMemberInfo,
                               boolean isForceMute, int lockId, int applyCount) {
        super(activity);
        this.activity = activity;
        this.memberInfoList = memberInfoList;
        this.currentMemberInfo = currentMemberInfo;
        this.isForceMute = isForceMute;
        this.lockId = lockId;
        this.applyCount = applyCount;

        View view;
        if (TvToolsUtil.isBox()) {
            view = LayoutInflater.from(activity).inflate(R.layout.tv_sr_participant_list_view, null);
            RecyclerView list = (RecyclerView) view.findViewById(R.id.participant_list);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter starts with no data, and refresh at the end of the constructor fills it.
            // isPrestener reads currentMemberInfo, which is why the fields are assigned first.
            tvAdapter = new TvParicipantListAdapter(activity, null, isPrestener(), currentMemberInfo);
            tvAdapter.setItemListener(new TvParicipantListAdapter.onParticipantListener() {
                @Override
                public void onClickItem(MemberInfo memberInfo) {
                    onMember(memberInfo);
                }
            });
            list.setAdapter(tvAdapter);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.sr_participant_list_view, null);
            ListView list = (ListView) view.findViewById(R.id.participant_list);
            mAdapter = new ParicipantListAdapter(activity, null, isPrestener(), currentMemberInfo, lockId);
            mAdapter.setItemListener(new ParicipantListAdapter.onParticipantListener() {
                @Override
                public void onClickItem(MemberInfo memberInfo) {
                    onMember(memberInfo);
                }
            });
            list.setAdapter(mAdapter);
        }
        // Must come before refresh, which writes to the views found here.
        findview(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with a background, so the back key closes the list.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.sr_AnimBottom);
        refresh();
    }

    private void findview(View view) {
        titleTxt = (TextView) view.findViewById(R.id.participant_title_txt);
        btnFiltrate = (TextView) view.findViewById(R.id.btnFiltrate);
        TextView btnClose = (TextView) view.findViewById(R.id.btnCloseList);
        masterLayout = (LinearLayout) view.findViewById(R.id.master_layout);
        Button btnAllMute = (Button) view.findViewById(R.id.btnAllMute);
        Button btnUnAllMute = (Button) view.findViewById(R.id.btnUnAllMute);
        btnForceMute = (Button) view.findViewById(R.id.btnForceMute);
        btnMore = (Button) view.findViewById(R.id.btnMasterMore);
        masterList = (ListView) view.findViewById(R.id.master_control_list);
        masterAdapter = new MasterControlAdapter(activity);
        masterList.setAdapter(masterAdapter);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
        btnFiltrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFiltrateDialog(v);
            }
        });
        btnAllMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.allMute();
                }
            }
        });
        btnUnAllMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.unAllMute();
                }
            }
        });
        btnForceMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Asks for the opposite of the held state; nothing changes here until
                    // updateParticipantListView is called.
                    clickListener.forceMute(!isForceMute);
                }
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterList.setVisibility(masterList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        masterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu hides before the listener check, so it closes even with no listener.
                // Entries other than the two named here do nothing.
                String control = masterControls[position];
                masterList.setVisibility(View.GONE);
                if (clickListener == null) {
                    return;
                }
                switch (control) {
                    case "invite":
                        clickListener.invite();
                        break;
                    case "putAllHandDown":
                        clickListener.onCancelApply();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * False while the own member is unknown, which hides the host controls.
     */
    private boolean isPrestener() {
        return currentMemberInfo != null && currentMemberInfo.isPreside();
    }

    private void onMember(MemberInfo memberInfo) {
        log.E("ParticipantListView....onClickItem...." + memberInfo.getTername());
        if (clickListener != null) {
            // Passes the host flag so the listener can choose which member menu to show.
            clickListener.showControlView(memberInfo, isPrestener());
        }
    }

    private void openFiltrateDialog(View anchor) {
        // Keeps a second filter dialog from opening over a showing one.
        if (filtrateDialog != null && filtrateDialog.isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The dialog is placed at the filter button's bottom-right corner on screen: a button at
        // (600, 100) sized 120 by 48 gives (720, 148).
        filtrateDialog = new ParticipantFiltrateDialog(activity, R.style.sr_custom_dialog,
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight(), selectState);
        filtrateDialog.setClicklistener(new ParticipantFiltrateDialog.ClickListenerInterface() {
            @Override
            public void onBtnSelect(int state) {
                // The filter is kept in a field, so it stays in force across later roster updates.
                selectState = state;
                refresh();
                filtrateDialog.dismiss();
            }
        });
        filtrateDialog.show();
    }

    /**
     * Redraws the list from the held roster with the current filter, and the host's controls.
     */
    private void refresh() {
        List<MemberInfo> shown = new ArrayList<>();
        int online = 0;
        if (memberInfoList != null) {
            for (MemberInfo info : memberInfoList) {
                // Null entries are skipped, but they still count in the total taken from the list
                // size below.
                if (info == null) {
                    continue;
                }
                // Online members are counted over the whole roster, not the filtered list.
                // Example: 5 entries with 3 online and 1 raised hand, under the hand-up filter,
                // give one row and the title (3/5).
                if (info.isOnline()) {
                    online++;
                }
                // selectState must stay within 0 to 2, since it also indexes the filter labels
                // below.
                if (selectState == 0 || (selectState == 1 && info.isOnline()) || (selectState == 2 && info.isIshandup())) {
                    shown.add(info);
                }
            }
        }
        if (mAdapter != null) {
            // Only the phone adapter gets the host flag and lock id; the box adapter gets the own
            // member and the list.
            mAdapter.updateMemberList(shown, isPrestener(), currentMemberInfo, lockId);
            mAdapter.notifyDataSetChanged();
        }
        if (tvAdapter != null) {
            tvAdapter.updateCurrent(currentMemberInfo);
            tvAdapter.updateData(shown);
        }
        int total = memberInfoList == null ? 0 : memberInfoList.size();
        titleTxt.setText(activity.getResources().getString(R.string.sr_participant_list) + "(" + online + "/" + total + ")");
        int[] filtrates = {R.string.sr_filtrate_all, R.string.sr_filtrate_online, R.string.sr_filtrate_handup};
        btnFiltrate.setText(filtrates[selectState]);

        // The mute, unmute and force-mute buttons show only to the host.
        masterLayout.setVisibility(isPrestener() ? View.VISIBLE : View.GONE);
        btnForceMute.setText(isForceMute ? R.string.sr_chair_cancel_force_mute : R.string.sr_chair_force_mute);
        // The menu offers inviting where the meeting allows it, and to the host putting all
        // raised hands down while there are any.
        boolean invite = VideoPlugManage.getManager().isInvite;
        boolean handDown = isPrestener() && applyCount > 0;
        // Invite and hand-down together select MORE_MEETCONTROL, invite alone MEETCONTROL_INVITE,
        // hand-down alone MEETCONTROL_NOINVITE, and neither leaves no menu. Example: invite
        // allowed, own member is host, 2 raised hands gives MORE_MEETCONTROL.
        if (invite && handDown) {
            masterControls = Configure.MoreMeetControl.MORE_MEETCONTROL;
        } else if (invite) {
            masterControls = Configure.MoreMeetControl.MEETCONTROL_INVITE;
        } else if (handDown) {
            masterControls = Configure.MoreMeetControl.MEETCONTROL_NOINVITE;
        } else {
            masterControls = null;
        }
        masterAdapter.updateControlList(masterControls);
        masterAdapter.notifyDataSetChanged();
        btnMore.setVisibility(masterControls == null ? View.GONE : View.VISIBLE);
        // An open menu is closed when it loses its entries, so no stale rows stay on screen.
        if (masterControls == null) {
            masterList.setVisibility(View.GONE);
        }
    }

    public void showPopupWindow(View parent) {
        // Showing an already shown popup is skipped.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * New roster, lock, own member and number of raised hands.
     */
    public void updateParticipantList(List<MemberInfo> memberInfoList, int lockId, MemberInfo currentMemberInfo, int applyCount) {
        // A change of own member can change host status, so refresh recomputes the host controls
        // and menu.
        this.memberInfoList = memberInfoList;
        this.lockId = lockId;
        this.currentMemberInfo = currentMemberInfo;
        this.applyCount = applyCount;
        refresh();
    }

    /**
     * The host's force-mute state changed.
     */
    public void updateParticipantListView(boolean isForceMute) {
        this.isForceMute = isForceMute;
        refresh();
    }

    /**
     * The filter menu was placed for the old screen size; it closes on rotation.
     */
    public void onConfigurationChanged() {
        if (filtrateDialog != null && filtrateDialog.isShowing()) {
            filtrateDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The filter dialog is a separate window, so it is closed with the list rather than left
        // on screen.
        if (filtrateDialog != null && filtrateDialog.isShowing()) {
            filtrateDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * Called from click handlers on the main thread. Each method stands for one button or menu
     * entry, and the list waits for the update methods to show any result.
     */
    public interface ClickListenerInterface {
        void onCancel();

        void unAllMute();

        void allMute();

        void showControlView(MemberInfo memberInfo, boolean isPrestener);

        void forceMute(boolean isForce);

        void invite();

        void onCancelApply();
    }

    /**
     * Null stops all outgoing calls; the handlers check it on every tap.
     */
    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }
}
