/*
 * Both calls are forwarded to the label model, so the labeling flag lives in the model and not in
 * this presenter.
 */
package com.fenratia.galmevel.video.prestener.impl;

import com.fenratia.galmevel.video.model.ILabelModel;
import com.fenratia.galmevel.video.model.impl.LabelModelImpl;
import com.fenratia.galmevel.video.prestener.ILabelPrestener;

/**
 * Presenter over LabelModelImpl.
 */
public class LabelPrestenerImpl implements ILabelPrestener {

    /**
     * Fetched once, when the presenter is built.
     */
    private ILabelModel labelModel = LabelModelImpl.getInstance();

    @Override
    public boolean isLabeling() {
        return labelModel.isLabeling();
    }

    @Override
    public void setLabeling(boolean isLabeling) {
        labelModel.setLabeling(isLabeling);
    }
}
