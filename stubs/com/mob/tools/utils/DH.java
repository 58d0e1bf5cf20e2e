// Stand-in for the host framework's device helper (not served): answers from the PackageManager at once.
package com.mob.tools.utils;

import android.content.Context;

import com.mob.MobSDK;

public class DH {
    public static DHRequester requester(Context context) {
        return new DHRequester(context);
    }

    public static class DHRequester {
        private final Context context;

        DHRequester(Context context) {
            this.context = context;
        }

        public DHRequester getAppName() {
            return this;
        }

        public void request(DHResponder responder) {
            responder.onResponse(new DHResponse(String.valueOf(
                    context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))));
        }
    }

    public interface DHResponder {
        void onResponse(DHResponse response);
    }

    public static class DHResponse {
        private final String appName;

        DHResponse(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    public static class SyncMtd {
        public static String getPackageName() {
            return MobSDK.getContext().getPackageName();
        }
    }
}
