/*
 * Forwards every scroll step to the listener and finds the end of a scroll by polling. Each step
 * records the position and restarts a 100 ms check, and the check reports the end only when the
 * position has not moved since it was recorded.
 */
package com.application.lillydrogerie.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll step, and the end of a scroll once the position
 * has stayed put for a short while.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private static final int END_DELAY = 100;

    private OnScrollListener onScrollListener;
    private int lastScrollX;

    public interface OnScrollListener {
        void onScrollChanged(ObservableHorizontalScrollView v, int x, int y, int oldX, int oldY);

        void onEndScroll(ObservableHorizontalScrollView v);
    }

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            // If the position differs, say 500 against a recorded 480, the check records 500 and
            // runs again 100 ms later, so only an unchanged position ends the scroll.
            if (getScrollX() == lastScrollX) {
                if (onScrollListener != null) {
                    onScrollListener.onEndScroll(ObservableHorizontalScrollView.this);
                }
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, END_DELAY);
            }
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
        lastScrollX = x;
        // Removing the pending check first keeps at most one check queued, so continuous scrolling
        // pushes the end back to 100 ms after the last step.
        removeCallbacks(endCheck);
        postDelayed(endCheck, END_DELAY);
    }
}
