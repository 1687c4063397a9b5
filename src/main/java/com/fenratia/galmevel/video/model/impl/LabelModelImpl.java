/*
 * Keeps a single labeling flag, which starts false, on a lazily created singleton. There is no
 * clear method, so the flag stays on the same instance once getInstance creates it.
 */
package com.fenratia.galmevel.video.model.impl;

import com.fenratia.galmevel.video.model.ILabelModel;

public class LabelModelImpl implements ILabelModel {
    private static LabelModelImpl instance;

    private LabelModelImpl() {

    }

    //采用同步的单例模式
    public static synchronized LabelModelImpl getInstance() {
        if (instance == null) {
            instance = new LabelModelImpl();
        }
        return instance;
    }

    private boolean isLabeling = false;



    @Override
    public boolean isLabeling() {
        return isLabeling;
    }

    @Override
    public void setLabeling(boolean isLabeling) {
        this.isLabeling = isLabeling;
    }


}
