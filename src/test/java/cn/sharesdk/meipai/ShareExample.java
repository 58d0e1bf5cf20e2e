/*
 * Runs one Meipai share end to end under Robolectric, takes every input from system properties and
 * prints each step instead of asserting. It first sets up the device: whether Meipai is installed
 * and the app's certificate. It then makes the share as the host would, builds the plug-in's page
 * so that it launches Meipai's intent, and prints that intent's extras and decoded media. When a
 * reply code is given, it feeds Meipai's answer back through a ShareActivity, which uses the same
 * printing listener as the share.
 */
package cn.sharesdk.meipai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.meipai.entity.MeipaiBaseObject;
import cn.sharesdk.meipai.entity.MeipaiImageObject;
import cn.sharesdk.meipai.entity.MeipaiVideoObject;

import com.mob.MobSDK;
import com.mob.tools.FakeActivity;

import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part of a share, with the settings given as system properties
 * (meipai.clientId, meipai.text, meipai.file, meipai.image, meipai.installed, meipai.signature,
 * meipai.reply, meipai.replyMessage). Run: mvn -B -q test -Dtest=ShareExample -Dmeipai.file=...
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

    @Test
    public void run() {
        // The device's part.
        Application app = RuntimeEnvironment.getApplication();
        MobSDK.init(app);
        // Sends android.util.Log output to the console, so log lines such as the share record that
        // Platform logs on completion appear among the printed steps.
        ShadowLog.stream = System.out;
        // Meipai counts as installed unless meipai.installed is exactly "false"; leaving the
        // property out installs it.
        if (!"false".equals(System.getProperty("meipai.installed"))) {
            PackageInfo meipaiApp = new PackageInfo();
            meipaiApp.packageName = "com.meitu.meipaimv";
            shadowOf(app.getPackageManager()).installPackage(meipaiApp);
        }
        String signature = System.getProperty("meipai.signature");
        // Signature(String) reads the property as hex digits, and the result becomes the app's
        // only certificate; without the property the app's package info is left as it is.
        if (signature != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(signature)};
        }

        // The host's part.
        Meipai platform = new Meipai();
        // An absent meipai.clientId stores null under "ClientID".
        platform.setDevinfo("ClientID", System.getProperty("meipai.clientId"));
        // The answer page below gets the same listener, so callbacks from the share and from the
        // reply print alike.
        PlatformActionListener listener = new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                System.out.println("onComplete action " + action + ": " + res);
            }

            public void onError(Platform p, int action, Throwable t) {
                System.out.println("onError action " + action + ": " + t);
            }

            public void onCancel(Platform p, int action) {
                System.out.println("onCancel action " + action);
            }
        };
        platform.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        // An absent property leaves its field null; MeipaiTest shows how the file and image paths
        // choose between video and image.
        params.setText(System.getProperty("meipai.text"));
        params.setFilePath(System.getProperty("meipai.file"));
        params.setImagePath(System.getProperty("meipai.image"));
        platform.share(params);

        // Android's part.
        Intent started = shadowOf(app).getNextStartedActivity();
        // This happens when Meipai is not installed; the error callback has printed by then.
        if (started == null) {
            System.out.println("Nothing launched");
            return;
        }
        // The first intent only starts the host Activity of the plug-in's page; building it runs
        // the page, which starts the intent to Meipai that is read next.
        Robolectric.buildActivity(FakeActivity.HostActivity.class, started).setup();
        Intent sent = shadowOf(app).getNextStartedActivity();
        System.out.println("Launched action " + sent.getAction() + ", package " + sent.getPackage());
        Bundle extras = sent.getExtras();
        // Sorting the keys keeps the output order the same from run to run; a byte-array extra
        // prints only as an array reference, hence the decoding below.
        for (String key : new TreeSet<String>(extras.keySet())) {
            System.out.println("  " + key + " = " + extras.get(key));
        }
        byte[] media = extras.getByteArray("mp_message_media");
        if (media != null) {
            Parcel parcel = Parcel.obtain();
            // Unmarshalling leaves the read position at the end, so it is rewound before the
            // creator reads.
            parcel.unmarshall(media, 0, media.length);
            parcel.setDataPosition(0);
            // Any type other than TYPE_VIDEO is decoded as an image.
            Parcelable.Creator<? extends MeipaiBaseObject> creator =
                    extras.getInt("constatnt_media_type") == MeipaiBaseObject.TYPE_VIDEO
                            ? MeipaiVideoObject.CREATOR : MeipaiImageObject.CREATOR;
            MeipaiBaseObject object = creator.createFromParcel(parcel);
            String path = object instanceof MeipaiVideoObject
                    ? ((MeipaiVideoObject) object).videoPath : ((MeipaiImageObject) object).imagePath;
            System.out.println("  media " + object.getClass().getSimpleName() + " path " + path
                    + ", checkArgs " + object.checkArgs());
        }

        // Meipai's answer.
        String reply = System.getProperty("meipai.reply");
        // Without meipai.reply the run ends after the launch; a value that is not an integer makes
        // Integer.parseInt throw.
        if (reply != null) {
            ShareActivity answerPage = new ShareActivity();
            // Unlike MeipaiTest's reply helper, this page is also given the ShareParams.
            answerPage.setParams(params);
            answerPage.setListenerPlatform(listener, platform, sent);
            // The transaction id is echoed from the sent intent; MeipaiTest shows that a reply
            // without it gives no callback.
            answerPage.show(app, new Intent()
                    .putExtra("mp_transaction", sent.getStringExtra("mp_transaction"))
                    .putExtra("mp_resp_errcode", Integer.parseInt(reply))
                    .putExtra("mp_resp_errstr", System.getProperty("meipai.replyMessage")));
            // Building the host runs the answer page, which acts on the reply code, calls the
            // listener and finishes.
            Robolectric.buildActivity(FakeActivity.HostActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        }
    }
}
