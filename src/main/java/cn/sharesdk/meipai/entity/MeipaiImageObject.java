/*
 * Image share payload carrying one path; checkArgs passes only when that path is non-empty, and
 * the object crosses a Parcel as a single string.
 */
package cn.sharesdk.meipai.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 *  美拍图片分享主体
 */
public class MeipaiImageObject extends MeipaiBaseObject {

	/** 图片路径 */
	public String imagePath;

	public MeipaiImageObject() { }

	public int getObjectType() {
		return TYPE_IMGS;
	}

	public boolean checkArgs() {
		if(TextUtils.isEmpty(imagePath)) {
			return false;
		}
		return true;
	}

	/**
	 * Writes only imagePath, so the Parcel constructor must read exactly this one string back.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imagePath);
	}

	public static final Parcelable.Creator<MeipaiImageObject> CREATOR = new Parcelable.Creator<MeipaiImageObject>() {

		public MeipaiImageObject createFromParcel(Parcel in) {
			return new MeipaiImageObject(in);
		}

		public MeipaiImageObject[] newArray(int size) {
			return new MeipaiImageObject[size];
		}

	};

	public MeipaiImageObject(Parcel in) {
		imagePath = in.readString();
	}

}
