/*
 * Receives a handle call's result on the main thread, with the request params as the tag.
 */
package com.tormevex.etool.common.dta;

public interface HttpModuleHandleListener {

    void onFail(Object tag, String desc);

    void onComplete(Object tag, Object data);
}
