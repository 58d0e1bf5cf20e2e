/*
 * Platform adapter that passes text plus either an image or a video to the Meipai app through the
 * MeipaiShareClient singleton. It does no authorization, follow, timeline or friend-list work of
 * its own. initDevInfo reads the client id and stores it in the shared client. checkAuthorize
 * returns the inherited isClientValid flag. doShare picks the media kind from the file path before
 * delegating. filterShareContent applies the inverse path rule when building the framework's
 * content summary.
 */
package cn.sharesdk.meipai;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.a.b.f;
import cn.sharesdk.meipai.entity.MeipaiBaseObject;

import java.util.HashMap;

/**
 * 美拍视频
 */
public class Meipai extends Platform {
    /**
     * Simple class name, returned by getName as this platform's name.
     */
    public static final String NAME = Meipai.class.getSimpleName();
    /**
     * Read from the "ClientID" dev info and handed to the share client, which sends it as the app
     * key.
     */
    private String clientId;

    public Meipai() {
        // Same package that MeipaiShareClient addresses its share intent to.
        pkgName = "com.meitu.meipaimv";
    }

    @Override
    protected void initDevInfo(String platname) {
        clientId = getDevinfo("ClientID");
        // The first getInstance call creates the singleton bound to this platform. The key must be
        // set here so the share bundle can carry it.
        MeipaiShareClient.getInstance(this).setAppKey(clientId);
    }

    @Override
    protected void setNetworkDevinfo() {

    }

    @Override
    protected void doAuthorize(String[] permissions) {
    }


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected int getPlatformId() {
        return 54;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    protected boolean checkAuthorize(int action, Object extra) {
        // Called only so that the shared client exists before any share. Its return value is not
        // needed.
        MeipaiShareClient.getInstance(this);
        // When the flag is false, a listener that is present gets a MeipaiClientNotExistException,
        // and false is returned.
        if (!isClientValid && null != listener) {
            listener.onError(this, action, new MeipaiClientNotExistException());
        }
        return isClientValid;
    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        final MeipaiShareClient shareClient = MeipaiShareClient.getInstance(this);
        Meipai.ShareParams meipaiParams = new Meipai.ShareParams();
        meipaiParams.setText(shareParams.getText());
        String path = shareParams.getFilePath();
        // A path ending in "mp4" or "mkv" counts as video, and anything else, including an empty
        // path, takes the image branch. The match is case-sensitive and needs no dot. For example,
        // "clip.mp4" gives TYPE_VIDEO, while "clip.MP4" or "a.jpg" gives TYPE_IMGS.
        if (TextUtils.isEmpty(path) || (!path.endsWith("mp4") && !path.endsWith("mkv"))) {
            String imagePath = shareParams.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                meipaiParams.imagePath = imagePath;
            } else {
                // With no image path set, the file path itself is used as the image, even when it
                // is empty.
                meipaiParams.imagePath = path;
            }
            meipaiParams.type = MeipaiBaseObject.TYPE_IMGS;
        } else {
            meipaiParams.videoPath = path;
            meipaiParams.type = MeipaiBaseObject.TYPE_VIDEO;
        }
        // isClientValid goes along so that share can report an error instead of launching. The
        // caller's original params are returned to the listener on success.
        shareClient.share(listener, meipaiParams, isClientValid, shareParams);
    }

    @Override
    protected void follow(String users) {

    }

    @Override
    protected void timeline(int count, int page, String users) {

    }

    @Override
    protected void userInfor(String users) {

    }

    @Override
    protected void getFriendList(int count, int page, String users) {
    }

    @Override
    protected HashMap<String, Object> getFollowings(int count, int page, String users) {
        return null;
    }

    @Override
    protected HashMap<String, Object> getFollowers(int count, int page, String users) {
        return null;
    }

    @Override
    protected HashMap<String, Object> getBilaterals(int count, int page, String users) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> rawUserList) {
        return null;
    }

    @Override
    protected void doCustomerProtocol(String url, String method, int action, HashMap<String, Object> getParams, HashMap<String, String> os) {
    }

    @Override
    protected f.a filterShareContent(Platform.ShareParams shareParams, HashMap<String, Object> s) {
        f.a con = new f.a();
        con.b = shareParams.getText();
        String path = shareParams.getFilePath();
        // This is the inverse of doShare's test: only a non-empty path that is not mp4 or mkv is
        // added to con.e. Video paths and the image path are not added.
        if (!TextUtils.isEmpty(path) && (!path.endsWith("mp4") && !path.endsWith("mkv"))) {
            con.e.add(path);
        }
        con.g = s;
        return con;
    }

    @Override
    public boolean hasShareCallback() {
        return false;
    }

    /**
     * The media chosen by doShare. type is TYPE_IMGS or TYPE_VIDEO and decides which of the two
     * paths buildMediaObject reads.
     */
    public static class ShareParams extends Platform.ShareParams {
        public String imagePath;
        public String videoPath;
        public int type;
    }
}
