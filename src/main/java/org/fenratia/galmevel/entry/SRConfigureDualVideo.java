/*
 * Holds two integer settings, avtype and sharedaudio, as public fields with plain getters and
 * setters; nothing checks or limits the values stored.
 */
package org.fenratia.galmevel.entry;

public class SRConfigureDualVideo {

    public int avtype;
    public int sharedaudio;

    public int getAvtype() {
        return avtype;
    }

    public void setAvtype(int avtype) {
        this.avtype = avtype;
    }

    public int getSharedaudio() {
        return sharedaudio;
    }

    public void setSharedaudio(int sharedaudio) {
        this.sharedaudio = sharedaudio;
    }
}
