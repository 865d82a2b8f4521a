/*
 * Replacement server's handlers for the reading (ReadDataMan): each answer is computed from
 * data.json's readArticles and readCategories and the request. An article is dated daysAgo days
 * before now, so "today" always has its articles.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReadHandlers {

    /** A copy of the article with its createTime and day (yyyy-MM-dd) worked out. */
    private static JsonObject dated(JsonElement e) {
        JsonObject a = e.getAsJsonObject().deepCopy();
        long time = System.currentTimeMillis() - a.get("daysAgo").getAsLong() * 24 * 3600 * 1000;
        a.addProperty("createTime", time);
        a.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
        return a;
    }

    private static JsonArray ofDay(String day) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.all("readArticles")) {
            JsonObject a = dated(e);
            if (a.get("day").getAsString().equals(day)) {
                out.add(a);
            }
        }
        return out;
    }

    static void register() {
        java.util.Map<String, StubServer.Handler> h = StubServer.HANDLERS;
        h.put("QueryReadIndexHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(ofDay(req.param("day")));
            }
        });
        h.put("QueryReadCategoryHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray articles = ofDay(req.param("day"));
                JsonArray out = new JsonArray();
                for (JsonElement c : StubServer.all("readCategories")) {
                    String code = c.getAsJsonObject().get("code").getAsString();
                    for (JsonElement a : articles) {
                        if (code.equals(a.getAsJsonObject().get("category").getAsString())) {
                            out.add(c);
                            break;
                        }
                    }
                }
                return StubServer.datas(out);
            }
        });
        h.put("QueryReadByCategoryHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.where("readArticles", "category", req.param("code"))) {
                    out.add(dated(e));
                }
                return StubServer.datas(out);
            }
        });
        h.put("QueryReadByIdHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject a = StubServer.first("readArticles", "id", req.param("id"));
                if (a == null) {
                    return StubServer.code(404, "没有这篇文章");
                }
                JsonObject o = StubServer.code(200, "ok");
                o.add("data", dated(a));
                return o;
            }
        });
    }
}
