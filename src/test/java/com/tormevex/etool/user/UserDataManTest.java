/*
 * Tests UserDataMan, the shared holder of the current user. It covers converting Weixin, QQ and
 * Weibo profile JSON into a stored User, the anonymous device user, login and profile updates at
 * the stub server, device tokens and credit items. signInLily sets a Weixin user and logs it in
 * before the tests that then update or query that user.
 */
package com.tormevex.etool.user;

import com.google.gson.JsonElement;
import com.tormevex.etool.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserDataManTest extends AppTestBase {

    /**
     * The singleton, the same instance for every test in this class.
     */
    private final UserDataMan man = UserDataMan.getUserDataMan();

    private void signInLily() throws Exception {
        man.weixinToUser("{\"openid\":\"wx-openid-1\",\"nickname\":\"Lily\",\"sex\":2,\"city\":\"Hangzhou\","
                + "\"province\":\"Zhejiang\",\"country\":\"CN\",\"headimgurl\":\"http://service.example/img/u1.png\","
                + "\"unionid\":\"wx-union-1\"}", "tingshu");
        // Login waits for the answer, so the following calls act on a user the server already
        // holds.
        Result login = new Result();
        man.loginToServer(login);
        login.await();
    }

    @Test
    public void providerJsonBecomesTheStoredUserAndUnLoginClearsIt() throws Exception {
        man.weixinToUser("{\"openid\":\"wx9\",\"nickname\":\"Wei\",\"sex\":2,\"city\":\"c\",\"province\":\"p\","
                + "\"country\":\"CN\",\"headimgurl\":\"h\",\"unionid\":\"u\"}", "tingshu");
        User user = man.getUser();
        assertEquals("wx9", user.getOpenId());
        // Weixin's numeric sex 2 is kept as is, and the login type becomes "weixin".
        assertEquals(Integer.valueOf(2), user.getSex());
        assertEquals("weixin", user.getLoginType());

        // In the JSON value of figureurl_qq_2 each slash is preceded by a backslash
        // (http:\/\/q.example\/a.png), and the stored head image URL has those backslashes
        // removed.
        man.qqToUser("qq9", new JSONObject("{\"nickname\":\"Q\",\"gender\":\"0\",\"city\":\"c\",\"province\":\"p\","
                + "\"figureurl_qq_2\":\"http:\\\\/\\\\/q.example\\\\/a.png\"}"), "tingshu");
        assertEquals("qq9", man.getUser().getOpenId());
        assertEquals(Integer.valueOf(0), man.getUser().getSex());
        assertEquals("qq", man.getUser().getLoginType());
        assertEquals("http://q.example/a.png", man.getUser().getHeadImgUrl());

        // unLogin leaves no user at all.
        man.unLogin();
        assertNull(man.getUser());
        man.bindUser(5L); // no user to bind the id to
        assertNull(man.getUser());
    }

    @Test
    public void sexRulesOfTheProviders() throws Exception {
        String weibo = "{\"screen_name\":\"B\",\"city\":\"c\",\"province\":\"p\",\"location\":\"l\","
                + "\"profile_image_url\":\"i\",\"gender\":\"%s\"}";
        // Weibo gender "男" maps to 1, "女" to 0, and anything else, such as "m", to -1. The
        // location is stored in country after a "sina location:" prefix.
        man.weiboToUser("wb1", String.format(weibo, "男"), "tingshu");
        assertEquals(Integer.valueOf(1), man.getUser().getSex());
        assertEquals("sina location:l", man.getUser().getCountry());
        assertEquals("weibo", man.getUser().getLoginType());
        man.weiboToUser("wb1", String.format(weibo, "女"), "tingshu");
        assertEquals(Integer.valueOf(0), man.getUser().getSex());
        man.weiboToUser("wb1", String.format(weibo, "m"), "tingshu");
        assertEquals(Integer.valueOf(-1), man.getUser().getSex());

        // QQ gender "男" maps to 1, just as "0" mapped to 0 in the previous test.
        man.qqToUser("qq9", new JSONObject("{\"nickname\":\"Q\",\"gender\":\"男\",\"city\":\"c\",\"province\":\"p\","
                + "\"figureurl_qq_2\":\"x\"}"), "tingshu");
        assertEquals(Integer.valueOf(1), man.getUser().getSex());
    }

    @Test
    public void defaultUserIsAnonymousFromTheDevice() {
        man.defaultToUser();
        User user = man.getUser();
        // The anonymous openId must start with "auid:" or "imei:"; the assertion message shows the
        // id when neither matches.
        assertTrue(user.getOpenId(), user.getOpenId().startsWith("auid:") || user.getOpenId().startsWith("imei:"));
        assertEquals("匿名", user.getNickname());
    }

    @Test
    public void loginSendsTheUserAndGetsCodeAndMsg() throws Exception {
        man.defaultToUser();
        Result result = new Result();
        man.loginToServer(result);
        // The login answer is a map carrying code 200 and the server's message, and the server now
        // holds a record with the same openId.
        Map<String, Object> answer = (Map<String, Object>) result.await();
        assertEquals(200, answer.get("code"));
        assertEquals("登录成功", answer.get("msg"));
        assertEquals(man.getUser().getOpenId(), StubServer.first("users", "openId", man.getUser().getOpenId())
                .get("openId").getAsString());
    }

    @Test
    public void updateUserChangesNicknameAndPhotoThroughTheServer() throws Exception {
        signInLily();
        Result result = new Result();
        man.updateUser("新名字", "http://service.example/img/new.png", result);
        assertEquals("操作成功", result.await());
        assertEquals("新名字", man.getUser().getNickname());
        assertEquals("http://service.example/img/new.png", man.getUser().getHeadImgUrl());
        assertEquals("新名字", StubServer.first("users", "openId", "wx-openid-1").get("nickname").getAsString());

        // An empty name is refused with a toast and no request. The next valid update makes the
        // handler count 2: the first update plus this one.
        man.updateUser("", null, new Result());
        assertEquals("用户名称不能为空", ShadowToast.getTextOfLatestToast());
        Result next = new Result();
        man.updateUser("Lily", null, next);
        next.await();
        assertEquals(2, StubServer.count("ModifyUserHandler"));
    }

    @Test
    public void detailUserReturnsTheUser() throws Exception {
        Result result = new Result();
        // Looks up the user with id "2", which the stub holds as Tom with a QQ openId.
        man.detailUser("2", result);
        User user = (User) result.await();
        assertEquals("Tom", user.getNickname());
        assertEquals("qq-openid-2", user.getOpenId());
    }

    @Test
    public void deviceTokenReachesTheServer() throws Exception {
        // the app's own push registration hands its token over first
        await(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !man.getDeviceToken().isEmpty();
            }
        });
        signInLily();
        // The token is put on the user and sent with updateToken, and the wait ends once the
        // stub's record for Lily holds it.
        man.putDeviceToken("token-7");
        man.updateToken();
        await(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonElement token = StubServer.first("users", "openId", "wx-openid-1").get("deviceToken");
                return token != null && "token-7".equals(token.getAsString());
            }
        });
    }

    @Test
    public void creditItemsComeFromTheServerThenTheCache() throws Exception {
        signInLily();
        Result result = new Result();
        // Credit items come from the server first, and loadUserCreditItem then returns the same
        // two from the cache, the first with 3 gold coins.
        man.listUserCreditItem(result);
        List<UserCreditItem> items = (List<UserCreditItem>) result.await();
        assertEquals(2, items.size());
        assertEquals("分享激励", items.get(0).getOperateTypeStr());
        List<UserCreditItem> cached = man.loadUserCreditItem();
        assertEquals(2, cached.size());
        assertEquals(Integer.valueOf(3), cached.get(0).getGoldcoins());
    }
}
