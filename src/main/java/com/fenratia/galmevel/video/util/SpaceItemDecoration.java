/*
 * Sets an equal margin around every RecyclerView item.
 */
package com.fenratia.galmevel.video.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal space around each item of a grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their margin: with space 8, items are 16 apart but 8 from the edges.
        outRect.set(space, space, space, space);
    }
}
