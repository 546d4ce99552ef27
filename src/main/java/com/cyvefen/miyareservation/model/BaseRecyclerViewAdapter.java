/*
 * Abstract RecyclerView adapter base that gives holders click forwarding to an adapter-held
 * listener and a view lookup returning null for View.NO_ID. It also has helpers that show or hide
 * an external view by item count. Each helper registers a data observer and calls it once straight
 * away, so the view starts in the right state before any notification arrives.
 */
package com.cyvefen.miyareservation.model;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener mItemClickListener;
    /**
     * Set by the first setEmptyView call; every later call returns early, even when it passes a
     * different view.
     */
    private boolean isSetted=false;

    public OnItemClickListener getMItemClickListener() {
        return mItemClickListener;
    }

    public void setMItemClickListener(OnItemClickListener mItemClickListener) {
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
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

        }


        protected final <T extends View> T findViewById(@IdRes int id) {
            // NO_ID (-1) is answered with null without searching the item view.
            if (id == View.NO_ID) {
                return null;
            }
            return itemView.findViewById(id);
        }
    }

    public void setEmptyView(final View v) {
        if (isSetted){
            return;
        }
        isSetted=true;
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {


            @Override
            public void onChanged() {
                // Only onChanged is overridden, so the view updates on notifyDataSetChanged but
                // not on item-range notifications, whose default observer methods do nothing.
                v.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        registerAdapterDataObserver(adapterDataObserver);
        adapterDataObserver.onChanged();
    }

    public void setEmptyView2(final View v) {

        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Shown only when there is exactly one item: a count of 1 gives VISIBLE, and 0 or
                // 2 gives GONE. There is no guard here, so each call registers one more observer.
                v.setVisibility(getItemCount() == 1 ? View.VISIBLE : View.GONE);
            }
        };
        registerAdapterDataObserver(adapterDataObserver);
        adapterDataObserver.onChanged();
    }
}
