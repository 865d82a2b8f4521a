/*
 * Replacement server's handlers for the baike (BaikeDataMan): the video categories with their videos,
 * and one baike by id, computed from data.json's baikeCategories and baikes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class BaikeHandlers {

    static void register() {
        StubServer.HANDLERS.put("QueryBaikeVideoCategoryHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.all("baikeCategories")) {
                    JsonObject category = e.getAsJsonObject().deepCopy();
                    JsonArray videos = new JsonArray();
                    for (JsonElement b : StubServer.tagged("baikes", "codes", category.get("code").getAsString())) {
                        if ("video".equals(b.getAsJsonObject().get("type").getAsString())) {
                            videos.add(b);
                        }
                    }
                    category.add("datas", videos);
                    out.add(category);
                }
                return StubServer.datas(out);
            }
        });
        StubServer.HANDLERS.put("QueryBaikeByIdHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonObject baike = StubServer.first("baikes", "id", req.param("id"));
                if (baike == null) {
                    return StubServer.code(404, "no such baike");
                }
                JsonObject o = StubServer.code(200, "ok");
                o.add("data", baike);
                return o;
            }
        });
    }
}
