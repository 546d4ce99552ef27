/*
 * Shows address entries in a RecyclerView, one item_address_list row per GetAddressListBean, and
 * passes row clicks to an OnItemClickListener along with the whole backing list. The caller fills
 * the list through notifyAdapter, either replacing it or appending to it. setEditMode switches
 * rows between a plain layout and one with a checkbox, then redraws every row. A click listener
 * must be set before any row is tapped, because onClick calls it directly.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.model.GetAddressListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {


    private Context context;
    //普通模式
    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * Any value other than MYLIVE_MODE_CHECK (0) counts as the checkbox mode, since
     * onBindViewHolder compares only against 0.
     */
    int mEditMode = MYLIVE_MODE_CHECK;
    private int secret = 0;

    private String title = "";

    private List<GetAddressListBean> myList = new ArrayList<>();

    public AddressListAdapter(Context context) {
        this.context = context;

    }

    /**
     * With isAppend false the given list object itself becomes the backing list, so later appends
     * and clears change the caller's list. With true the items are added to the current list.
     * Either way every row is rebound.
     */
    public void notifyAdapter(List<GetAddressListBean> list, boolean isAppend) {
        if (!isAppend) {
            myList = list;
        } else {
            myList.addAll(list);
        }
        this.notifyDataSetChanged();
    }


    /**
     * Empties the backing list without notifying the RecyclerView, so a redraw has to come from a
     * later call such as notifyAdapter.
     */
    public void setNullData() {
        myList.clear();
    }

    public List<GetAddressListBean> getAddressList() {
        if (myList == null) {
            myList = new ArrayList<>();
        }
        return myList;

    }

    @Override
    public AddressListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, parent, false);
        return new AddressListAdapter.ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return myList.size();
    }

    @Override
    public void onBindViewHolder(final AddressListAdapter.ViewHolder holder, int position) {
        final GetAddressListBean bean = myList.get(holder.getAdapterPosition());
        holder.name.setText(bean.getUserName());
        // Address and house number are joined with no separator, e.g. "Main St" and "12" give
        // "Main St12".
        holder.address.setText(bean.getAddress()+bean.getHouseNumber());
        holder.phone.setText(bean.getPhonenum());

        // In the default mode the checkbox is hidden. Otherwise it is shown and set explicitly
        // both ways from bean.isSelect(), so a recycled row never keeps the previous item's tick.
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.cb.setVisibility(View.GONE);
        } else {
            holder.cb.setVisibility(View.VISIBLE);
            if (bean.isSelect()) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read from the holder at click time rather than at bind time. The
                // live backing list is passed too, so the listener can read or change selection
                // flags.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(),myList);
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb;
        TextView name,phone,address;

        public ViewHolder(View view) {
            super(view);
            cb = (CheckBox) view.findViewById(R.id.item_address_box);
            name = itemView.findViewById(R.id.item_name);
            phone = itemView.findViewById(R.id.item_phone);
            address = itemView.findViewById(R.id.item_address);
        }
    }

    public interface OnItemClickListener{

        void onItemClickListener(int pos, List<GetAddressListBean> addressList);



    }

    // 声明自定义的接口
    private AddressListAdapter.OnItemClickListener mOnItemClickListener;
    // 定义方法并传给外面的使用者
    public void setOnItemClickListener(AddressListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Accepts any int as the mode and rebinds all rows so checkbox visibility follows it.
     */
    public void setEditMode(int state) {
        mEditMode = state;
        this.notifyDataSetChanged();
    }



}
