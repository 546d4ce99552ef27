/*
 * Hosts the order list screen: a CommonTabLayout with five titled tabs, each tied by index to one
 * of five child fragments that are shown in R.id.id_orderform_framlayout. The child fragments are
 * created once in the constructor, while the tab bar is rebuilt in setSelectBar each time the view
 * is created. The order of mFragments has to match mTitles so that each title opens its own page.
 */
package com.cyvefen.miyareservation.orderform.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvefen.miyareservation.BaseFragment;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.orderform.TabEntity;

import java.util.ArrayList;

public class OrderFormFragment extends BaseFragment {

   private TextView  idTitlebarCenterText,idTitlebarRightText;
   private ImageView idTitlebarLeftImage;
   private CommonTabLayout commonTabLayout;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles: all, in-store service, home service, paid, unpaid; mFragments is filled in this
     * same order.
     */
    private String[] mTitles = {"全部", "到店服务", "上门服务", "已付款","待付款"};

    OrderAllFragment orderAllFragment;
    OrderHomeFragment orderHomeFragment;
    OrderMoneyNoFragment orderMoneyNoFragment;
    OrderMoneyReadyFragment orderMoneyReadyFragment;
    OrderShopFragment orderShopFragment;

    /**
     * Children are created once per instance, so a recreated view reuses the same fragment
     * objects.
     */
    public OrderFormFragment(){
        orderAllFragment = new OrderAllFragment();
        orderHomeFragment = new OrderHomeFragment();
        orderMoneyNoFragment = new OrderMoneyNoFragment();
        orderMoneyReadyFragment = new OrderMoneyReadyFragment();
        orderShopFragment = new OrderShopFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orderform, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
    }

    private void initView(View view) {
        commonTabLayout = view.findViewById(R.id.id_orderform_selectbar);
        idTitlebarLeftImage =  view.findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText =  view.findViewById(R.id.id_titlebar_title);
        idTitlebarRightText =  view.findViewById(R.id.id_titlebar_mune);

        idTitlebarCenterText.setText(R.string.title_order);

        setSelectBar();

    }

    private void setSelectBar() {
        // A view made again while this fragment lives finds the tabs and pages of the last one:
        // those pages leave the activity, and both lists are filled anew.
        FragmentTransaction last = getActivity().getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            last.remove(fragment);
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        last.commitAllowingStateLoss();
        mFragments.clear();
        mTabEntities.clear();
        // Added in tab order so that index i matches mTitles[i].
        mFragments.add(orderAllFragment);
        mFragments.add(orderShopFragment);
        mFragments.add(orderHomeFragment);
        mFragments.add(orderMoneyReadyFragment);
        mFragments.add(orderMoneyNoFragment);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        // The tab layout gets the activity for its fragment manager and swaps the matching page
        // into the frame layout when a tab changes.
        commonTabLayout.setTabData(mTabEntities, getActivity(), R.id.id_orderform_framlayout, mFragments);
        // Both callbacks are empty, so page switching is left to the tab layout itself.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initData() {

    }
}
