/*
 * Shared compile-time constants: two app id strings, the trade role and chat kind strings, two
 * message type codes and five numeric codes. Because they are static final, their values are
 * inlined into each class that reads them.
 */
package com.tormevex.tingshu;

public class AppConstants {

    public final static String WX_SHARE_APP_ID = "WX_SHARE_APP_ID_PLACEHOLDER";

    public final static String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    public final static String TRADE_SELLER = "seller";
    public final static String TRADE_BUY = "buy";

    public static final int MSG_TYPE_ORDER = 10001;
    public static final int MSG_TYPE_REFUND = 10002;

    public static final String CHAT_GROUP = "group";
    public static final String CHAT_P2P = "p2p";

    public static final int CODE_10004 = 10004;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10007 = 10007;
    public static final int CODE_10009 = 10009;
    public static final int CODE_10008 = 10008;
}
