/*
 * Builds a one-member action menu whose body depends on TvToolsUtil.isBox(): a RecyclerView driven
 * by TvControlListAdapter on a box, or a ListView driven by ControlListAdapter otherwise. The
 * constructor only stores the member and meeting state. onCreate runs init, which inflates the
 * layout, sizes the window and calls setData to push that state into the title and whichever
 * adapter exists. Both adapters report a tapped key through onItem, which hands it to the listener
 * together with the member held at that moment. updateParticipantControl swaps the whole state and
 * runs setData again.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.ControlListAdapter;
import com.fenratia.galmevel.video.adapter.TvControlListAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;

/**
 * 与会者操作弹窗: the menu for one member (mute, video, lock video, rename, make host, remove,
 * invite ...). The keys come from the caller; ControlListAdapter (phone) or TvControlListAdapter
 * (box) turns each into its label from the member and meeting state, and a tap reports the key.
 */
public class PartivipantControlDialog extends Dialog {
    SRLog log = new SRLog(PartivipantControlDialog.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    private onClickListenerInterface clickListener;
    private String[] controlNames;
    private MemberInfo memberInfo;
    private int lockId;
    private int memberCount;
    private boolean isForceMute;
    private int masterId;
    private int currentTermId;
    private TextView titleTxt;
    /**
     * init creates exactly one of mAdapter and tvAdapter and leaves the other null, so setData
     * tests both and works on either kind of device.
     */
    private ControlListAdapter mAdapter;
    private TvControlListAdapter tvAdapter;

    public PartivipantControlDialog(Context context, int theme, String[] controlNames, MemberInfo memberInfo, int lockId,
                                    int memberCount, boolean isForceMute, int masterId, int currentTermId) {
        super(context, theme);
        mContext = context.getApplicationContext();
        this.controlNames = controlNames;
        this.memberInfo = memberInfo;
        this.lockId = lockId;
        this.memberCount = memberCount;
        this.isForceMute = isForceMute;
        this.masterId = masterId;
        this.currentTermId = currentTermId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only from here on. If updateParticipantControl runs before onCreate it
        // just stores its arguments, because setData then finds titleTxt and both adapters null;
        // init's own setData shows those values later.
        init();
    }

    private void init() {
        View view;
        if (TvToolsUtil.isBox()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tv_sr_partivipant_control_dialog, null);
            RecyclerView list = (RecyclerView) view.findViewById(R.id.partivipant_control_list);
            list.setLayoutManager(new LinearLayoutManager(mContext));
            tvAdapter = new TvControlListAdapter(mContext);
            tvAdapter.setItemListener(new TvControlListAdapter.onControlListener() {
                @Override
                public void onClickItem(String control) {
                    onItem(control);
                }
            });
            list.setAdapter(tvAdapter);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.sr_partivipant_control_dialog, null);
            ListView list = (ListView) view.findViewById(R.id.partivipant_control_list);
            mAdapter = new ControlListAdapter(mContext);
            mAdapter.setItemListener(new ControlListAdapter.onControlListener() {
                @Override
                public void onClickItem(String name) {
                    onItem(name);
                }
            });
            list.setAdapter(mAdapter);
        }
        setContentView(view);
        // titleTxt must be found before setData runs, or the first setData leaves the title at the
        // layout's own text.
        titleTxt = (TextView) view.findViewById(R.id.control_title_txt);
        setData();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (TvToolsUtil.isBox()) {
            // Box: a column in the middle, a third of the screen wide.
            lp.width = ParamUtil.getScreenWidth(mContext) / 3;
            lp.gravity = Gravity.CENTER;
        } else {
            // Phone: a sheet along the bottom edge.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Taps from both adapters end here; with no listener set, a tap is only logged. The member
     * passed is the field's current value, so after updateParticipantControl the listener receives
     * the new member.
     */
    private void onItem(String controlName) {
        log.E("PartivipantControlDialog....onClickItem...." + controlName);
        if (clickListener != null) {
            clickListener.onClickItem(controlName, memberInfo);
        }
    }

    private void setData() {
        // A null memberInfo leaves the title unchanged, but the adapters below still receive the
        // null member.
        if (titleTxt != null && memberInfo != null) {
            titleTxt.setText(memberInfo.getTername());
        }
        if (mAdapter != null) {
            mAdapter.setParticipantSize(memberInfo, controlNames, lockId, isForceMute, masterId, currentTermId);
            mAdapter.notifyDataSetChanged();
        }
        if (tvAdapter != null) {
            // memberCount only reaches the box adapter; the phone adapter's setParticipantSize
            // takes no count.
            tvAdapter.setParticipantSize(memberInfo, controlNames, lockId, memberCount, isForceMute, masterId, currentTermId);
            tvAdapter.notifyDataSetChanged();
        }
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    /**
     * Shows the new state of the member (the roster changed while the menu is open).
     */
    public void updateParticipantControl(MemberInfo memberInfo, String[] controlNames, int lockId, int memberCount,
                                         boolean isForceMute, int masterId, int currentTermId) {
        // All fields are replaced before setData runs. setData then hands them to the adapter in
        // one call and refreshes the list with notifyDataSetChanged.
        this.memberInfo = memberInfo;
        this.controlNames = controlNames;
        this.lockId = lockId;
        this.memberCount = memberCount;
        this.isForceMute = isForceMute;
        this.masterId = masterId;
        this.currentTermId = currentTermId;
        setData();
    }

    public interface onClickListenerInterface {
        void onClickItem(String controlName, MemberInfo memberInfo);
    }

    /**
     * The listener can be set before or after the dialog is shown. It replaces any earlier one,
     * and null turns taps into log lines only.
     */
    public void setOnClicklistener(onClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }
}
