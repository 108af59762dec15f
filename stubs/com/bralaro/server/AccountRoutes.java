package com.bralaro.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Server stand-in: game accounts. Accounts live in memory: e-mail accounts with their password,
 * one guest per device (android_id), third-party accounts by type and token. A login answers the
 * account (userid, token, type "0" guest / "1" e-mail / "2" Facebook / "3" Twitter / "4" Google,
 * email), the login config and the notice. Codes: 101 wrong password, 102 unknown e-mail,
 * 103 e-mail taken, 104 unknown account or token.
 */
class AccountRoutes {

    static class Account {
        String userid;
        String token = UUID.randomUUID().toString();
        String type;
        String email = "";
        String passwd = "";
    }

    private final Map<String, Account> byId = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> byEmail = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> byKey = new ConcurrentHashMap<String, Account>();
    private int nextId = 10001;

    static void register(GameServer server) {
        final AccountRoutes routes = new AccountRoutes();
        server.route("/login/login", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                Account a = routes.byEmail.get(call.param("email"));
                if (a == null) {
                    return error(102);
                }
                return a.passwd.equals(call.param("passwd")) ? reply(a) : error(101);
            }
        });
        server.route("/login/guest", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                return reply(routes.byKey("guest:" + call.param("android_id"), "0"));
            }
        });
        server.route("/login/token", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                Account a = routes.known(call);
                return a == null ? error(104) : reply(a);
            }
        });
        server.route("/login/third", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                String type = call.param("type");
                String code = "facebook".equals(type) ? "2" : "twitter".equals(type) ? "3" : "google".equals(type) ? "4" : null;
                if (code == null || call.param("token") == null || call.param("token").length() == 0) {
                    return error(104);
                }
                return reply(routes.byKey(type + ":" + call.param("token"), code));
            }
        });
        server.route("/login/register", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                String email = call.param("email");
                if (routes.byEmail.containsKey(email)) {
                    return error(103);
                }
                Account a = routes.create("1");
                routes.setEmail(a, email, call.param("passwd"));
                return reply(a);
            }
        });
        server.route("/login/upgradeAccount", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                Account a = routes.known(call);
                if (a == null || !"0".equals(a.type)) {
                    return error(104);
                }
                if (routes.byEmail.containsKey(call.param("email"))) {
                    return error(103);
                }
                a.type = "1";
                routes.setEmail(a, call.param("email"), call.param("passwd"));
                return reply(a);
            }
        });
        server.route("/login/changePassword", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                Account a = routes.known(call);
                if (a == null || !"1".equals(a.type)) {
                    return error(104);
                }
                if (!a.passwd.equals(call.param("passwd"))) {
                    return error(101);
                }
                a.passwd = call.param("new_passwd");
                return "{\"status\":1}";
            }
        });
        server.route("/game/upload", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                return routes.known(call) == null ? error(104) : "{\"status\":1}";
            }
        });
    }

    /** The account named by user_id whose token matches, or null. */
    Account known(GameServer.Call call) {
        Account a = byId.get(String.valueOf(call.param("user_id")));
        return a != null && a.token.equals(call.param("token")) ? a : null;
    }

    synchronized Account create(String type) {
        Account a = new Account();
        a.userid = String.valueOf(nextId++);
        a.type = type;
        byId.put(a.userid, a);
        return a;
    }

    synchronized Account byKey(String key, String type) {
        Account a = byKey.get(key);
        if (a == null) {
            a = create(type);
            byKey.put(key, a);
        }
        return a;
    }

    void setEmail(Account a, String email, String passwd) {
        a.email = email;
        a.passwd = passwd;
        byEmail.put(email, a);
    }

    static String error(int code) {
        return "{\"status\":0,\"code\":" + code + "}";
    }

    static String reply(Account a) throws Exception {
        JSONObject config = new JSONObject().put("FBid", "1000000000").put("community", 1)
                .put("userType", 1).put("rankType", 0);
        JSONObject notice = new JSONObject().put("isShowClose", "1")
                .put("content", "<p>Welcome back, player " + a.userid + ".</p>");
        JSONObject data = new JSONObject().put("userid", a.userid).put("token", a.token)
                .put("type", a.type).put("email", a.email).put("config", config).put("notice", notice);
        return new JSONObject().put("status", 1).put("data", data).toString();
    }
}
