/*
 * Runs on the worker thread; a thrown exception sends its message to onFail.
 */
package com.tormevex.etool.common.dta;

public interface IHttpJsonConvert {

    Object convert(String text);
}
