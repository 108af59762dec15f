package com.bralaro.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in: the Facebook dialog of a role. /facebook/share gives the role's share,
 * /facebook/like the fan page's like goals (the page has LIKES likes), /facebook/like_reward
 * claims a reached goal once per role and answers the updated goals. A request without a role is
 * refused.
 */
class FacebookRoutes {
    static final int LIKES = 150;
    static final int[] GOALS = {100, 500, 1000};
    static final String[] REWARDS = {"100 gold", "1 gem chest", "10 gem chests"};

    private final Set<String> claimed = ConcurrentHashMap.newKeySet();

    static void register(GameServer server) {
        final FacebookRoutes routes = new FacebookRoutes();
        server.route("/facebook/share", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                if (role(call) == null) {
                    return "{\"status\":0,\"code\":102}";
                }
                String link = GameServer.baseUrl() + "/facebook/page?server_id=" + call.param("server_id")
                        + "&role_id=" + call.param("role_id");
                JSONObject data = new JSONObject()
                        .put("link", link)
                        .put("title", "Join me on server " + call.param("server_id"))
                        .put("description", "Role " + call.param("role_id") + " invites you")
                        .put("picture", GameServer.baseUrl() + "/facebook/picture.png")
                        .put("info", "Share once a day to get 50 gold.");
                return new JSONObject().put("status", 1).put("data", data).toString();
            }
        });
        server.route("/facebook/like", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                String role = role(call);
                return role == null ? "{\"status\":0,\"code\":102}" : routes.goals(role);
            }
        });
        server.route("/facebook/like_reward", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                String role = role(call);
                if (role == null) {
                    return "{\"status\":0,\"code\":102}";
                }
                int goal;
                try {
                    goal = Integer.parseInt(call.param("like_id")) - 1;
                } catch (NumberFormatException e) {
                    goal = -1;
                }
                if (goal < 0 || goal >= GOALS.length || GOALS[goal] > LIKES) {
                    return "{\"status\":0,\"code\":103}";
                }
                if (!routes.claimed.add(role + "/" + goal)) {
                    return "{\"status\":0,\"code\":104}";
                }
                return routes.goals(role);
            }
        });
    }

    /** user/server/role of the call, or null without a role. */
    private static String role(GameServer.Call call) {
        String roleId = call.param("role_id");
        if (roleId == null || roleId.length() == 0) {
            return null;
        }
        return call.param("user_id") + "/" + call.param("server_id") + "/" + roleId;
    }

    /** Each goal: id, count, reward, status 0 not reached, 1 reached, 2 claimed. */
    private String goals(String role) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < GOALS.length; i++) {
            int status = claimed.contains(role + "/" + i) ? 2 : GOALS[i] <= LIKES ? 1 : 0;
            items.put(new JSONObject().put("id", String.valueOf(i + 1)).put("count", GOALS[i])
                    .put("reward", REWARDS[i]).put("status", status));
        }
        return new JSONObject().put("status", 1).put("data", items).toString();
    }
}
