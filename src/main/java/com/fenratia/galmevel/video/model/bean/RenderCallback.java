package com.fenratia.galmevel.video.model.bean;

/**
 * A recorded render callback: the id and its flag.
 */
public class RenderCallback {
    private int id;
    private int flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
