// Stand-in for the host share framework's logger (not served): writes to android.util.Log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public class SSDKLog {
    private static final SSDKLog LOG = new SSDKLog();

    public static SSDKLog b() {
        return LOG;
    }

    public void a(Throwable t) {
        Log.w("SSDKLog", t);
    }

    public void a(String tag, String message) {
        Log.i(tag, message);
    }
}
