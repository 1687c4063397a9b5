package com.fenratia.galmevel.video.adapter;

import android.view.View;

/**
 * Supplies the tiles of one gallery page to MyGridView.setGridAdapter: getCount tiles, each
 * built by getView(position).
 */
public abstract class RenderPagerAdapter {

    public abstract int getCount();

    public abstract View getView(int position);
}
