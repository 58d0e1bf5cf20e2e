/*
 * Keeps a transaction id for requests and responses; subclasses supply getType and may override
 * parseBundle.
 */
package cn.sharesdk.meipai.entity;

import android.os.Bundle;

/**
 * 美拍分享请求与分享响应的基类
 */
public abstract class MeipaiTransactionBase {

	/** 事务标识 */
	public String transaction;

	/**
	 * 从Bundle中读取该分享请求/分享响应的数据
	 */
	public void parseBundle(Bundle bundle) {
		// If the key is missing, Bundle.getString returns null, leaving transaction null.
		transaction = bundle.getString("mp_transaction");
	}

	/**
	 * 获取该分享请求/分享响应的类型
	 * @return 该分享请求/分享响应的类型
	 */
	public abstract int getType();

}
