package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;

/**
 * "More" settings menu. Row labels come from the lock, record and live flags fixed at
 * construction. The chat red dot is the only state that can change afterwards.
 */
public class MoreSetListAdapter extends BaseAdapter {
    SRLog log = new SRLog(MoreSetListAdapter.class.getName(), Configure.LOG_LEVE);
    private String[] controlList;
    private Context mContext;
    private LayoutInflater inflater;
    private String path = "";
    private boolean isLock = false;
    /**
     * Record and live are ints, and only 1 counts as active. For example, isRecord 2 still shows
     * "record meeting", not "stop".
     */
    private int isRecord = 0;
    private int isOnlive = 0;
    private boolean isChatIcon = false;

    /**
     * members is the array of row keys. A null array gives an empty list.
     */
    public MoreSetListAdapter(Context context, String[] members, boolean isLock, int isRecord, int isOnlive) {
        this.mContext = context.getApplicationContext();
        controlList = members;
        this.isLock = isLock;
        this.isRecord = isRecord;
        this.isOnlive = isOnlive;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The key is read before recycling. A null entry throws in the switch below.
        final String controlName = controlList[position];
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sr_setup_item, null);
            holder = new ViewHolder();
            holder.controlName = (TextView) convertView.findViewById(R.id.setup_txt);
            holder.item = (LinearLayout) convertView.findViewById(R.id.setup_item_layout);
            holder.line = convertView.findViewById(R.id.line);
            holder.message_img = (ImageView) convertView.findViewById(R.id.message_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, and no case here sets enabled state. Text, colour and divider are
        // reset per row, and the red dot is set only on the chat row.
        switch (controlName) {
            case "chat":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_chat_meeting));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                // The dot reflects isChatIcon at bind time, so it changes only when the row is
                // rebound.
                if (isChatIcon) {
                    log.E("MoreSetListAdapter......显示小红点");
                    holder.message_img.setVisibility(View.VISIBLE);
                } else {
                    log.E("MoreSetListAdapter......隐藏小红点");
                    holder.message_img.setVisibility(View.GONE);
                }
                break;
            case "record":
                if (isRecord == 1) {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_stop_record_meeting));
                } else {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_record_meeting));
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "live": // 直播
                if (isOnlive == 1) {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_stop_onlive));
                } else {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_onlive_meeting));
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "copy_live_address":// 复制直播地址
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_onlive_copy_address));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            // isLock picks between locking and unlocking the meeting. It is fixed for this adapter
            // instance.
            case "lockmeet": // 锁定会议
                if (isLock) {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_cancel_lock_meeting));
                } else {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_lock_meeting));
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "statistics": // 码流信息
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_streamInfos));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "cancel": // 取消
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_cancel));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_red_color));
                // Cancel is red with no divider, marking the end of the menu.
                holder.line.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        private TextView controlName;
        private LinearLayout item;
        private View line;
        private ImageView message_img;
    }

    private onControlListener listener;

    public void setItemListener(onControlListener listener) {
        this.listener = listener;
    }

    public interface onControlListener {
        void onClickItem(String name);
    }

    /**
     * Only updates the flag. The chat row shows the new dot after the caller triggers a redraw,
     * for example with notifyDataSetChanged.
     */
    public void setMessageIcon(boolean isMessage) {
        isChatIcon = isMessage;
        log.E("MoreSetListAdapter...更新小红点的状态...isChatIcon:" + isChatIcon);
    }
}
