/*
 * Builds a row of page-indicator dots, one per page, with the current page's dot drawn in the
 * selected image. setScroollLayout connects it to a ScrollLayout: each screen change updates the
 * current index and rebuilds the dots using the count from the last setPageControl call. Drag and
 * idle states are passed on to SceneModeEvent. setPageControl should run before the first screen
 * change, since count starts at 0 and a rebuild with 0 pages shows no dots.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import org.fenratia.pub.PubLogUtil;

public class PageControlView extends LinearLayout {
    String TAG = PageControlView.class.getName();
    SRLog log = new SRLog(PageControlView.class.getName(), Configure.LOG_LEVE);

    /**
     * Application context, so the dots created in setPageControl do not keep the hosting activity
     * alive.
     */
    private Context context;
    /**
     * Last page count given to setPageControl; the screen-change listener reuses it when it
     * redraws the dots.
     */
    private int count;
    private int currentPage = 0;
    private ScrollLayout mscrollLayout;

    public PageControlView(Context context) {
        super(context);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getCurrentScreenIndex() {
        return currentPage;
    }

    /**
     * ScrollLayout holds a single listener, so this replaces any listener set on it earlier.
     */
    public void setScroollLayout(ScrollLayout mscrollLayout) {
        this.mscrollLayout = mscrollLayout;
        mscrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

            @Override
            public void onScreenChange(int currentIndex) {
                // This log and the file log run before the assignment below, so they record the
                // old page next to the new index.
                log.I("翻页...onScreenChange..  currentPage:" + currentPage + "  currentIndex:" + currentIndex);

                PubLogUtil.writeToFile(TAG, "翻页...onScreenChange..  currentPage:" + currentPage + "  currentIndex:" + currentIndex);

                SceneModeEvent.getInstance().changSenceMode();
                currentPage = currentIndex;
                setPageControl(count, currentPage);
            }


            @Override
            public void onMoveScreen() {
                // Called on every drag step and animation frame, not just once per swipe.
                SceneModeEvent.getInstance().isMoveSenceMode(true);
            }


            @Override
            public void onDefaultScreen() {
                SceneModeEvent.getInstance().isMoveSenceMode(false);
            }
        });
    }

    public void setPageControl(int count, int currentLayout) {
        this.count = count;
        this.currentPage = currentLayout;
        // Dots are rebuilt from scratch on each call; with zero or one page the row stays empty.
        this.removeAllViews();
        log.E("VideoTestActivity...pageControl...总共页数count:" + count + "  currentPage: " + currentPage);
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            // Example: count 3 and currentLayout 1 gives unselected, selected, unselected.
            if (i == currentPage) {
                imageView.setImageResource(R.drawable.btn_switch_scene_selected_normal);
            } else {
                imageView.setImageResource(R.drawable.btn_switch_scene_unselected_normal);

            }

            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // LinearLayout margins are in pixels, so the 10 on each side does not scale with
            // screen density.
            layoutParams.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layoutParams);
            // When TvToolsUtil.isBox() is true, the first two dots are GONE and take no space;
            // with 4 pages, only the dots for pages 2 and 3 appear.
            if ((i == 0 || i == 1) && TvToolsUtil.isBox()) {
                imageView.setVisibility(GONE);
            }
            addView(imageView);
        }
    }
}
