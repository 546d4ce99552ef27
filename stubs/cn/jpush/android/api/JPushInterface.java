// Push stand-in for JPush (JPushInterface): keeps the alias the app sets; nothing is pushed or sent.
package cn.jpush.android.api;

import android.content.Context;

/** setAlias keeps the alias. */
public final class JPushInterface {
    private static volatile String alias;

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // Only the alias is stored here; the real JPush also registers it with its push service.
        JPushInterface.alias = alias;
    }
}
