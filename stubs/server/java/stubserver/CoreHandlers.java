/*
 * Replacement server's handlers for the feeds (TataDataMan), questions, users, stats and the ad
 * config: each answer is computed from data.json and the request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;

class CoreHandlers {

    /** Articles tagged with the request's parameter (or a fixed tag when param starts with '='). */
    static StubServer.Handler articles(final String param) {
        return new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.tagged("articles", "codes", tag(req, param)));
            }
        };
    }

    /** Menus shown on the tab named by the request's parameter (or a fixed tab). */
    static StubServer.Handler menus(final String param) {
        return new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.tagged("menus", "tabs", tag(req, param)));
            }
        };
    }

    /** Hots under "datas" and tops under "tops". */
    static StubServer.Handler hotsAndTops(final String prefix) {
        return new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject o = StubServer.datas(StubServer.tagged("articles", "codes", prefix + "hot"));
                o.add("tops", StubServer.tagged("articles", "codes", prefix + "top"));
                return o;
            }
        };
    }

    private static String tag(StubServer.Request req, String param) {
        return param.startsWith("=") ? param.substring(1) : req.param(param);
    }

    /** Records the request's values in a collection of the data and answers code 200. */
    static StubServer.Handler record(final String collection, final String... fields) {
        return new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject o = new JsonObject();
                for (String f : fields) {
                    o.addProperty(f, req.param(f));
                }
                if (!StubServer.data.has(collection)) {
                    StubServer.data.add(collection, new JsonArray());
                }
                StubServer.all(collection).add(o);
                return StubServer.code(200, "ok");
            }
        };
    }

    /** The signed-in user of the request's session, or null. */
    static JsonObject sessionUser(StubServer.Request req) {
        return req.session == null ? null : StubServer.first("users", "openId", req.session);
    }

    static void register() {
        java.util.Map<String, StubServer.Handler> h = StubServer.HANDLERS;
        h.put("QueryKouyuByCategoryHandler", articles("code"));
        h.put("QueryTataNewHistoryCategoryIndexHandler", articles("code"));
        h.put("QueryCommentDailyLineHandler", articles("code"));
        h.put("QueryTingShuByCategoryIndexHandler", articles("code"));
        h.put("QueryTataActicleByCategoryHandler", articles("code"));
        h.put("QueryDuShuHistoryCategoryIndexHandler", articles("code"));
        h.put("QueryDuotingHistoryCategoryIndexHandler", articles("code"));
        h.put("QueryTingShuIndexHandler", articles("=index"));
        h.put("QueryTataDailyActicleHandler", articles("=daily"));
        h.put("QueryDailyLineHandler", articles("=dailyline"));
        h.put("QueryTopListenHandler", hotsAndTops("listen"));
        h.put("QueryXiaoxueTopHandler", hotsAndTops("xiaoxue"));
        h.put("QueryTingShuNewIndexHandler", menus("code"));
        h.put("QueryTataNewIndexHandler", menus("=newindex"));
        h.put("QueryKouyuCourseIndexHandler", menus("=kouyucourse"));
        h.put("QueryTataIndexHandler", menus("=tataindex"));
        h.put("QueryDuotingIndexHandler", menus("=duoting"));
        h.put("QueryDuShuIndexHandler", menus("=dushu"));
        h.put("QueryCetIndexHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.tagged("menus", "tabs", "cet" + req.param("type")));
            }
        });
        h.put("QueryGaokaoIndexHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.tagged("menus", "tabs", "gaokao" + req.param("type")));
            }
        });
        h.put("QueryTataMenuByIdHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject menu = StubServer.first("menus", "id", req.param("id"));
                String code = menu == null ? null : menu.get("code").getAsString();
                return StubServer.datas(StubServer.tagged("articles", "codes", code));
            }
        });
        h.put("QueryTataTipHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.all("tips"));
            }
        });
        h.put("QueryTataAppHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.all("apps"));
            }
        });
        h.put("QueryAdConfigHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.data.get("adConfig");
            }
        });
        h.put("StatHandler", record("stats", "type", "id"));
        h.put("MonitorHandler", record("monitors", "type", "id"));
        h.put("QueryQuestionsHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.where("questions", "targetId", req.param("id"))) {
                    if (req.param("type").equals(e.getAsJsonObject().get("type").getAsString())) {
                        out.add(e);
                    }
                }
                return StubServer.datas(out);
            }
        });
        h.put("LoginHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject sent = req.json();
                String openId = sent.get("openId").getAsString();
                JsonObject user = StubServer.first("users", "openId", openId);
                if (user == null) {
                    user = sent;
                    user.addProperty("userId", StubServer.all("users").size() + 1);
                    StubServer.all("users").add(user);
                }
                req.startSession(openId);
                JsonObject o = StubServer.code(200, "登录成功");
                o.add("userId", user.get("userId"));
                return o;
            }
        });
        h.put("ModifyUserHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) throws Exception {
                JsonObject user = sessionUser(req);
                if (user == null) {
                    return StubServer.code(401, "请先登录");
                }
                // the app sends its values url-encoded inside the form
                user.addProperty("nickname", URLDecoder.decode(req.param("uName"), "UTF-8"));
                user.addProperty("headImgUrl", URLDecoder.decode(req.param("uPhotoUrl"), "UTF-8"));
                return StubServer.code(200, "ok");
            }
        });
        h.put("QueryDetailUserHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject o = StubServer.code(200, "ok");
                o.add("data", StubServer.first("users", "userId", req.param("id")));
                return o;
            }
        });
        h.put("UpdateTokenHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) throws Exception {
                JsonObject user = sessionUser(req);
                if (user == null) {
                    return StubServer.code(401, "请先登录");
                }
                user.addProperty("deviceToken", URLDecoder.decode(req.param("deviceToken"), "UTF-8"));
                return StubServer.code(200, "ok");
            }
        });
        h.put("QueryUserCreditItemHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject user = sessionUser(req);
                String userId = user == null ? null : user.get("userId").getAsString();
                return StubServer.datas(StubServer.where("creditItems", "userId", userId));
            }
        });
    }
}
