/*
 * Lists the cameras from the CamerasEntry list given to the constructor and marks the one in use
 * with a select icon. A row is marked only when its camera type equals currentCamera and its
 * device id equals currentDeviceId, both fixed at construction. The list reference is kept without
 * copying, and each bind logs the position and entry through the error-level logger.
 */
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
import com.fenratia.galmevel.video.model.entry.CamerasEntry;

import java.util.List;

public class MoreCameraListAdapter extends BaseAdapter {

    SRLog log = new SRLog(MoreCameraListAdapter.class.getName(), Configure.LOG_LEVE);

    private Context mContext;
    private LayoutInflater inflater;
    private List<CamerasEntry> cameraList = null;

    public MoreCameraListAdapter(Context context, List<CamerasEntry> list, int currentCamera, int currentDeviceId) {
        // The application context is kept, so the adapter holds no Activity reference; the
        // inflater is built from it.
        this.mContext = context.getApplicationContext();
        cameraList = list;
        this.currentCamera = currentCamera;
        this.currentDeviceId = currentDeviceId;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // With a null list the adapter reports zero rows.
        return cameraList == null ? 0 : cameraList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the CamerasEntry itself, not its name.
        return cameraList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    private int currentCamera = 0;
    private int currentDeviceId = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is fetched before the view is prepared; a null entry skips all binding below.
        CamerasEntry camerasEntry = cameraList.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sr_camera_item, null);
            holder = new ViewHolder();
            holder.cameraname = (TextView) convertView.findViewById(R.id.camera_name_txt);
            holder.camera_item_layout = (LinearLayout) convertView.findViewById(R.id.camera_item_layout);
            // Both fields hold the same container view, looked up by the same id.
            holder.item = (LinearLayout) convertView.findViewById(R.id.camera_item_layout);
            holder.camera_select_icon = (ImageView) convertView.findViewById(R.id.camera_select_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        log.E("position: " + position + " : " + getCount());
        if (camerasEntry != null) {
            log.E("camerasEntry: " + camerasEntry.getCameraName() + " : "
                    + camerasEntry.getCameraType() + " currentDeviceId: " + currentDeviceId);
            // A null name is shown as empty text so a recycled row does not keep the previous
            // camera's name.
            if (camerasEntry.getCameraName() == null) {
                holder.cameraname.setText("");
            } else {
                holder.cameraname.setText(camerasEntry.getCameraName());
            }

            // 标记当前正在使用的摄像头
            if (currentCamera == camerasEntry.getCameraType() &&
                    currentDeviceId == camerasEntry.getDevceId()) {
                // Reached only when both type and device id match: with currentCamera 1 and
                // currentDeviceId 0, an entry of type 1 and device 0 shows the icon, while type 1
                // with device 2 does not.
                holder.camera_select_icon.setVisibility(View.VISIBLE);
            } else {
                // Hiding the icon explicitly clears the mark a recycled row may carry from another
                // position.
                holder.camera_select_icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private LinearLayout camera_item_layout;
        private TextView cameraname;
        private LinearLayout item;
        private ImageView camera_select_icon;
    }

    private onControlListener listener;

    public void setItemListener(onControlListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives a name string.
     */
    public interface onControlListener {
        void onClickItem(String name);
    }
}
