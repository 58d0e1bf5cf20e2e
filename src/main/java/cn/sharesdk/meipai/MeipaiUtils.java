/*
 * Static helpers for the share bundle. One joins the host app's signing signatures into a single
 * encoded string, and the other flattens a Parcelable into raw bytes.
 */
package cn.sharesdk.meipai;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;
import android.os.Parcelable;

import com.mob.MobSDK;

public class MeipaiUtils {

    /**
     * Returns null when the package is not found or has no signatures. Several signatures are
     * joined in array order with no separator.
     */
    public static String getAppSignature() {
        PackageManager pm =MobSDK.getContext().getPackageManager();
        PackageInfo packageInfo;
        String sign = null;
        try {
            packageInfo = pm.getPackageInfo(MobSDK.getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            if ((null != signs) && (signs.length > 0)) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < signs.length; i++) {
                    sb.append(SignatureEncoder.encode(signs[i].toByteArray()));
                }
                sign = sb.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return sign;
    }

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        byte[] bytes = parcel.marshall();
        // The bytes are taken before recycle, which returns the Parcel to the pool so it must not
        // be used afterwards.
        parcel.recycle();
        return bytes;
    }
}
