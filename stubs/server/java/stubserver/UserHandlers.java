/*
 * Replacement server's handlers for the word lookup, the user's messages, feedback and its
 * replies, and the app's published versions: each answer is computed from data.json and the
 * request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class UserHandlers {

    static void register() {
        java.util.Map<String, StubServer.Handler> h = StubServer.HANDLERS;
        h.put("QueryWordHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                for (JsonElement e : StubServer.all("words")) {
                    if (e.getAsJsonObject().get("word").getAsString().equalsIgnoreCase(req.param("word"))) {
                        JsonObject o = StubServer.code(200, "ok");
                        o.add("data", e);
                        return o;
                    }
                }
                return StubServer.code(404, "没有找到");
            }
        });
        h.put("QueryMsgHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                List<String> types = Arrays.asList(req.param("types").split(","));
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.where("msgs", "openId", req.param("openId"))) {
                    if (types.contains(e.getAsJsonObject().get("type").getAsString())) {
                        out.add(e);
                    }
                }
                return StubServer.datas(out);
            }
        });
        h.put("FeedbackHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray feedbacks = StubServer.all("feedbacks");
                JsonObject o = new JsonObject();
                o.addProperty("id", 600 + feedbacks.size() + 1);
                o.addProperty("openId", req.session == null ? "" : req.session);
                o.addProperty("content", req.param("content"));
                o.addProperty("reply", "");
                o.addProperty("createTime", System.currentTimeMillis());
                feedbacks.add(o);
                return StubServer.code(200, "ok");
            }
        });
        h.put("QueryFeedToMeHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.where("feedbacks", "openId", req.session)) {
                    if (!e.getAsJsonObject().get("reply").getAsString().isEmpty()) {
                        out.add(e);
                    }
                }
                return StubServer.datas(out);
            }
        });
        h.put("QueryAppUpdateHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.where("appUpdates", "product", req.param("product")));
            }
        });
    }
}
