// Stand-in for FlycoTabLayout (listener.CustomTabEntity): one tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable id shown while the tab is current; 0 for none. */
    int getTabSelectedIcon();

    /** Drawable id shown while the tab is not current; 0 for none. */
    int getTabUnselectedIcon();
}
