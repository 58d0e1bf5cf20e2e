/*
 * Share response whose type getType reports as 1.
 */
package cn.sharesdk.meipai.entity;

/**
 * 美拍分享响应
 */
public class MeipaiShareResponse extends MeipaiErrorResponse {

	public int getType() {
		return 1;
	}

}
