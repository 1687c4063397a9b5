/*
 * Mutable holder whose fields are set one at a time. Nothing ties them together, so a reused
 * object keeps its old width, height, rotation and mirror flag until each is set again.
 */
package com.fenratia.galmevel.video.model.entry;

import java.nio.ByteBuffer;

/**
 * One captured frame on its way from the preview callback to the sender.
 */
public class BufData {
    /**
     * Held by reference: setData stores the caller's array itself, so later writes to that array
     * show here.
     */
    private byte[] data;
    private ByteBuffer dataBuf;
    private int width;
    private int height;
    private int rotation;
    private boolean mirror;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public ByteBuffer getDataBuf() {
        return dataBuf;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
