/*
 * Process-wide singleton that turns Meipai.ShareParams into an action intent for the Meipai app
 * and launches it through ShareActivity. share first asks for the host app name asynchronously. It
 * then builds a Bundle holding the media object serialized as Parcel bytes, the text, a timestamp
 * transaction id, and the host package, name, app key and signing signature. The app key is read
 * only when the bundle is built, so setAppKey has to run before share for the key to be sent.
 */
package cn.sharesdk.meipai;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.authorize.WebAuthorizeActivity;
import cn.sharesdk.framework.f;
import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.meipai.entity.MeipaiBaseObject;
import cn.sharesdk.meipai.entity.MeipaiImageObject;
import cn.sharesdk.meipai.entity.MeipaiVideoObject;

import com.mob.MobSDK;
import com.mob.tools.utils.DH;

public class MeipaiShareClient extends f {
	/**
	 * volatile so that the lazily created instance is seen fully built by every thread.
	 */
	private static volatile MeipaiShareClient instance;
	private MeipaiShareClient(Platform platform) {
		super(platform);
	}
	private String appKey;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * The first call fixes the platform handed to the base class. Later calls ignore their
	 * argument and return the same object.
	 */
	public static MeipaiShareClient getInstance(Platform platform) {
		synchronized(MeipaiShareClient.class){
			if (instance == null) {
				synchronized(MeipaiShareClient.class){
					if (instance == null) {
						instance = new MeipaiShareClient(platform);
					}
				}
			}
		}
		return instance;
	}

	public void share(final PlatformActionListener listener, final Meipai.ShareParams meipaiParams, boolean isMeipaiAppInstalled, final Platform.ShareParams shareParams) {
		// When the app is reported missing, the listener (which must be non-null) gets an error
		// and no intent is built.
		if (!isMeipaiAppInstalled) {
			listener.onError(this.a, Platform.ACTION_SHARE, new Throwable("isMeipaiAppInstalled install"));
			return;
		}

		if (meipaiParams == null) {
			listener.onError(this.a, Platform.ACTION_SHARE, new Throwable("isMeipaiAppInstalled install"));
		}

		// The bundle is built only after the app name arrives. Any failure while building or
		// launching is logged and not passed to the listener.
		DH.requester(MobSDK.getContext()).getAppName().request(new DH.DHResponder() {

			public void onResponse(DH.DHResponse dhr) {
				try {
					String appName = dhr.getAppName();
					Bundle intentBundle = new Bundle();
					MeipaiBaseObject meipaiBaseObject = buildMediaObject(meipaiParams);
					// The media type doubles as the command type in the bundle.
					buildRequestBundle(intentBundle, meipaiBaseObject, meipaiParams.type,meipaiParams.getText());
					Intent meipaiIntent = new Intent();

					intentBundle.putString("3trd_package_name",
							DH.SyncMtd.getPackageName());
					intentBundle.putString("3trd_app_name", appName);
					intentBundle.putString("3trd_app_key", appKey);
					intentBundle.putString("meipai_sdk_version_name",
							"1.5.0");
					intentBundle.putInt("meipai_sdk_version_code",
							150);
					intentBundle.putString("3trd_keystore_signature",
							MeipaiUtils.getAppSignature());

					meipaiIntent.setAction("com.meitu.mp.sdk.action.ACTION_SHARE");
					meipaiIntent.setPackage("com.meitu.meipaimv");
					meipaiIntent.putExtras(intentBundle);


					// ShareActivity holds the intent, the listener, the platform and the original
					// params. After show, its onCreate starts the intent.
					ShareActivity activity = new ShareActivity();
					activity.setParams(shareParams);
					activity.setListenerPlatform(listener, MeipaiShareClient.this.a, meipaiIntent);

					activity.show(MobSDK.getContext(), meipaiIntent);
				} catch (Throwable t) {
					SSDKLog.b().a(t);
				}
			}
		});
	}

	/**
	 * Returns null for any type other than video or images, in which case putMediaData writes only
	 * the text.
	 */
	private MeipaiBaseObject buildMediaObject(Meipai.ShareParams req) {
		if (req.type == MeipaiBaseObject.TYPE_VIDEO) {
			MeipaiVideoObject meipaiVideoObject = new MeipaiVideoObject();
			meipaiVideoObject.videoPath = req.videoPath;
			return meipaiVideoObject;
		} else if (req.type == MeipaiBaseObject.TYPE_IMGS) {
			MeipaiImageObject meipaiImageObject = new MeipaiImageObject();
			meipaiImageObject.imagePath = req.imagePath;
			return meipaiImageObject;
		}

		return null;
	}

	private Bundle buildRequestBundle(Bundle bundle, MeipaiBaseObject object,
									  int commandType, String text) {
		bundle.putInt("mp_command_type", commandType);
		// The current time in milliseconds serves as the transaction id. ShareActivity ignores any
		// intent whose extras lack this key.
		bundle.putString("mp_transaction", String.valueOf(System.currentTimeMillis()));
		putMediaData(bundle, object, text);
		bundle.putInt("req_scene", 0);
		return bundle;
	}
	private  void putMediaData(Bundle bundle,
										   MeipaiBaseObject object,
										   String text) {
		bundle.putString("mp_message_text_plus", text);
		if (object != null) {
			// The object is flattened with its own writeToParcel, and its type is stored next to
			// the bytes so the receiver can read them back.
			byte[] bytes = MeipaiUtils.marshall(object);
			bundle.putInt("constatnt_media_type", object.getObjectType());
			bundle.putByteArray("mp_message_media", bytes);
		}
	}

	/**
	 * Web-based authorization is not offered, so this and the two URL getters below return null.
	 */
	public cn.sharesdk.framework.authorize.b getAuthorizeWebviewClient(WebAuthorizeActivity webAct) {
		return null;
	}

	public String getAuthorizeUrl() {
		return null;
	}

	public String getRedirectUri() {
		return null;
	}
}
