/*
 * Keeps the signed-in user as a Gson JSON string in preferences under USER_LOGIN_KEY and sends
 * requests about that user to the app's HTTP API. The weibo, weixin and qq converters and
 * defaultToUser each build a User from a provider profile or from the device identity and
 * overwrite the stored copy. The three provider converters then send the saved device token with
 * updateToken. getUser decodes the stored string on each call, so changes to a returned User
 * persist only through saveUser or another method that saves. Each network method goes through the
 * inherited handle call with an IHttpJsonConvert that turns the response text into the object
 * passed to the listener.
 */
package com.tormevex.etool.user;

import android.text.TextUtils;
import android.util.Log;

import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.CommonUtil;
import com.tormevex.etool.util.JsonDataParser;
import com.tormevex.etool.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataMan extends SuperDataMan {
    /**
     * Single shared instance, created lazily by getUserDataMan; the private constructor keeps
     * other code from making more.
     */
    private static UserDataMan userDataMan;

    public static final String USER_LOGIN_KEY = "login_user_v2";

    private UserDataMan() {
    }

    /**
     * Synchronized so two threads calling this for the first time at once cannot each create an
     * instance.
     */
    public static synchronized UserDataMan getUserDataMan() {
        return userDataMan == null ? (userDataMan = new UserDataMan()) : (userDataMan);
    }

    /**
     * Does nothing when no user is stored; otherwise sets the id on a decoded copy and writes it
     * back, since changing the copy alone would not persist.
     */
    public void bindUser(long uid) {
        User user = getUser();
        if (user == null) {
            return;
        }
        user.setUserId(uid);
        savePref(USER_LOGIN_KEY, AppServices.getInstance().getGson().toJson(user));
    }

    /**
     * Builds an anonymous local user keyed by the device: the IMEI when one is available,
     * otherwise the device's auid, with a prefix naming which source was used. Any exception
     * leaves the stored user unchanged.
     */
    public void defaultToUser() {
        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(AppContextHolder.getContext());
            String imei = deviceInfo.getImei();
            String openId = "";
            // Example: an empty IMEI and an auid of "abc" give the open id "auid:abc".
            if (TextUtils.isEmpty(imei)) {
                openId = "auid:" + deviceInfo.getAuid();
            } else {
                openId = "imei:" + imei;
            }

            User user = new User();
            user.setOpenId(openId);
            user.setNickname("匿名");
            user.setSex(0);
            user.setCity("");
            user.setProvince("");
            user.setCountry("");
            user.setHeadImgUrl("http://service.example/dhead.png");
            user.setUnionid("");
            savePref(USER_LOGIN_KEY, AppServices.getInstance().getGson().toJson(user));
        } catch (Exception e) {

        }
    }

    /**
     * openId comes from the caller, not from result; every key read below must be present in
     * result, or the JSONException branch skips saving entirely.
     */
    public void weiboToUser(String openId, String result, String from) {
        try {
            Log.i("login", "微博资料是==" + result);
            JSONObject json = new JSONObject(result);

            String nickname = json.getString("screen_name");
            String city = json.getString("city");
            String province = json.getString("province");
            String country = json.getString("location");
            String headImgUrl = json.getString("profile_image_url");
            String genderStr = json.getString("gender");
            int sex = getSexFromString(genderStr);

            User user = new User();
            user.setOpenId(openId);
            user.setNickname(nickname);
            user.setSex(sex);
            user.setCity(city);
            user.setProvince(province);
            // Weibo's location text is stored in the country field with a source prefix, and
            // unionid is a fixed placeholder.
            user.setCountry("sina location:" + country);
            user.setHeadImgUrl(headImgUrl);
            user.setUnionid("unknown");
            user.setLoginType("weibo");

            user.setProduct(from);
            savePref(USER_LOGIN_KEY, AppServices.getInstance().getGson().toJson(user));
            // Sends the stored device token now that a user is saved; this does nothing without a
            // network connection or a token.
            getUserDataMan().updateToken();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps "男" to 1 and "女" to 0; any other text gives -1. str must be non-null.
     */
    private int getSexFromString(String str) {
        if (str.equals("男")) {
            return 1;
        }

        if (str.equals("女")) {
            return 0;
        }

        return -1;
    }

    /**
     * Unlike the other providers, the open id and unionid come from result itself, and sex is
     * taken directly as the integer in the response. A missing key skips saving without logging
     * anything.
     */
    public void weixinToUser(String result, String from) {
        try {
            JSONObject json = new JSONObject(result);
            String openId = json.getString("openid");
            String nickname = json.getString("nickname");
            int sex = json.getInt("sex");
            String city = json.getString("city");
            String province = json.getString("province");
            String country = json.getString("country");
            String headImgUrl = json.getString("headimgurl");
            String unionid = json.getString("unionid");

            User user = new User();
            user.setOpenId(openId);
            user.setNickname(nickname);
            user.setSex(sex);
            user.setCity(city);
            user.setProvince(province);
            user.setCountry(country);
            user.setHeadImgUrl(headImgUrl);
            user.setUnionid(unionid);

            user.setProduct(from);
            user.setLoginType("weixin");

            savePref(USER_LOGIN_KEY, AppServices.getInstance().getGson().toJson(user));

            getUserDataMan().updateToken();
        } catch (JSONException e) {
        }
    }

    /**
     * The profile arrives already parsed; a gender of "0" becomes 0 and any other string becomes
     * 1.
     */
    public void qqToUser(String openId, JSONObject json, String from) {
        try {
            Log.i("user", "qq资料是==" + json.toString());
            String nickname = json.getString("nickname");
            String sex = json.getString("gender");
            String city = json.getString("city");
            String province = json.getString("province");
            // Backslashes are removed from the avatar URL, so escaped "\/" sequences become plain
            // "/".
            String headImgUrl = json.getString("figureurl_qq_2").replace("\\", "");

            User user = new User();
            user.setOpenId(openId);
            user.setNickname(nickname);
            if ("0".equals(sex)) {
                user.setSex(0);
            } else {
                user.setSex(1);
            }

            user.setCity(city);
            user.setProvince(province);
            user.setCountry("unknown");
            user.setHeadImgUrl(headImgUrl);
            user.setUnionid("unknown");
            user.setLoginType("qq");
            user.setProduct(from);

            savePref(USER_LOGIN_KEY, AppServices.getInstance().getGson().toJson(user));

            getUserDataMan().updateToken();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the whole stored User; when offline or when no user is stored it returns without
     * calling the listener.
     */
    public void loginToServer(HttpModuleHandleListener listener) {
        if (!CommonUtil.isNetworkAvailable(AppContextHolder.getContext())) return;
        final UserDataMan userDataMan = UserDataMan.getUserDataMan();
        User user = userDataMan.getUser();
        if (user != null) {
            handle("http://service.example/appapi/api.s?h=LoginHandler", user, listener, new IHttpJsonConvert() {
                @Override
                public Object convert(String text) {
                    // The map is filled only after both msg and code have been read, so a parse
                    // failure yields an empty map rather than a partial one.
                    Map<String, Object> rtn = new HashMap<String, Object>();
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        rtn.put("code", code);
                        rtn.put("msg", msg);
                    } catch (Exception e) {
                    }
                    return rtn;
                }
            });
        }
    }

    /**
     * Sends a new nickname and avatar URL; when offline or with no stored user nothing happens and
     * the listener is never called.
     */
    public void updateUser(final String name, String photoUrl, HttpModuleHandleListener listener) {
        if (!CommonUtil.isNetworkAvailable(AppContextHolder.getContext())) return;
        final UserDataMan userDataMan = UserDataMan.getUserDataMan();
        final User user = userDataMan.getUser();
        if (user != null) {
            final String finalPhotoUrl;
            if (photoUrl != null && photoUrl.toLowerCase().startsWith("http")) {
                finalPhotoUrl = photoUrl;
            } else {
                finalPhotoUrl = user.getHeadImgUrl();
            }
            // The empty-name check comes after the URL choice but before any request, so an empty
            // name only shows a toast.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("用户名称不能为空");
                return;
            }

            List<NameValuePair> parms = new ArrayList<NameValuePair>();
            try {
                parms.add(new BasicNameValuePair("uName", URLEncoder.encode(name, "utf-8")));
                parms.add(new BasicNameValuePair("uPhotoUrl", URLEncoder.encode(finalPhotoUrl, "utf-8")));
            } catch (UnsupportedEncodingException e) {
            }

            handle("http://service.example/appapi/api.s?h=ModifyUserHandler", parms, listener, new IHttpJsonConvert() {
                @Override
                public Object convert(String text) {
                    String tip = "创建失败";
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        int code = jsonObject.getInt("code");
                        // On success the user is read again rather than reusing the captured one,
                        // updated with the sent name and photo, and saved; the returned string
                        // goes to the listener as the tip.
                        if (code == 200) {
                            final UserDataMan userDataMan = UserDataMan.getUserDataMan();
                            User newUser = userDataMan.getUser();
                            if (newUser != null) {
                                newUser.setHeadImgUrl(finalPhotoUrl);
                                newUser.setNickname(name);
                                userDataMan.saveUser(newUser);
                            }
                            tip = "操作成功";
                        } else {
                            // Codes other than 200 return the server's msg as the tip; a parse
                            // failure keeps the default failure tip.
                            tip = jsonObject.getString("msg");
                        }

                    } catch (Exception e) {
                    }
                    return tip;
                }
            });
        }
    }

    /**
     * id is appended to the query string as given, and params is an empty placeholder object. The
     * converter returns the User parsed from the response's "data" object, or null if parsing
     * fails.
     */
    public void detailUser(String id, HttpModuleHandleListener listener) {
        if (!CommonUtil.isNetworkAvailable(AppContextHolder.getContext())) return;
        Object params = new Object();
        handle("http://service.example/appapi/api.s?h=QueryDetailUserHandler&id=" + id, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                User user = null;
                try {
                    Map<String, Object> result = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                    user = JsonDataParser.parseObject(User.class, (Map<String, Object>) result.get("data"));
                } catch (Exception e) {

                }
                return user;
            }
        });
    }

    /**
     * The device token is stored apart from the user, so unLogin does not clear it.
     */
    public void putDeviceToken(String deviceToken) {
        savePref("user_device_token", deviceToken);
    }

    public String getDeviceToken() {
        return getPref("user_device_token", "");
    }

    /**
     * Fire-and-forget: skipped when offline or when no token is stored, and both the listener and
     * the converter ignore the response.
     */
    public void updateToken() {
        if (!CommonUtil.isNetworkAvailable(AppContextHolder.getContext())) return;
        String deviceToken = getDeviceToken();
        if (TextUtils.isEmpty(deviceToken)) return;
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        try {
            parms.add(new BasicNameValuePair("deviceToken", URLEncoder.encode(deviceToken, "utf-8")));
        } catch (Exception e) {

        }

        handle("http://service.example/appapi/api.s?h=UpdateTokenHandler", parms, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object requestData, String responseError) {
            }

            @Override
            public void onComplete(Object requestData, Object resultData) {

            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                return "ok";
            }
        });
    }

    /**
     * Storing an empty string makes getUser return null, which the other methods treat as signed
     * out.
     */
    public void unLogin() {
        savePref(USER_LOGIN_KEY, "");
    }

    public void saveUser(User user) {
        savePref(USER_LOGIN_KEY, AppServices.getInstance().getGson().toJson(user));
    }

    /**
     * Each call decodes a fresh User, so two calls return separate objects.
     */
    public User getUser() {
        String str = getPref(USER_LOGIN_KEY, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return AppServices.getInstance().getGson().fromJson(str, User.class);
    }

    /**
     * Unlike the other requests, this one does not check the network first. On success the parsed
     * list is also cached through saveUserCreditItem, and a failure there is ignored; a parse
     * failure returns null instead of a list.
     */
    public void listUserCreditItem(HttpModuleHandleListener listener) {
        Map<String, Object> parmMap = new HashMap<String, Object>();
        handle("http://service.example/appapi/api.s?h=QueryUserCreditItemHandler", parmMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                List<UserCreditItem> result = new ArrayList<UserCreditItem>();
                try {
                    Map<String, Object> root = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                    result = JsonDataParser.parseList(UserCreditItem.class, root);
                    try {
                        saveUserCreditItem(result);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    result = null;
                }
                return result;
            }
        });
    }

    public void saveUserCreditItem(List<UserCreditItem> userCreditItems) {
        savePref("user_credit_item", AppServices.getInstance().getGson().toJson(userCreditItems));
    }

    /**
     * Returns an empty list, never null, when nothing is cached; otherwise it re-parses the cached
     * JSON with the same parser used for the server response.
     */
    public List<UserCreditItem> loadUserCreditItem() {
        String str = getPref("user_credit_item", "");
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<UserCreditItem>();
        }
        List<UserCreditItem> userCreditItems = null;

        List root = AppServices.getInstance().getGson().fromJson(str, List.class);
        // wrap the stored list under "datas" so the parser sees the server response shape
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", root);
        userCreditItems = JsonDataParser.parseList(UserCreditItem.class, map);

        return userCreditItems;
    }

}
