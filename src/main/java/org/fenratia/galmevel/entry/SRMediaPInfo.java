/*
 * A channel id plus the list of screens on that channel. The list is stored by reference, so the
 * caller's list and this one are the same object, and it is null until set.
 */
package org.fenratia.galmevel.entry;

import java.util.List;

/**
 * A media processor channel and its screens.
 */
public class SRMediaPInfo {
    private int channelid;
    private List<SRMediaPScreenInfo> screens;

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public List<SRMediaPScreenInfo> getScreens() {
        return screens;
    }

    public void setScreens(List<SRMediaPScreenInfo> screens) {
        this.screens = screens;
    }
}
