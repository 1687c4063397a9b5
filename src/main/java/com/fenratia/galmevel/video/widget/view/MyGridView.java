/*
 * Lays out video child views in a fixed grid, with every cell reduced to 16:9. onMeasure measures
 * the children first, and onLayout uses their largest measured width and height to choose between
 * landscape and portrait layouts. The two-column modes place up to two rows, so children past the
 * fourth are not laid out. The single-column portrait mode stacks all children. setGridAdapter
 * fills the group from a RenderPagerAdapter.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.adapter.RenderPagerAdapter;
import com.fenratia.galmevel.video.contant.Configure;

public class MyGridView extends ViewGroup {

    SRLog log =new SRLog(MyGridView.class.getName(), Configure.LOG_LEVE);
    int margin = 0;
    /**
     * The column count used by both two-column layouts.
     */
    int colums = 2;

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default size, and only the AT_MOST branches below replace it with
        // the largest child sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (this.getChildCount() == 0) {
            this.setMeasuredDimension(0, 0);
        } else if (widthModel == MeasureSpec.AT_MOST && heightModel == MeasureSpec.AT_MOST) {
            this.setMeasuredDimension(getMaxWidth(), getMaxHeight());
        } else if (widthModel == MeasureSpec.AT_MOST) {
            this.setMeasuredDimension(getMaxWidth(), heightSize);
        } else if (heightModel == MeasureSpec.AT_MOST) {
            this.setMeasuredDimension(widthSize, getMaxHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        if (count == 0) {
            return;
        }
        int height = b - t;
        int width = r - l;

        // This relies on the children's measured sizes from the last onMeasure; wider than tall
        // chooses landscape.
        if (getMaxWidth() > getMaxHeight()) {
            LandScape(width, height, 2);
        } else {
            if (Configure.isGalleryPort){
                NewPortraitScreen(width,height);
            }else{
                PortraitScreen(width, height, 2);
            }
        }
    }

    private void LandScape(int MeasureW, int MeasureH, int rows) {
        int count = this.getChildCount();
        if (count == 0) {
            return;
        }
        // Example with margin 0, width 1000 and height 600: the cell is 500x300; 500*9/16=281 is
        // not above 300, so the height becomes 281.
        int childW = (MeasureW - (colums - 1) * margin) / colums;
        int childH = (MeasureH - rows * margin) / rows;

        int backupW = childW;
        int backupH = childH;
        // Whichever side would overflow 16:9 is shrunk to match the other side, in integer
        // arithmetic.
        if (childW * 9 / 16 > childH) {
            childW = childH * 16 / 9;
        } else {
            childH = childW * 9 / 16;
        }

        int indentX = 0;
        if (backupW > childW) {
            // The full width slack moves every cell to the right instead of centring it.
            indentX = backupW - childW;
        }

        // Pushes the grid down by the unused height of one cell; in the example, 300-281 gives
        // topY 19, and the second row starts at 19+281=300.
        int topY = margin + (backupH - childH);

        int index;
        int leftX;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < colums; j++) {
                index = i * colums + j;
                View childView = this.getChildAt(index);
                // With fewer children than cells, layout stops at the first empty slot.
                if (childView == null) {
                    return;
                }
                leftX = j * childW + margin * j;
                if (childW != childView.getMeasuredWidth() || childH != childView.getMeasuredHeight()) {
                    childView.measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
                }
                childView.layout(leftX + indentX, topY, leftX + indentX + childW, topY + childH);
            }
            topY += margin + childH;
        }
    }


    private void PortraitScreen(int MeasureW, int MeasureH, int rows) {
        int count = this.getChildCount();
        if (count == 0) {
            return;
        }
        int childW = (MeasureW - (colums - 1) * margin) / colums;
        // The height is halved again, so both rows fit in one half of the area. With a width of
        // 720 and height of 1280, the cell is 360x320, and the 16:9 height is 202.
        int childH = (MeasureH - rows * margin) / rows/2;

        int backupH = childH;
        if (childW * 9 / 16 > childH) {
            childW = childH * 16 / 9;
        } else {
            childH = childW * 9 / 16;
        }

        // Skips the top half and then the unused cell height; in the example, 0+320+(320-202)=438.
        int topY = margin + backupH + (backupH - childH);
        int index;
        int leftX;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < colums; j++) {
                index = i * colums + j;
                View childView = this.getChildAt(index);
                if (childView == null) {
                    return;
                }
                leftX = j * childW + margin * j;
                if (childW != childView.getMeasuredWidth() || childH != childView.getMeasuredHeight()) {
                    childView.measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
                }
                childView.layout(leftX, topY, leftX + childW, topY + childH);
            }
            topY += margin + childH;
        }
    }

    private void NewPortraitScreen(int w,int h){
        int count = this.getChildCount();
        if (count == 0) {
            return;
        }
        // Each child gets an equal share of the height. With 4 children at 720x1280, childH is
        // 320; 720*9/16=405 exceeds that, so childW becomes 320*16/9=568 and indentX becomes
        // (720-568)/2=76.
        int childH = (h-margin * count)/count;
        int childW = w;
        int backupW = childW;
        if(childW *9/16 > childH){
            childW = childH *16/9;
        }else{
            childH = childW *9/16;
        }
        // 宽度不足时水平居中
        int indentX = 0;
        if (backupW > childW) {
            indentX = (backupW -childW)/2;
        }
        int topY =0;
        for(int i =0;i< count ;i++){
            View childView = this.getChildAt(i);
            if (childView == null) {
                return;
            }
            if (childW != childView.getMeasuredWidth() || childH != childView.getMeasuredHeight()) {
                childView.measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
            }
            childView.layout(indentX, topY, indentX + childW, topY + childH);
            topY +=margin +childH;
        }
    }

    public void setGridAdapter(RenderPagerAdapter adapter) {

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i);
            if (view != null) {
                // A view can have only one parent, so it is removed from any earlier parent before
                // being added here.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                this.addView(view);
            }
        }
    }

    /**
     * Returns 0 when there are no children; onMeasure calls it only when there is at least one
     * child.
     */
    public int getMaxWidth() {
        int maxWidth = 0;
        int count = this.getChildCount();
        View childView;
        for (int i = 0; i < count; i++) {
            childView = this.getChildAt(i);
            if (childView.getMeasuredWidth() > maxWidth) {
                maxWidth = childView.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    public int getMaxHeight() {
        int maxHeight = 0;
        int count = this.getChildCount();
        View childView;
        for (int i = 0; i < count; i++) {
            childView = this.getChildAt(i);
            if (childView.getMeasuredHeight() > maxHeight) {
                maxHeight = childView.getMeasuredHeight();
            }
        }

        return maxHeight;
    }
}
