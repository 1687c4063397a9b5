/*
 * Feeds a list view with history entries, showing each entry's conference ID in one text view per
 * row. The list passed to the constructor is held by reference and read on every count and row
 * request, and rows are recycled through a ViewHolder kept in each row's tag.
 */
package org.fenratia.gbz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.List;

import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.R;
import org.fenratia.gbz.bean.HistoryBean;

public class HistoryAdapter extends BaseAdapter {

    private static final SRLog log = new SRLog(HistoryAdapter.class.getName(),AppConfigure.LOG_LEVE);
    /**
     * 布局填充器
     */
    private LayoutInflater inflater = null;
    /**
     * 历史会议号列表
     */
    private List<HistoryBean> confid_list_ = null;

    /**
     * Keeps the given list itself, not a copy, and builds the inflater from the context.
     */
    public HistoryAdapter(Context context, List<HistoryBean> list) {
        confid_list_ = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing here.
        if (confid_list_ != null && confid_list_.size() > 0) {
            return confid_list_.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return confid_list_.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow the row order, not the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the text view only for a new row; a recycled row reuses the holder
        // stored in its tag, skipping the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hj_history_item_layout, null);
            holder = new ViewHolder();
            holder.hj_tv_history_confid = (TextView) convertView.findViewById(R.id.hj_tv_history_confid);
            convertView.setTag(holder);
        } else {
            holder = (HistoryAdapter.ViewHolder) convertView.getTag();
        }
        HistoryBean cbBean = confid_list_.get(position);
        if (cbBean != null) {
            holder.hj_tv_history_confid.setText(cbBean.getConfId());
        }

        return convertView;
    }

    /**
     * 历史记录条目的ViewHolder
     */
    public class ViewHolder {
        TextView hj_tv_history_confid;
    }
}
