package com.cyvefen.miyareservation.model;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.utils.FragmentChangeManager;

import java.util.ArrayList;

/**
 * Overrides the fragment-aware setTabData so that a FragmentChangeManager is built over the given
 * container and fragments, then sets the tab entries via the single-argument overload.
 */
public class MyCommoTabLayout extends CommonTabLayout {
    private FragmentChangeManager mFragmentChangeManager;
    public MyCommoTabLayout(Context context) {
        super(context);
    }

    @Override
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        // The manager is kept in this class's own private field, separate from anything the
        // superclass holds.
        this.mFragmentChangeManager = new FragmentChangeManager(fa.getSupportFragmentManager(), containerViewId, fragments);
        setTabData(tabEntitys);
    }

}
