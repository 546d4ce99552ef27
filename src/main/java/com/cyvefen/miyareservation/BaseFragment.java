/*
 * Ties the fragment's EventBus subscription to its view lifecycle, so events reach it on the main
 * thread only between onViewCreated and onDestroyView. Loading dialog calls are forwarded to the
 * host screen that is captured in onAttach.
 */
package com.cyvefen.miyareservation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvefen.miyareservation.utils.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: mActivity is the host screen, and while its view exists the
 * fragment receives EventMessages in onReceiveEvent.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity, so every screen
        // that hosts these fragments has to extend it.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again each time the view is rebuilt, and EventBus refuses a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage msg) {
    }

    /**
     * mActivity is null before onAttach, and then nothing is shown.
     */
    public void showLoadingDailog() {
        if (mActivity != null) {
            mActivity.showLoadingDailog();
        }
    }

    public void dismissLoadingDailog() {
        if (mActivity != null) {
            mActivity.dismissLoadingDailog();
        }
    }
}
