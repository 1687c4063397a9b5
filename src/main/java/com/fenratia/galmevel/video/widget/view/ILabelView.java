package com.fenratia.galmevel.video.widget.view;

/**
 * Drawing operations of the annotation overlay (LabelView): strokes drawn here or received for
 * another terminal (termId), pen, colour, size and line type, and undo / recover / clear.
 */
public interface ILabelView {
	void saveToSDCard();

	void drawLine(float x1, float y1, float x2, float y2, int termId);

	void drawRect(float x1, float y1, float x2, float y2, int termId);

	void drawAL(float x1, float y1, float x2, float y2, int termId);

	void setOnTouch(boolean isFinish);

	void setCanvasBackground(int color);

	void eraser();

	void setPaintSize(int size);

	void setPaintColor(int color);

	void setPanType(int type);

	void setLineType(int type);

	void undo();

	void setShareId(int termId);

	void recover();

	void cleanOwnOrOther(boolean isOwn);

	void redo();
}
