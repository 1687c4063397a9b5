package com.fenratia.galmevel.video.passsdk.manages;

/**
 * A participant as the integrator sees it: user id and name.
 */
public class TermInfo {
    private int suid;
    private String name;

    public TermInfo(int suid, String name) {
        this.suid = suid;
        this.name = name;
    }

    public int getSuid() {
        return suid;
    }

    public String getName() {
        return name;
    }
}
