/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a sign-in and share service that is
 * not rebuilt here: the app only creates the api object.
 */
package com.tencent.mm.sdk.openapi;

/**
 * The WeChat SDK's IWXAPI declares methods such as registerApp and sendReq; this stub declares
 * none.
 */
public interface IWXAPI {
}
