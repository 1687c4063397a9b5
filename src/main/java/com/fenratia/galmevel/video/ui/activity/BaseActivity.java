package com.fenratia.galmevel.video.ui.activity;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;

/**
 * Base of the meeting screens (SRVideoActivity, AlbumPhotoListActivity): the app's base screen
 * plus the network the device is on now.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    /**
     * The connected network, or null when there is none.
     */
    protected NetBean getNetType() {
        return NetStateReceiver.getNetBean();
    }
}
