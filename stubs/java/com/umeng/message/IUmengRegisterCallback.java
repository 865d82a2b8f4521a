/*
 * Stand-in for the Umeng push SDK (com.umeng.message): called with the registration id.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
