package com.fenratia.galmevel.video.passsdk.manages;

import java.io.Serializable;

/**
 * A participant of the running meeting as the integrator sees it.
 */
public class Participant implements Serializable {
    private int uid;
    private String nikeName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }
}
