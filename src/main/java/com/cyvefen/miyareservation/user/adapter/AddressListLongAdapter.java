/*
 * Binds each GetAddressListBean to the caller-supplied layout through BaseQuickAdapter, filling
 * name, address and phone the same way as the plain address rows, but with no checkbox and no
 * click handling.
 */
package com.cyvefen.miyareservation.user.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.model.GetAddressListBean;

import java.util.List;

public class AddressListLongAdapter extends BaseQuickAdapter<GetAddressListBean, BaseViewHolder> {


    public AddressListLongAdapter(int layoutResId, @Nullable List<GetAddressListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAddressListBean item) {

        helper.setText(R.id.item_name,item.getUserName());
        // Address and house number are joined with nothing between them.
        helper.setText(R.id.item_address,item.getAddress()+item.getHouseNumber());
        helper.setText(R.id.item_phone,item.getPhonenum());
    }
}
