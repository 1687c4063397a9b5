package com.fenratia.galmevel.video.model.entry;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One annotation stroke: its path and the paint it was drawn with, whether this terminal drew it
 * (own) or another did, a line id, and the share it belongs to (termId).
 */
public class DrawPath {
    private Path path;
    private Paint paint;
    private boolean own;
    private int lineId;
    private int termId;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }
}
