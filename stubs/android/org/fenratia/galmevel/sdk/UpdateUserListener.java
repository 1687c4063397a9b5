/* Stand-in for the meeting SDK's update-user listener (the SDK cannot be had here). */
package org.fenratia.galmevel.sdk;

import org.fenratia.galmevel.entry.UserInfo;

public interface UpdateUserListener {
    void onUpdateError(GalmeVel.eError eError);

    void onUpdateSuccess(UserInfo info);
}
