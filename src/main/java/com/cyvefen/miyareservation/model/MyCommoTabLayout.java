package com.cyvefen.miyareservation.model;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Overrides the fragment-aware setTabData, handing the container and fragments to the superclass,
 * which builds the FragmentChangeManager and sets the tab entries.
 */
public class MyCommoTabLayout extends CommonTabLayout {
    public MyCommoTabLayout(Context context) {
        super(context);
    }

    @Override
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        // The superclass builds and keeps the manager, so that selecting a tab switches fragments.
        super.setTabData(tabEntitys, fa, containerViewId, fragments);
    }

}
