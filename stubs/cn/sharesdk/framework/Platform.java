// Stand-in for the host share framework's Platform (the host is its maker's and is not served):
// only what the plug-in calls or overrides, and the calls the host's user makes.
package cn.sharesdk.framework;

import android.content.pm.PackageManager;

import cn.sharesdk.framework.a.b.f;
import cn.sharesdk.framework.utils.SSDKLog;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 8;

    protected String pkgName;
    protected boolean isClientValid;
    protected PlatformActionListener listener;
    private final HashMap<String, String> devInfo = new HashMap<String, String>();

    public void setDevinfo(String key, String value) {
        devInfo.put(key, value);
    }

    public String getDevinfo(String key) {
        return devInfo.get(key);
    }

    /** Keeps a listener that hands every callback on to l, logging the share record of a completed share first. */
    public void setPlatformActionListener(final PlatformActionListener l) {
        listener = new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (action == ACTION_SHARE) {
                    f.a record = filterShareContent((ShareParams) res.get("ShareParams"), res);
                    SSDKLog.b().a("Platform", "shared " + getName() + ": text " + record.b + ", images " + record.e);
                }
                l.onComplete(platform, action, res);
            }

            public void onError(Platform platform, int action, Throwable t) {
                l.onError(platform, action, t);
            }

            public void onCancel(Platform platform, int action) {
                l.onCancel(platform, action);
            }
        };
    }

    public void share(ShareParams params) {
        initDevInfo(getName());
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            isClientValid = true;
        } catch (PackageManager.NameNotFoundException e) {
            isClientValid = false;
        }
        if (checkAuthorize(ACTION_SHARE, params)) {
            doShare(params);
        }
    }

    protected abstract void initDevInfo(String platname);

    protected abstract void setNetworkDevinfo();

    protected abstract void doAuthorize(String[] permissions);

    public abstract String getName();

    protected abstract int getPlatformId();

    public abstract int getVersion();

    protected abstract boolean checkAuthorize(int action, Object extra);

    protected abstract void doShare(ShareParams shareParams);

    protected abstract void follow(String users);

    protected abstract void timeline(int count, int page, String users);

    protected abstract void userInfor(String users);

    protected abstract void getFriendList(int count, int page, String users);

    protected abstract HashMap<String, Object> getFollowings(int count, int page, String users);

    protected abstract HashMap<String, Object> getFollowers(int count, int page, String users);

    protected abstract HashMap<String, Object> getBilaterals(int count, int page, String users);

    protected abstract HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> rawUserList);

    protected abstract void doCustomerProtocol(String url, String method, int action, HashMap<String, Object> getParams, HashMap<String, String> os);

    protected abstract f.a filterShareContent(ShareParams shareParams, HashMap<String, Object> res);

    public abstract boolean hasShareCallback();

    public static class ShareParams {
        private String text;
        private String filePath;
        private String imagePath;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
