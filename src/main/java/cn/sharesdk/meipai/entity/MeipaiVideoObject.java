/*
 * Video share payload carrying one path; checkArgs passes only when that path is non-empty, and
 * the object crosses a Parcel as a single string.
 */
package cn.sharesdk.meipai.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 *  美拍视频分享主体
 */
public class MeipaiVideoObject extends MeipaiBaseObject {

	/** 视频路径 */
	public String videoPath;

	public MeipaiVideoObject() { }

	public int getObjectType() {
		return TYPE_VIDEO;
	}

	public boolean checkArgs() {
		if(TextUtils.isEmpty(videoPath)) {
			return false;
		}
		return true;
	}

	/**
	 * Writes only videoPath, so the Parcel constructor must read exactly this one string back.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoPath);
	}

	public static final Parcelable.Creator<MeipaiVideoObject> CREATOR = new Parcelable.Creator<MeipaiVideoObject>() {

		public MeipaiVideoObject createFromParcel(Parcel in) {
			return new MeipaiVideoObject(in);
		}

		public MeipaiVideoObject[] newArray(int size) {
			return new MeipaiVideoObject[size];
		}

	};

	public MeipaiVideoObject(Parcel in) {
		videoPath = in.readString();
	}

}
