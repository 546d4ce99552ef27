// Stand-in for MZBannerView (MZBannerView): a banner that pages through views made by holders.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per data item, each from a new holder. A tap on a page calls the page click listener
 * with its position. After start() (once pages are set) it moves to the next page every delay,
 * from the last back to the first, until pause().
 */
public class MZBannerView extends RelativeLayout {
    private final ViewPager viewPager;
    private final List<Object> pages = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder> creator;
    private BannerPageClickListener pageClickListener;
    private int delayedTime = 3000;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!playing || pages.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // From the last page the pager jumps back to the first without animation, unlike the
            // library's looping banner, which keeps sliding forward.
            viewPager.setCurrentItem(next < pages.size() ? next : 0, next < pages.size());
            postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        // Only the pager is added here, with no page indicator, unlike the library's MZBannerView.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public <T> void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> mzHolderCreator) {
        pages.clear();
        pages.addAll(datas);
        creator = mzHolderCreator;
        viewPager.setAdapter(new BannerAdapter());
    }

    public void start() {
        if (viewPager.getAdapter() == null) {
            return;
        }
        pause();
        playing = true;
        postDelayed(nextPage, delayedTime);
    }

    public void pause() {
        playing = false;
        removeCallbacks(nextPage);
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<Object> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
