/*
 * Statistics of one received video or share stream, identified by id. The id, codec, frame rate,
 * width and height can be set. bitRate and loseRate have only getters, so through this class's
 * methods they stay at 0 and 0.0f.
 */
package org.fenratia.galmevel.entry;

/**
 * Statistics of a received video or desktop-share stream.
 */
public class RecvVideoStreamInfo {
    private int id;
    private String codecName;
    private int fps;
    private int bitRate;
    private float loseRate;
    /**
     * Width and height are separate ints, with no check that they are positive or that they form a
     * usable size.
     */
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getBitRate() {
        return bitRate;
    }

    public float getLoseRate() {
        return loseRate;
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
}
