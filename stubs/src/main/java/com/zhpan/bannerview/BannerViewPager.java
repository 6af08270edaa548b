// Stand-in for BannerViewPager (com.zhpan.bannerview.BannerViewPager, not served): really pages its
// adapter's items in a ViewPager2, turns to the next page every interval (wrapping to the first), shows
// neighbouring pages for the multi-page styles (2 = side pages visible, 8 = side pages also scaled down) and
// draws a row of round-rect indicator sliders. The indicator slide mode is accepted and not animated.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;

import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends RelativeLayout {
    private static final int PAGE_STYLE_MULTI_PAGE = 2;
    private static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;
    private static final float SIDE_PAGE_SCALE = 0.85f;

    private final ViewPager2 viewPager;
    private final IndicatorView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T, VH> adapter;
    private OnPageClickListener onPageClickListener;
    private int interval = 3000;
    private int pageMargin;
    private int revealWidth;
    private int pageStyle;
    private boolean looping;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // When the last page is passed, the pager jumps back to page 0 without animation,
                // because the adapter's count here is only the list size. The real library loops
                // by default by reporting a very large count, so its pages keep turning forward.
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
                handler.postDelayed(this, interval);
            } else {
                looping = false;
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new IndicatorView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = BannerUtils.dp2px(10);
        addView(indicator, params);
        // The wrap to the first page jumps to pages already laid out, which reports no scroll: transform them anew
        // after each layout.
        viewPager.getChildAt(0).addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> viewPager.requestTransform());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(position);
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        indicator.style = indicatorStyle;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        indicator.gap = gap;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        indicator.normalWidth = normalWidth;
        indicator.checkedWidth = checkedWidth;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        indicator.sliderHeight = height;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Gap between pages, in px. */
    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    /** How much of each neighbouring page shows in the multi-page styles, in px. */
    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        if (adapter != null) adapter.setPageClickListener(onPageClickListener);
        return this;
    }

    /** Shows the given items as pages, from the first, and starts turning them. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new IllegalStateException("You must set adapter for BannerViewPager");
        }
        stopLoop();
        adapter.setPageClickListener(onPageClickListener);
        adapter.setData(data);
        applyPageStyle();
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
        viewPager.setCurrentItem(0, false);
        indicator.setCount(adapter.getItemCount());
        indicator.setCurrent(0);
        startLoop();
    }

    private void applyPageStyle() {
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (pageMargin > 0) {
            transformer.addTransformer(new MarginPageTransformer(pageMargin));
        }
        if (pageStyle == PAGE_STYLE_MULTI_PAGE || pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            int padding = revealWidth + pageMargin;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
            viewPager.setOffscreenPageLimit(1);
            if (pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
                transformer.addTransformer(new ViewPager2.PageTransformer() {
                    @Override
                    public void transformPage(@NonNull View page, float position) {
                        float scale = 1f - (1f - SIDE_PAGE_SCALE) * Math.min(1f, Math.abs(position));
                        page.setScaleY(scale);
                    }
                });
            }
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
        viewPager.setPageTransformer(transformer);
    }

    private void startLoop() {
        if (!looping && adapter != null && adapter.getItemCount() > 1 && interval > 0) {
            looping = true;
            handler.postDelayed(nextPage, interval);
        }
    }

    private void stopLoop() {
        looping = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    /** A row of sliders, the current one in the checked colour and width; style 4 rounds them. */
    private static class IndicatorView extends View {
        private static final int STYLE_ROUND_RECT = 4;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        int style = STYLE_ROUND_RECT;
        int gap = BannerUtils.dp2px(4);
        int normalWidth = BannerUtils.dp2px(8);
        int checkedWidth = BannerUtils.dp2px(8);
        int sliderHeight = BannerUtils.dp2px(4);
        int normalColor = Color.parseColor("#8C18171C");
        int checkedColor = Color.WHITE;
        private int count;
        private int current;

        IndicatorView(Context context) {
            super(context);
        }

        void setCount(int count) {
            this.count = count;
            requestLayout();
            invalidate();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 1 ? 0 : (count - 1) * (normalWidth + gap) + checkedWidth;
            int height = count <= 1 ? 0 : sliderHeight;
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) return;
            float left = 0;
            for (int i = 0; i < count; i++) {
                int width = i == current ? checkedWidth : normalWidth;
                paint.setColor(i == current ? checkedColor : normalColor);
                rect.set(left, 0, left + width, sliderHeight);
                float radius = style == STYLE_ROUND_RECT ? sliderHeight / 2f : Math.min(width, sliderHeight) / 2f;
                canvas.drawRoundRect(rect, radius, radius, paint);
                left += width + gap;
            }
        }
    }
}
