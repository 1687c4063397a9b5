package org.fenratia.gbz.prestener;

import android.content.Intent;

public interface IConfigurePrestener {

    void getMainIntent(Intent intent);
    /**
     * Determine whether to join a meeting
     * @return
     */
    boolean isjoinMeet();

    /**
     * Are you logged in
     * @return
     */
    boolean isLogin();

    /**
     * join meet
     */
    void joinMeet();

    /**
     * return TH_Type type
     * @return
     */
    int joinType();
}
