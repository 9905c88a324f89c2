/*
 * Draws a paged book on a plain Canvas. onDraw asks the PageProvider for a CurlPage for each
 * visible index, caches it in stranice, and paints its front bitmap scaled into the frame left by
 * the margins. Touch handling remembers the x of ACTION_DOWN. On ACTION_UP it moves currentIndex
 * by one or two pages through promeniStranu, which redraws and notifies the listener. Changing the
 * provider, the view mode, the margins or the view size empties the cache, so pages are rendered
 * again at the new page size. Without a provider only the background is painted.
 */
package com.application.lillydrogerie.curl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * A book of pages: draws the current page (two side by side in SHOW_TWO_PAGES) as the PageProvider
 * renders it, and turns the page with a horizontal swipe (right to left: next, left to right:
 * previous). The pages are drawn flat, without a curl animation.
 */
public class CurlView extends View {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    public interface OnPageChangeListener {
        void pageChanged(int page);
    }

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private OnPageChangeListener onPageChangeListener;
    private int viewMode = SHOW_ONE_PAGE;
    /**
     * Fractions and not pixels; onDraw multiplies them by the current width and height.
     */
    private final RectF margine = new RectF();
    private boolean allowLastPageCurl = true;
    private int bojaPozadine = Color.WHITE;
    /**
     * Index of the left or only page shown, kept between 0 and poslednjiIndeks() by
     * setCurrentIndex and by the swipe checks.
     */
    private int currentIndex = 0;
    /**
     * The x of the last ACTION_DOWN, from which ACTION_UP measures the swipe.
     */
    private float pocetakX;
    // pages already rendered for the current page size, by index
    private final SparseArray<CurlPage> stranice = new SparseArray<>();
    /**
     * Filtering smooths the bitmaps when they are scaled into the frame.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        // Cached pages came from the old provider, so they are dropped.
        stranice.clear();
        invalidate();
    }

    /**
     * The observer hears every size change; when the view already has a size, it hears it at
     * once.
     */
    public void setSizeChangedObserver(SizeChangedObserver observer) {
        this.sizeChangedObserver = observer;
        if (observer != null && getWidth() > 0 && getHeight() > 0) {
            observer.onSizeChanged(getWidth(), getHeight());
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setViewMode(int viewMode) {
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            // Two-page mode halves the width of each page, so pages rendered for the old mode no
            // longer fit.
            stranice.clear();
            invalidate();
        }
    }

    /**
     * Margins as fractions of the view's width (left, right) and height (top, bottom).
     */
    public void setMargins(float left, float top, float right, float bottom) {
        margine.set(left, top, right, bottom);
        stranice.clear();
        invalidate();
    }

    /**
     * When false, the last page can't be turned away, so the book never ends on an empty page.
     */
    public void setAllowLastPageCurl(boolean allowLastPageCurl) {
        this.allowLastPageCurl = allowLastPageCurl;
    }

    @Override
    public void setBackgroundColor(int color) {
        bojaPozadine = color;
        // The background is not part of the cached pages, so no cache clear is needed here.
        invalidate();
    }

    public void setCurrentIndex(int index) {
        // For example, with 5 pages and allowLastPageCurl true, setCurrentIndex(7) gives 5, and
        // setCurrentIndex(-2) gives 0.
        currentIndex = Math.max(0, Math.min(index, poslednjiIndeks()));
        invalidate();
    }

    private int poslednjiIndeks() {
        int brojStrana = pageProvider == null ? 0 : pageProvider.getPageCount();
        // With 5 pages this gives 5 when the last page may be turned, so the view can sit one past
        // the last page and show nothing there, and 4 otherwise. Zero pages give 0.
        return Math.max(0, allowLastPageCurl ? brojStrana : brojStrana - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pages were rendered for the old size, so they must be drawn again.
        stranice.clear();
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bojaPozadine);
        if (pageProvider == null) {
            return;
        }
        int brojStrana = pageProvider.getPageCount();
        // For example, a 1000-pixel width with left and right margins of 0.1 gives a frame from
        // 100 to 900.
        Rect okvir = new Rect((int) (margine.left * getWidth()), (int) (margine.top * getHeight()),
                getWidth() - (int) (margine.right * getWidth()), getHeight() - (int) (margine.bottom * getHeight()));
        SparseArray<CurlPage> prikazane = new SparseArray<>();
        if (viewMode == SHOW_TWO_PAGES) {
            int sredina = okvir.centerX();
            nacrtajStranu(canvas, new Rect(okvir.left, okvir.top, sredina, okvir.bottom), currentIndex, brojStrana, prikazane);
            nacrtajStranu(canvas, new Rect(sredina, okvir.top, okvir.right, okvir.bottom), currentIndex + 1, brojStrana, prikazane);
        } else {
            nacrtajStranu(canvas, okvir, currentIndex, brojStrana, prikazane);
        }
        // only the pages on screen stay rendered
        stranice.clear();
        for (int i = 0; i < prikazane.size(); i++) {
            stranice.put(prikazane.keyAt(i), prikazane.valueAt(i));
        }
    }

    private void nacrtajStranu(Canvas canvas, Rect okvir, int index, int brojStrana, SparseArray<CurlPage> prikazane) {
        // An index at or past the page count, such as the empty page after the last, leaves its
        // half blank. A frame with no area is skipped before the provider is asked to render at
        // that size.
        if (index >= brojStrana || okvir.width() <= 0 || okvir.height() <= 0) {
            return;
        }
        CurlPage strana = stranice.get(index);
        if (strana == null) {
            strana = new CurlPage();
            // The provider is called only on a cache miss, and it must set a front texture for the
            // page to draw.
            pageProvider.updatePage(strana, okvir.width(), okvir.height(), index);
        }
        prikazane.put(index, strana);
        canvas.drawBitmap(strana.getSlikaPrednja(), null, okvir, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pocetakX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float pomak = event.getX() - pocetakX;
                int korak = viewMode == SHOW_TWO_PAGES ? 2 : 1;
                // The swipe must be longer than an eighth of the width, for example 100 pixels on
                // an 800-pixel view. In two-page mode with 5 pages and the last page allowed,
                // index 4 cannot move on, because 4 + 2 exceeds 5.
                if (pomak < -getWidth() / 8f && currentIndex + korak <= poslednjiIndeks()) {
                    promeniStranu(currentIndex + korak);
                } else if (pomak > getWidth() / 8f && currentIndex > 0) {
                    // Going back is clamped at 0, so in two-page mode index 1 goes to 0.
                    promeniStranu(Math.max(0, currentIndex - korak));
                }
                break;
        }
        // Consuming ACTION_DOWN is what lets the view receive the ACTION_UP that ends the swipe.
        return true;
    }

    private void promeniStranu(int index) {
        currentIndex = index;
        invalidate();
        if (onPageChangeListener != null) {
            // The listener hears the new index only after a swipe, not after setCurrentIndex.
            onPageChangeListener.pageChanged(index);
        }
    }
}
