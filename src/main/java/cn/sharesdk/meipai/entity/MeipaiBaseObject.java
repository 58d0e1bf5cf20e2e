package cn.sharesdk.meipai.entity;

import android.os.Parcelable;

/**
 *  美拍分享主体基类
 */
public abstract class MeipaiBaseObject implements Parcelable {

	/** 视频 */
	public static final int TYPE_VIDEO				    = 0;
	/** 图片列表 */
	public static final int TYPE_IMGS					= 1;
	/** 无效 */
	public static final int TYPE_INVALID				= -1;

	public MeipaiBaseObject() { }

	/**
	 * 获取该分享主体的类型
	 * @return 该分享主体的类型
	 */
	public abstract int getObjectType();
	
	/**
	 * 检查该分享主体中的各个参数是否合法
	 * @return 合法则返回true
	 */
	public boolean checkArgs() {
		// Default accepts any object; subclasses override this to require their own path.
		return true;
	}

	/**
	 * 描述Parcel实现方法，默认返回0。
	 * @return 0
	 */
	public int describeContents() {
		return 0;
	}

}
