/*
 * Renders a fixed set of master-level actions (lower all hands, invite, cancel) using the same row
 * layout as the per-participant menu. The caller swaps the key array through updateControlList,
 * and getView maps each key to a resource label and color. getView attaches no click handlers of
 * its own, and getItem returns the raw key for the given position.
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

public class MasterControlAdapter extends BaseAdapter {

    SRLog log = new SRLog(MasterControlAdapter.class.getName(), Configure.LOG_LEVE);

    private Context mContext;
    private LayoutInflater inflater;
    private String[] controlList;

    public MasterControlAdapter(Context context) {
        // The passed context is stored as is and used for both inflation and resource lookups.
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // No array yet means zero rows.
        return controlList == null ? 0 : controlList.length;
    }

    @Override
    public Object getItem(int arg0) {
        return controlList[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Only swaps the array reference; the list is not notified, so the new keys appear after the
     * next refresh.
     */
    public void updateControlList(String[] list) {
        this.controlList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // New rows are inflated and their children cached in a ViewHolder; recycled rows read
            // the holder back from the tag and get their text reset by the matching case.
            convertView = inflater.inflate(R.layout.sr_control_item, null);
            holder = new ViewHolder();
            holder.controlName = (TextView) convertView.findViewById(R.id.control_txt);
            holder.item = (LinearLayout) convertView.findViewById(R.id.control_item_layout);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String controlName = controlList[position];

        // Only the three keys below produce a label; "cancel" is drawn in red with its separator
        // hidden, the others in the participant text color with a visible line.
        switch (controlName) {
            case "putAllHandDown":// 全体放下
                String putAllDown = mContext.getResources().getString(R.string.sr_cancel_all_apply_speak);
                holder.controlName.setText(putAllDown);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
            case "cancel":// 取消
                String cancel = mContext.getResources().getString(R.string.sr_cancel);
                holder.controlName.setText(cancel);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_red_color));
                holder.line.setVisibility(View.GONE);
                holder.item.setEnabled(true);
                break;
            case "invite": // 会议内添加参会人员
                String invites = mContext.getResources().getString(R.string.sr_invite);
                holder.controlName.setText(invites);
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                holder.item.setEnabled(true);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        private TextView controlName;
        private LinearLayout item;
        private View line;
    }

}
