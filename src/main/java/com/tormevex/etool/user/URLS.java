/*
 * Holds the API base address; TATAERAAPI_URL ends in "?" so query parameters can follow directly.
 */
package com.tormevex.etool.user;

public class URLS {

    public static final String HOST = "http://euser.app.example/";
    public static final String projectName = "userapi";

    public static final String TATAERAAPI_URL = HOST + projectName + "/api.s?";
}
