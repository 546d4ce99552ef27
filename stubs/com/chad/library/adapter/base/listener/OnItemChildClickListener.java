// Stand-in for BaseRecyclerViewAdapterHelper 2.x (listener.OnItemChildClickListener): a child-click listener added to a RecyclerView with addOnItemTouchListener.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Clicks on the child views a BaseQuickAdapter row registered with addOnClickListener arrive at
 * onItemChildClick (the adapter delivers them); by default it hands them to onSimpleItemChildClick.
 * Touches themselves are left to the list.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * This always returns false and watches no gestures, while the library's version intercepts
     * touches to detect child clicks itself.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
