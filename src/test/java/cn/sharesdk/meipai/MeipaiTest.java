/*
 * Drives the Meipai plug-in under Robolectric the way the host and the Meipai app would, then
 * checks the intent it launches, the media it packs, the callbacks it makes and its helpers. Each
 * test starts from setUp's fresh platform, whose listener records every callback as one string in
 * calls. share() plays the host's launch: it builds the plug-in's page Activity and returns the
 * second intent, the one that page starts, and media() decodes the parcelled payload from that
 * intent. reply() hands a built answer intent to a ShareActivity to play Meipai's side.
 */
package cn.sharesdk.meipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Parcel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.a.b.f;
import cn.sharesdk.meipai.entity.MeipaiBaseObject;
import cn.sharesdk.meipai.entity.MeipaiImageObject;
import cn.sharesdk.meipai.entity.MeipaiVideoObject;

import com.mob.MobSDK;
import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeipaiTest {
    /**
     * Holds one entry per callback, in order, so a single assertEquals checks both which callbacks
     * came and how many; the reply loop clears it before each code.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Writes the action as its number and res or t through toString, so the tests build their
     * expected strings the same way from Platform's constants.
     */
    private final PlatformActionListener listener = new PlatformActionListener() {
        public void onComplete(Platform p, int action, HashMap<String, Object> res) {
            calls.add("complete " + action + " " + res);
        }

        public void onError(Platform p, int action, Throwable t) {
            calls.add("error " + action + " " + t);
        }

        public void onCancel(Platform p, int action) {
            calls.add("cancel " + action);
        }
    };
    private Application app;
    private Meipai platform;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MobSDK.init must run before any share, because Platform.share looks up the client
        // through MobSDK.getContext().
        MobSDK.init(app);
        platform = new Meipai();
        // sharesVideoWithTextKeyAndCallerToMeipai expects the value stored under "ClientID" to
        // come back as the 3trd_app_key extra.
        platform.setDevinfo("ClientID", "KEY");
        // Platform wraps this listener, so a completed share passes through filterShareContent and
        // is logged before it reaches calls.
        platform.setPlatformActionListener(listener);
    }

    private void installMeipai() {
        PackageInfo meipai = new PackageInfo();
        meipai.packageName = "com.meitu.meipaimv";
        // Without this package Platform.share finds no client, and
        // reportsMissingMeipaiAndLaunchesNothing expects only an error and no launch.
        shadowOf(app.getPackageManager()).installPackage(meipai);
    }

    /**
     * Any argument may be null; ShareParams stores each one as given.
     */
    private static Platform.ShareParams params(String text, String file, String image) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setFilePath(file);
        params.setImagePath(image);
        return params;
    }

    /** Shares as the host does and returns the intent launched to Meipai, or null. */
    private Intent share(Platform.ShareParams params) {
        platform.share(params);
        // The first started intent is not Meipai's but the host Activity for the plug-in's own
        // page; null here means nothing was launched, as when Meipai is not installed.
        Intent page = shadowOf(app).getNextStartedActivity();
        if (page == null) {
            return null;
        }
        // Robolectric does not create started Activities by itself; building the host runs its
        // onCreate, which takes the page from FakeActivity's map and runs it, and the page then
        // starts the intent read on the next line.
        Robolectric.buildActivity(FakeActivity.HostActivity.class, page).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private static MeipaiBaseObject media(Intent sent) {
        // The media object travels as a marshalled Parcel held in a byte array.
        byte[] bytes = sent.getByteArrayExtra("mp_message_media");
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it is rewound to 0 before the creator
        // reads.
        parcel.setDataPosition(0);
        // A missing media type reads as -1, and any type other than TYPE_VIDEO is decoded as an
        // image.
        return sent.getIntExtra("constatnt_media_type", -1) == MeipaiBaseObject.TYPE_VIDEO
                ? MeipaiVideoObject.CREATOR.createFromParcel(parcel)
                : MeipaiImageObject.CREATOR.createFromParcel(parcel);
    }

    private static String imagePath(Intent sent) {
        // Checks for type 1 before the cast, so a share sent as video fails on this assertion
        // instead of being read through the image creator.
        assertEquals(1, sent.getIntExtra("constatnt_media_type", -1));
        return ((MeipaiImageObject) media(sent)).imagePath;
    }

    /** Shows Meipai's reply to a ShareActivity and returns its host Activity. */
    private Activity reply(Intent sent, Intent answer) {
        ShareActivity page = new ShareActivity();
        // The sent intent lets the page match the reply's mp_transaction against it; the page gets
        // no ShareParams here, which is why a completion reports ShareParams=null.
        page.setListenerPlatform(listener, platform, sent);
        // The answer's extras ride on the host intent that show starts; building that host below
        // runs the page so it acts on the reply.
        page.show(app, answer);
        return Robolectric.buildActivity(FakeActivity.HostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sharesVideoWithTextKeyAndCallerToMeipai() {
        installMeipai();
        Platform.ShareParams params = params("hello", "/sdcard/clip.mp4", null);
        Intent sent = share(params);
        assertEquals("com.meitu.mp.sdk.action.ACTION_SHARE", sent.getAction());
        assertEquals("com.meitu.meipaimv", sent.getPackage());
        assertEquals(0, sent.getIntExtra("mp_command_type", -1));
        assertEquals(0, sent.getIntExtra("constatnt_media_type", -1));
        assertEquals(0, sent.getIntExtra("req_scene", -1));
        // The transaction id only has to be non-empty here; the reply tests echo it back.
        assertFalse(sent.getStringExtra("mp_transaction").isEmpty());
        assertEquals("hello", sent.getStringExtra("mp_message_text_plus"));
        assertEquals("/sdcard/clip.mp4", ((MeipaiVideoObject) media(sent)).videoPath);
        assertEquals("KEY", sent.getStringExtra("3trd_app_key"));
        assertEquals(app.getPackageName(), sent.getStringExtra("3trd_package_name"));
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                sent.getStringExtra("3trd_app_name"));
        assertEquals("1.5.0", sent.getStringExtra("meipai_sdk_version_name"));
        assertEquals(150, sent.getIntExtra("meipai_sdk_version_code", -1));
        // This test sets no certificates for the app, so no signature extra is expected.
        assertNull(sent.getStringExtra("3trd_keystore_signature"));
        // Exactly one completion is expected, whose map holds the same ShareParams under
        // "ShareParams" and is compared through its toString.
        assertEquals(Collections.singletonList("complete " + Platform.ACTION_SHARE + " {ShareParams=" + params + "}"), calls);
    }

    @Test
    public void picksVideoOrImageByCaseSensitiveSuffix() {
        installMeipai();
        // "/a.mkv" goes as video; "/clip.MP4" goes as an image carrying the file path, because the
        // suffix check is case-sensitive; with "/a.jpg" and an image "/p.png" the image path wins;
        // an empty file path also falls back to the image path.
        assertEquals("/a.mkv", ((MeipaiVideoObject) media(share(params(null, "/a.mkv", null)))).videoPath);
        assertEquals("/clip.MP4", imagePath(share(params(null, "/clip.MP4", null))));
        assertEquals("/p.png", imagePath(share(params(null, "/a.jpg", "/p.png"))));
        assertEquals("/p.png", imagePath(share(params(null, "", "/p.png"))));
    }

    @Test
    public void reportsMissingMeipaiAndLaunchesNothing() {
        assertNull(share(params("hello", "/a.mp4", null)));
        assertEquals(Collections.singletonList("error " + Platform.ACTION_SHARE + " "
                + new MeipaiClientNotExistException()), calls);
    }

    @Test
    public void turnsEachReplyCodeIntoItsCallbackAndFinishes() {
        installMeipai();
        Intent sent = share(params("hello", "/a.mp4", null));
        // Expected per code: 0 completes, -2 cancels, -3 is a share error, -4 and -5 are
        // authorizing errors carrying the reply's message, and an unknown code such as 7 gives no
        // callback, marked by null in expected.
        int[] codes = {0, -2, -3, -4, -5, 7};
        String[] expected = {
                "complete " + Platform.ACTION_SHARE + " {ShareParams=null}",
                "cancel " + Platform.ACTION_SHARE,
                "error " + Platform.ACTION_SHARE + " java.lang.Throwable: onResponse ERR_SENT_FAILED why",
                "error " + Platform.ACTION_AUTHORIZING + " java.lang.Throwable: onResponse ERR_AUTH_DENIED why",
                "error " + Platform.ACTION_AUTHORIZING + " java.lang.Throwable: onResponse ERR_UNSUPPORT why",
                null};
        for (int i = 0; i < codes.length; i++) {
            calls.clear();
            Activity host = reply(sent, new Intent().putExtra("mp_transaction", sent.getStringExtra("mp_transaction"))
                    .putExtra("mp_resp_errcode", codes[i]).putExtra("mp_resp_errstr", "why"));
            assertEquals(expected[i] == null ? Collections.emptyList() : Collections.singletonList(expected[i]), calls);
            // Every reply must finish the host Activity, whatever its code.
            assertTrue(host.isFinishing());
        }
        calls.clear();
        // A reply without mp_transaction gives no callback, even for -3, yet the page still
        // finishes.
        assertTrue(reply(sent, new Intent().putExtra("mp_resp_errcode", -3)).isFinishing());
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void shareRecordKeepsTextNonVideoPathAndResult() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        f.a record = platform.filterShareContent(params("hello", "/a.jpg", null), result);
        assertEquals("hello", record.b);
        // A file path that is not a video lands in the image list.
        assertEquals(Collections.singletonList("/a.jpg"), record.e);
        // g must be the very map passed in, not a copy.
        assertSame(result, record.g);
        // A video path such as .mkv leaves the image list empty.
        assertTrue(platform.filterShareContent(params("hello", "/a.mkv", null), result).e.isEmpty());
    }

    @Test
    public void checkArgsRefusesNullOrEmptyPath() {
        MeipaiImageObject image = new MeipaiImageObject();
        // A fresh object has a null path, and the empty string is refused like null.
        assertFalse(image.checkArgs());
        image.imagePath = "";
        assertFalse(image.checkArgs());
        image.imagePath = "/p.png";
        assertTrue(image.checkArgs());
        MeipaiVideoObject video = new MeipaiVideoObject();
        assertFalse(video.checkArgs());
        video.videoPath = "";
        assertFalse(video.checkArgs());
        video.videoPath = "/a.mp4";
        assertTrue(video.checkArgs());
    }

    @Test
    public void signatureIsHexOfEachCertificateInOrder() {
        // getInternalMutablePackageInfo lets the test change the app's own package info in place;
        // Signature("ff01") parses hex, so the two certificates hold the bytes 0a bc and ff 01.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x0a, (byte) 0xbc}), new Signature("ff01")};
        // Expects two lowercase hex digits per byte, with certificates joined in order: "0a" +
        // "bc" from the first, then "ff01", giving "0abcff01".
        assertEquals("0abcff01", MeipaiUtils.getAppSignature());
    }
}
