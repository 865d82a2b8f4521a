/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): makes an api object that reaches no
 * WeChat service.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * appId and checkSignature are ignored here, unlike the WeChat SDK, whose api is bound to that
     * app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
        };
    }
}
