/*
 * Horizontal pager that places its children side by side, each one measured to the layout's full
 * size. Dragging with a finger moves the content, clamped to the first and last child. On release,
 * a Scroller animates to the previous or next screen if the fling is fast enough, and otherwise to
 * the nearest screen. onInterceptTouchEvent decides when a drag is taken from the children, and it
 * shares the last touch position and touch state with onTouchEvent. Screen changes, movement and
 * settling are reported through OnScreenChangeListener.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;

public class ScrollLayout extends ViewGroup {
    /**
     * Length of an animated snap in milliseconds, passed to Scroller.startScroll.
     */
    private final int during = 250;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Fling threshold in pixels per second, because the velocity is computed with a 1000 ms unit.
     */
    private static final int SNAP_VELOCITY = 600;
    SRLog log = new SRLog(ScrollLayout.class.getName(), Configure.LOG_LEVE);
    private int mDefaultScreen = 0;
    /**
     * Index of the current screen; onMeasure uses it to set the scroll offset, and fling decisions
     * start from it.
     */
    private int mCurScreen;
    /**
     * Written by onInterceptTouchEvent and reset to rest on up or cancel; any value other than
     * rest makes later moves get intercepted.
     */
    private int mTouchState = TOUCH_STATE_REST;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private OnScreenChangeListener onScreenChangeListener;
    /**
     * When true, interception is left to ViewGroup's default instead of the drag detection below.
     */
    private boolean ownSendShare = false;
    /**
     * Set through setOnScroll; while true, onTouchEvent ignores every touch.
     */
    private boolean isShareScroll = false;

    /**
     * When false, snaps jump without animation and touches are not handled.
     */
    private boolean isScroll = true;
    /**
     * True while a drag or snap animation is running; onMeasure does not reset the scroll offset
     * during that time, so a re-measure does not cut the motion short.
     */
    private boolean isScrolling = false;

    /**
     * Left edge of the first child and right edge of the last child, found in onLayout;
     * ACTION_MOVE keeps the visible window between them.
     */
    private int leftBorder;
    private int rightBorder;
    /**
     * Holds the last child visited by onLayout.
     */
    private View childView;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScroller = new Scroller(context);
        mCurScreen = mDefaultScreen;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out left to right at their measured widths, skipping GONE ones. With
        // width 1080 and all children visible, child i starts at i*1080.
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

        // The borders come from the first and last child whatever their visibility.
        if (getChildAt(0) != null) {
            leftBorder = getChildAt(0).getLeft();
        }

        if (getChildAt(getChildCount() - 1) != null) {
            rightBorder = getChildAt(getChildCount() - 1).getRight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        try {
            // If either dimension is not EXACTLY, the exception is caught below, so the pass ends
            // without measuring any children.
            if (widthMode != MeasureSpec.EXACTLY) {
                throw new IllegalStateException(
                        "CopyScrollLayout only canmCurScreen run at EXACTLY mode!");
            }

            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.EXACTLY) {
                throw new IllegalStateException(
                        "CopyScrollLayout only can run at EXACTLY mode!");
            }

            // The children are given the same width and height as the
            // workspace
            final int count = getChildCount();
            // Each child gets the parent's own specs, so one screen equals one layout width, which
            // the index-to-offset math depends on.
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }

            // Keeps the offset on the current screen after a resize; for example, screen 2 at
            // width 1080 gives scrollX 2160.
            if (isScrolling == false) {
                scrollTo(mCurScreen * width, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // 滑到离当前位置最近的一屏
    public void snapToDestination(boolean bear) {
        final int screenWidth = getWidth();
        // Rounds to the nearest screen. With width 1000, scrollX 1499 gives (1499+500)/1000 = 1,
        // and scrollX 1500 gives 2.
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }

    /**
     * 翻页
     */
    public void snapToScreen(int whichScreen) {
        if (!isScroll) {    //不让滑动
            setToScreen(whichScreen);
        } else   //默认滑动
            scrollToScreen(whichScreen);
    }

    public void scrollToScreen(int whichScreen) {
        // Clamps to the child range; with 3 children, 5 becomes 2 and -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // If the layout is already on that screen, nothing happens and the listener is not called.
        if (getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            // Only starts the Scroller; computeScroll moves the view frame by frame. The listener
            // below hears the new index when the animation starts, not when it ends.
            mScroller.startScroll(getScrollX(), 0, delta, 0, during);
            mCurScreen = whichScreen;
            invalidate(); // Redraw the layout
            if (onScreenChangeListener != null) {
                onScreenChangeListener.onScreenChange(mCurScreen);
            }
        }
    }

    public void setToScreen(int whichScreen) {
        // Screen 0 is applied without calling the listener; any other index is clamped and then
        // reported.
        if (whichScreen == 0) {
            this.mCurScreen = (whichScreen);
            scrollTo(0, 0);
        } else {
            whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
            this.mCurScreen = (whichScreen);
            scrollTo(whichScreen * getWidth(), 0);
            if (onScreenChangeListener != null) {
                onScreenChangeListener.onScreenChange(mCurScreen);
            }
        }
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    @Override
    public void computeScroll() {

        // computeScrollOffset is true while an animation is active. postInvalidate asks for
        // another frame, so this runs again until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();

            // The last frame clears isScrolling and reports onDefaultScreen; every earlier frame
            // reports onMoveScreen.
            if (mScroller.isFinished()) {
                isScrolling = false;
                if (!isScrolling) {   //No scheduled updates
                    if (onScreenChangeListener != null) {
                        onScreenChangeListener.onDefaultScreen();
                    }
                }
            } else {
                isScrolling = true;
                if (onScreenChangeListener != null) {
                    onScreenChangeListener.onMoveScreen();
                }
            }
        }
        super.computeScroll();
    }


    /**
     * Animates back to the current screen, with l used as the screen width. Unlike scrollToScreen,
     * it does not change mCurScreen and does not call the listener.
     */
    public void onChangeScreen(boolean changed, int l, int t) {
        if (getScrollX() != (mCurScreen * l)) {
            final int delta = mCurScreen * l - getScrollX();
            mScroller.startScroll(getScrollX(), 0, delta, 0, during);
            invalidate(); // Redraw the layout
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isScroll)  //不让滑动
            return false;
        if (isShareScroll) {
            return false;
        }
        // The tracker is created on first use and recycled on up or cancel, so each gesture gets a
        // fresh one.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running snap lets the finger take over at the current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mLastMotionY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which moves the content right.
                int deltaX = (int) (mLastMotionX - x);

                // Clamps at the edges. With leftBorder 0, scrollX 10 and deltaX -30, the view is
                // pinned at 0. The last position is not updated here, so the delta keeps growing
                // while the finger is past the edge.
                if (getScrollX() + deltaX < leftBorder) {
                    scrollTo(leftBorder, 0);
                    return true;
                } else if (getScrollX() + getWidth() + deltaX > rightBorder) {
                    scrollTo(rightBorder - getWidth(), 0);
                    return true;
                }

                int deltaY = (int) (mLastMotionY - y);
                // A mostly vertical move, such as dx 50 and dy 20, is skipped without updating the
                // last position, so horizontal travel builds up until it reaches 200.
                if (Math.abs(deltaX) < 200 && Math.abs(deltaY) > 10) {
                    break;
                }
                mLastMotionY = y;
                mLastMotionX = x;
                if (deltaX != 0) {// only report movement when there is a horizontal delta
                    isScrolling = true;
                    if (onScreenChangeListener != null) {
                        onScreenChangeListener.onMoveScreen();
                    }
                }
                scrollBy(deltaX, 0);
                break;

            case MotionEvent.ACTION_UP:

                final VelocityTracker velocityTracker = mVelocityTracker;
                // The velocity is in pixels per second; a positive value means the finger moved
                // right.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                // For example, velocityX 800 on screen 2 snaps to screen 1; slower releases go to
                // the nearest screen.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY
                        && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination(true);
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                mTouchState = TOUCH_STATE_REST;

                break;

            case MotionEvent.ACTION_CANCEL:
                isScrolling = false;
                snapToDestination(true);
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }

        // Every event is consumed once dragging is enabled, so children do not get moves this
        // layout has taken.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ownSendShare) {  //own发送桌面共享
            try {
                // IllegalArgumentException from the default handling is logged, and the event is
                // left to the child.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ae) {
                ae.printStackTrace();
                return false;
            }
        } else {
            final int action = ev.getAction();

            // Once scrolling has started, later moves are taken right away without checking the
            // slop again.
            if ((action == MotionEvent.ACTION_MOVE)
                    && (mTouchState != TOUCH_STATE_REST)) {
                return true;
            }

            final float x = ev.getX();
            final float y = ev.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // These are the fields onTouchEvent also uses, so a drag taken on a later move
                    // measures from this down point.
                    mLastMotionX = x;
                    mLastMotionY = y;
                    // A down during a running snap is intercepted at once, so the touch stops the
                    // moving page instead of reaching a child.
                    mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;

                    break;

                case MotionEvent.ACTION_MOVE:
                    final int xDiff = (int) Math.abs(mLastMotionX - x);
                    // Only horizontal travel beyond the system touch slop starts interception;
                    // vertical movement alone never does.
                    if (xDiff > mTouchSlop) {
                        mTouchState = TOUCH_STATE_SCROLLING;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchState = TOUCH_STATE_REST;
                    break;
            }

            return mTouchState != TOUCH_STATE_REST;
        }
    }

    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }

    public void setOwnSendShare(boolean ownSendShare) {
        this.ownSendShare = ownSendShare;
    }

    public void setOnScroll(boolean onScroll) {
        this.isShareScroll = onScroll;
    }

    /**
     * onScreenChange receives the target index when a snap starts or a jump happens; onMoveScreen
     * fires on drag steps and animation frames; onDefaultScreen fires when an animation finishes.
     */
    public interface OnScreenChangeListener {
        void onScreenChange(int currentIndex);

        void onMoveScreen();  // 移动时

        void onDefaultScreen();  // 不移动
    }
}
