/*
 * Replacement server's handlers for the listen items and the radios (ListenDataMan, RadioDataMan):
 * each answer is computed from data.json and the request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ListenHandlers {

    /** The item of the collection with the request's id (and the type, when given), or code 404. */
    static StubServer.Handler byId(final String collection, final String type) {
        return new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                for (JsonElement e : StubServer.where(collection, "id", req.param("id"))) {
                    JsonObject o = e.getAsJsonObject();
                    if (type == null || type.equals(o.get("type").getAsString())) {
                        return o;
                    }
                }
                return StubServer.code(404, "not found");
            }
        };
    }

    static void register() {
        java.util.Map<String, StubServer.Handler> h = StubServer.HANDLERS;
        h.put("QueryListenByIdHandler", byId("articles", "listen"));
        h.put("QueryRadioByIdHandler", byId("radios", null));
        // each radio is a topic of the radio list, under the radio's id
        h.put("QueryRadioTopicHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray topics = new JsonArray();
                for (JsonElement e : StubServer.all("radios")) {
                    JsonObject radio = e.getAsJsonObject();
                    JsonObject topic = new JsonObject();
                    topic.add("id", radio.get("id"));
                    topic.add("title", radio.get("title"));
                    topic.add("imgUrl", radio.get("imgUrl"));
                    topics.add(topic);
                }
                return StubServer.datas(topics);
            }
        });
    }
}
