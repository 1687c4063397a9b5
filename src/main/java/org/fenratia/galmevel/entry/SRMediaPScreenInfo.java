/*
 * One screen of a channel, as an int screen id and an int screen type. Both are 0 until set and
 * are stored without any check.
 */
package org.fenratia.galmevel.entry;

/**
 * A screen of a media processor channel.
 */
public class SRMediaPScreenInfo {
    private int screenid;
    private int screentype;

    public int getScreenid() {
        return screenid;
    }

    public void setScreenid(int screenid) {
        this.screenid = screenid;
    }

    public int getScreentype() {
        return screentype;
    }

    public void setScreentype(int screentype) {
        this.screentype = screentype;
    }
}
