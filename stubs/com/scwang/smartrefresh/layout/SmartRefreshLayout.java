// Stand-in for SmartRefreshLayout 1.x (SmartRefreshLayout): a container that pulls its content down to refresh and up to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view (the list). Dragging down while the list is at its top, past the
 * header's height, refreshes: the header stays shown and onRefresh runs until finishRefresh.
 * Dragging up while the list is at its end does the same with the footer and onLoadMore, once a
 * load-more listener is set. autoRefresh and autoLoadMore start the same from code.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private int drag = DRAG_NONE;
    private float downY;
    private float offset;

    private final Runnable endRefresh = new Runnable() {
        @Override
        public void run() {
            if (state == REFRESHING) {
                state = IDLE;
                moveTo(0);
            }
        }
    };

    private final Runnable endLoadMore = new Runnable() {
        @Override
        public void run() {
            if (state == LOADING) {
                state = IDLE;
                moveTo(0);
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        header = statusText(context);
        footer = statusText(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
    }

    private static TextView statusText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#666666"));
        text.setVisibility(GONE);
        return text;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(endRefresh);
        postDelayed(endRefresh, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(endLoadMore);
        postDelayed(endLoadMore, Math.max(0, delayed));
        return this;
    }

    /** Starts a refresh as a pull would; false if one is running or no listener is set. */
    public boolean autoRefresh() {
        if (state != IDLE || refreshListener == null) {
            return false;
        }
        state = REFRESHING;
        moveTo(triggerDistance);
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as a pull up would; false if one is running or no listener is set. */
    public boolean autoLoadMore() {
        if (state != IDLE || loadMoreListener == null) {
            return false;
        }
        state = LOADING;
        moveTo(-triggerDistance);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE && !startDrag(ev.getY())) {
                    return true;
                }
                float dy = (ev.getY() - downY) / 2f;
                if (drag == DRAG_DOWN) {
                    moveTo(Math.min(Math.max(dy, 0), triggerDistance * 2));
                } else {
                    moveTo(Math.max(Math.min(dy, 0), -triggerDistance * 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int released = drag;
                drag = DRAG_NONE;
                if (released == DRAG_DOWN && offset >= triggerDistance) {
                    moveTo(0);
                    autoRefresh();
                } else if (released == DRAG_UP && -offset >= triggerDistance) {
                    moveTo(0);
                    autoLoadMore();
                } else if (released != DRAG_NONE) {
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    /** Begins a pull when the finger has moved far enough towards an edge the list cannot scroll past. */
    private boolean startDrag(float y) {
        if (state != IDLE) {
            return false;
        }
        float dy = y - downY;
        View target = scrollTarget(content());
        if (dy > touchSlop && refreshListener != null && (target == null || !target.canScrollVertically(-1))) {
            drag = DRAG_DOWN;
        } else if (dy < -touchSlop && loadMoreListener != null && (target == null || !target.canScrollVertically(1))) {
            drag = DRAG_UP;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    /**
     * The content and header jump straight to the new offset with no animation, unlike the
     * library, which animates the spring back.
     */
    private void moveTo(float newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(newOffset);
        }
        header.setVisibility(newOffset > 0 ? VISIBLE : GONE);
        header.setTranslationY(newOffset - triggerDistance);
        header.setText(state == REFRESHING ? "正在刷新..." : newOffset >= triggerDistance ? "释放立即刷新" : "下拉可以刷新");
        footer.setVisibility(newOffset < 0 ? VISIBLE : GONE);
        footer.setTranslationY(triggerDistance + newOffset);
        footer.setText(state == LOADING ? "正在加载..." : -newOffset >= triggerDistance ? "释放立即加载" : "上拉加载更多");
    }

    /** The hosted view: the first child that is not the header or footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** The first scrolling list inside the content, or the content itself. */
    private static View scrollTarget(View view) {
        if (view == null || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    View found = scrollTarget(child);
                    if (found instanceof RecyclerView || found instanceof AbsListView || found instanceof ScrollView) {
                        return found;
                    }
                }
            }
        }
        return view;
    }
}
