/*
 * Holds a response's error code and message, read from a Bundle along with the transaction id.
 */
package cn.sharesdk.meipai.entity;

import android.os.Bundle;

/**
 * 美拍分享响应基类
 */
public abstract class MeipaiErrorResponse extends MeipaiTransactionBase {

	/** 错误码 */
	public int errorCode;
	/** 错误信息 */
	public String errorMessage;

	public void parseBundle(Bundle bundle) {
		errorCode = bundle.getInt("mp_resp_errcode");
		errorMessage = bundle.getString("mp_resp_errstr");
		// Read here because this override does not call super.parseBundle.
		transaction = bundle.getString("mp_transaction");
	}

}
