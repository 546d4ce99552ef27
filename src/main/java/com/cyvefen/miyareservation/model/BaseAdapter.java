/*
 * Abstract RecyclerView adapter base that forwards item clicks to a listener held on the adapter.
 * Each holder built from the inner ViewHolder attaches a click handler at construction. The
 * handler reads the listener at click time, so a listener set later still applies, and a null
 * listener makes clicks do nothing.
 */
package com.cyvefen.miyareservation.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BaseRecyclerViewAdapter.OnItemClickListener mItemClickListener;

    public BaseRecyclerViewAdapter.OnItemClickListener getMItemClickListener() {
        return mItemClickListener;
    }

    public void setMItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mItemClickListener) {
                        // The position is read at click time and can be RecyclerView.NO_POSITION
                        // (-1) if the item was removed. It is passed on unchanged.
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
