package com.fenratia.galmevel.video.model;

/**
 * Whether an annotation (label) session is running.
 */
public interface ILabelModel {

    boolean isLabeling();

    void setLabeling(boolean isLabeling);

}
