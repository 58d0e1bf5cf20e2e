/*
 * Invisible screen that starts the prepared Meipai share intent and maps any reply code onto the
 * listener's complete, cancel or error callbacks. setListenerPlatform and setParams must run
 * before show, because onCreate reads the stored intent, listener, platform and params. onCreate
 * first checks the intent it was started with for a reply, then starts the stored intent and
 * finishes.
 */
package cn.sharesdk.meipai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.meipai.entity.MeipaiErrorResponse;
import cn.sharesdk.meipai.entity.MeipaiShareResponse;

import com.mob.tools.FakeActivity;

import java.util.HashMap;

public class ShareActivity extends FakeActivity {
    private PlatformActionListener listener;
    private Platform platform;
    private Intent intent;
    private IMeipaiApiEventHandler iMeipaiApiEventHandler;
    private Platform.ShareParams params;

    /**
     * Compared against errorResponse.errorCode. A code not listed here calls no listener method.
     */
    public interface ErrorCode {

        int ERR_OK = 0;

        int ERR_USER_CANCEL = -2;

        int ERR_SENT_FAILED = -3;

        int ERR_AUTH_DENIED = -4;

        int ERR_UNSUPPORT = -5;
    }

    public void onCreate() {
        super.onCreate();
        try {
            // An empty vertical layout keeps the screen blank. If setting it fails, the error is
            // logged and the flow goes on.
            LinearLayout lay = new LinearLayout(activity);
            lay.setOrientation(LinearLayout.VERTICAL);
            activity.setContentView(lay);
        } catch (Exception e) {
            SSDKLog.b().a(e);
        }

        // When the starting intent carries a transaction id, this handler runs before the share
        // intent is launched.
        onResponse(activity.getIntent(), new IMeipaiApiEventHandler() {
            @Override
            public void onResponse(MeipaiErrorResponse errorResponse) {
                String message = "";
                switch (errorResponse.errorCode) {
                    case ErrorCode.ERR_OK:
                        message = "onResponse ERR_OK " + errorResponse.errorMessage;
                        HashMap<String, Object> res = new HashMap<String, Object>();
                        // The success result hands the caller's original params back under the key
                        // "ShareParams".
                        res.put("ShareParams",params);
                        listener.onComplete(platform, Platform.ACTION_SHARE, res);
                        break;
                    case ErrorCode.ERR_USER_CANCEL:
                        listener.onCancel(platform, Platform.ACTION_SHARE);
                        break;
                    case ErrorCode.ERR_SENT_FAILED:
                        SSDKLog.b().a("cpy", "onResponse ERR_SENT_FAILED");
                        message = "onResponse ERR_SENT_FAILED " + errorResponse.errorMessage;
                        listener.onError(platform, Platform.ACTION_SHARE, new Throwable(message));
                        break;
                    // Denied and unsupported replies are reported as ACTION_AUTHORIZING, not
                    // ACTION_SHARE.
                    case ErrorCode.ERR_AUTH_DENIED:
                        message = "onResponse ERR_AUTH_DENIED " + errorResponse.errorMessage;
                        listener.onError(platform,
                                Platform.ACTION_AUTHORIZING,
                                new Throwable(message));
                        break;
                    case ErrorCode.ERR_UNSUPPORT:
                        message = "onResponse ERR_UNSUPPORT " + errorResponse.errorMessage;
                        listener.onError(platform,
                                Platform.ACTION_AUTHORIZING,
                                new Throwable(message));
                        break;
                    default:
                        break;
                }
                // Every reply the handler receives ends the screen.
                finish();
            }
        });
        try {
            // A failure to start the intent, such as no matching activity, is only logged.
            activity.startActivity(intent);
        } catch (Throwable e) {
            SSDKLog.b().a(e);
        }
        finish();
    }

    public void setListenerPlatform(final PlatformActionListener listener, final Platform platform, final Intent intent) {
        this.listener = listener;
        this.platform = platform;
        this.intent = intent;
    }

    /**
     * Returns true only when the extras contain a non-empty "mp_transaction", after the handler,
     * if any, has been called.
     */
    private boolean onResponse(Intent intent, IMeipaiApiEventHandler handler) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.getInt("mp_command_type");
                String transaction = bundle.getString("mp_transaction");
                if (TextUtils.isEmpty(transaction)) {
                    return false;
                }

                MeipaiShareResponse shareResp = new MeipaiShareResponse();
                // parseBundle fills the response's code and message from the same extras.
                shareResp.parseBundle(intent.getExtras());
                if (handler != null) {
                    handler.onResponse(shareResp);
                }
                return true;
            }
        }
        return false;
    }

    public void setParams(Platform.ShareParams params) {
        this.params = params;
    }
}
