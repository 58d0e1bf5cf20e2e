/*
 * Callback that receives the parsed reply to a share request.
 */
package cn.sharesdk.meipai;

import cn.sharesdk.meipai.entity.MeipaiErrorResponse;

public interface IMeipaiApiEventHandler {

    void onResponse(MeipaiErrorResponse errorResponse);
}
