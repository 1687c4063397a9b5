package com.fenratia.galmevel.video.prestener;

/**
 * Annotation (label) state of the meeting screen.
 */
public interface ILabelPrestener {
    boolean isLabeling();

    void setLabeling(boolean isLabeling);
}
