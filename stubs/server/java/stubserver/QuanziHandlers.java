/*
 * Replacement server's handlers for the people (QuanziDataMan, the user API at euser.app.example):
 * posts and likes, page summaries, follows and comments; and for the topics (TopicDataMan). Each
 * answer is computed from data.json's users, posts, likes, follows, comments, topicCategories,
 * topicArticles and baikes, and the request. The viewer is the user of the request's openId; an
 * empty or "null" userId means the viewer. The data lists posts, comments and topic articles newest
 * first, and the answers keep that order.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class QuanziHandlers {

    /** Topic articles per page: small, as the data is. */
    static final int PAGE_SIZE = 3;

    /** Answers for the viewer and the person the request names, or code 401 / 404. */
    abstract static class PersonHandler implements StubServer.Handler {
        public Object handle(StubServer.Request req) {
            JsonObject viewer = StubServer.first("users", "openId", req.param("openId"));
            if (viewer == null) {
                return StubServer.code(401, "请先登录");
            }
            String userId = req.param("userId");
            boolean self = userId == null || userId.isEmpty() || "null".equals(userId);
            JsonObject person = self ? viewer : StubServer.first("users", "userId", userId);
            if (person == null) {
                return StubServer.code(404, "no such person");
            }
            return answer(req, id(viewer), id(person));
        }

        abstract Object answer(StubServer.Request req, String viewerId, String personId);
    }

    static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    static int count(String collection, String field, String value) {
        return StubServer.where(collection, field, value).size();
    }

    static JsonObject follow(String from, String to) {
        for (JsonElement e : StubServer.where("follows", "from", from)) {
            if (to.equals(e.getAsJsonObject().get("to").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the item with its writer's name (and photo, when asked). */
    static JsonObject withWriter(JsonElement item, boolean photo) {
        JsonObject o = item.getAsJsonObject().deepCopy();
        JsonObject user = StubServer.first("users", "userId", o.get("userId").getAsString());
        o.add("userName", user.get("nickname"));
        if (photo) {
            o.add("userPhotoUrl", user.get("headImgUrl"));
        }
        return o;
    }

    static StubServer.Handler follows(final boolean add) {
        return new PersonHandler() {
            Object answer(StubServer.Request req, String viewerId, String personId) {
                String friendId = req.param("friendId");
                if (StubServer.first("users", "userId", friendId) == null || friendId.equals(viewerId)) {
                    return StubServer.code(404, "no such person");
                }
                JsonObject follow = follow(viewerId, friendId);
                if (add && follow == null) {
                    follow = new JsonObject();
                    follow.addProperty("from", Long.valueOf(viewerId));
                    follow.addProperty("to", Long.valueOf(friendId));
                    StubServer.all("follows").add(follow);
                } else if (!add && follow != null) {
                    StubServer.all("follows").remove(follow);
                }
                return StubServer.code(200, add ? "已关注" : "已取消关注");
            }
        };
    }

    static void register() {
        java.util.Map<String, StubServer.Handler> h = StubServer.HANDLERS;
        h.put("QueryQuanziMsgHandler", new PersonHandler() {
            Object answer(StubServer.Request req, String viewerId, String personId) {
                long since = Long.parseLong(req.param("sinceId"));
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.where("posts", "userId", personId)) {
                    if (e.getAsJsonObject().get("id").getAsLong() > since) {
                        JsonObject post = withWriter(e, true);
                        post.addProperty("upCount", count("likes", "postId", post.get("id").getAsString()));
                        out.add(post);
                    }
                }
                return StubServer.datas(out);
            }
        });
        h.put("QueryQuanziMsgUpHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                JsonArray out = new JsonArray();
                for (String id : req.param("ids").split(",")) {
                    if (!id.isEmpty()) {
                        JsonObject up = new JsonObject();
                        up.addProperty("msgId", Long.valueOf(id));
                        up.addProperty("upCount", count("likes", "postId", id));
                        out.add(up);
                    }
                }
                return StubServer.datas(out);
            }
        });
        h.put("QueryQuanziIndexHandler", new PersonHandler() {
            Object answer(StubServer.Request req, String viewerId, String personId) {
                JsonObject user = StubServer.first("users", "userId", personId);
                boolean self = personId.equals(viewerId);
                JsonObject s = new JsonObject();
                s.addProperty("userId", Long.valueOf(personId));
                s.add("userName", user.get("nickname"));
                s.add("userPhotoUrl", user.get("headImgUrl"));
                s.addProperty("myCommentCount", count("comments", "userId", personId));
                s.addProperty("toMyCommentCount", count("comments", "replyTo", personId));
                s.addProperty("friendCount", count("follows", "from", personId));
                s.addProperty("toFriendCount", count("follows", "to", personId));
                int personComments = 0;
                for (JsonElement e : StubServer.where("comments", "userId", personId)) {
                    personComments += "person".equals(e.getAsJsonObject().get("type").getAsString()) ? 1 : 0;
                }
                s.addProperty("personCommentCount", personComments);
                s.addProperty("type", self ? 2 : follow(viewerId, personId) != null ? 0 : 1);
                s.addProperty("selfUserId", Long.valueOf(viewerId));
                s.addProperty("self", self);
                JsonObject o = StubServer.code(200, "ok");
                o.add("data", s);
                return o;
            }
        });
        h.put("AddFriendHandler", follows(true));
        h.put("DeleteFriendHandler", follows(false));
        h.put("QueryFriendHandler", new PersonHandler() {
            Object answer(StubServer.Request req, String viewerId, String personId) {
                boolean to = "1".equals(req.param("to"));
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.where("follows", to ? "to" : "from", personId)) {
                    String other = e.getAsJsonObject().get(to ? "from" : "to").getAsString();
                    JsonObject user = StubServer.first("users", "userId", other);
                    JsonObject person = new JsonObject();
                    person.add("userId", user.get("userId"));
                    person.add("nickname", user.get("nickname"));
                    person.add("headImgUrl", user.get("headImgUrl"));
                    out.add(person);
                }
                return StubServer.datas(out);
            }
        });
        h.put("QueryCommentHandler", new PersonHandler() {
            Object answer(StubServer.Request req, String viewerId, String personId) {
                List<String> types = Arrays.asList(req.param("types").split(","));
                String field = "1".equals(req.param("replies")) ? "replyTo" : "userId";
                JsonArray out = new JsonArray();
                for (JsonElement e : StubServer.where("comments", field, personId)) {
                    if (types.contains(e.getAsJsonObject().get("type").getAsString())) {
                        out.add(withWriter(e, false));
                    }
                }
                return StubServer.datas(out);
            }
        });
        h.put("QueryTopicCategoryHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                return StubServer.datas(StubServer.all("topicCategories"));
            }
        });
        // one page of the topic's baikes (all topics for an empty code)
        h.put("QueryTopicActicleHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request req) {
                String code = req.param("code");
                JsonArray links = code == null || code.isEmpty() ? StubServer.all("topicArticles")
                        : StubServer.where("topicArticles", "topic", code);
                int from = Integer.parseInt(req.param("page")) * PAGE_SIZE;
                JsonArray out = new JsonArray();
                for (int i = from; i < links.size() && i < from + PAGE_SIZE; i++) {
                    out.add(StubServer.first("baikes", "id", links.get(i).getAsJsonObject().get("baikeId").getAsString()));
                }
                return StubServer.datas(out);
            }
        });
    }
}
