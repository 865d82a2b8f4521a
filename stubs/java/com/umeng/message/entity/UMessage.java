/*
 * Stand-in for the Umeng push SDK (com.umeng.message): a pushed message and its extras.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public Map<String, String> extra;
}
