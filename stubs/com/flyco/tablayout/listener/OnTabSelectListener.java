// Stand-in for FlycoTabLayout (listener.OnTabSelectListener): told when the user taps a tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** Another tab was tapped and is now current. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
