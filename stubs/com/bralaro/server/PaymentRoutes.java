package com.bralaro.server;

import com.bralaro.common.codec.Crypto;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server stand-in: payments. A payment page is made for an order with a server and role id; its
 * URL points at the page this stand-in serves (numbered 1, 2, ... per server). An order check needs
 * the right flag and a purchase token not checked before. A role report needs a user and role id.
 */
class PaymentRoutes {

    static void register(GameServer server) {
        final List<GameServer.Call> orders = new CopyOnWriteArrayList<GameServer.Call>();
        final Map<String, GameServer.Call> checked = new ConcurrentHashMap<String, GameServer.Call>();

        server.route("/pay/url", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                if (empty(call.param("serverId")) || empty(call.param("roleId"))) {
                    return "{\"status\":0,\"code\":201}";
                }
                orders.add(call);
                String url = GameServer.baseUrl() + "/pay/page?order=" + orders.size();
                return "{\"status\":1,\"data\":{\"url\":\"" + url + "\"}}";
            }
        });
        server.route("/pay/page", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                int n = Integer.parseInt(call.param("order"));
                if (n < 1 || n > orders.size()) {
                    return null;
                }
                GameServer.Call order = orders.get(n - 1);
                return "<html><body><p>Order " + n + ": role " + order.param("roleId") + " on server "
                        + order.param("serverId") + ", account " + order.param("account") + "</p>"
                        + "<p><a href=\"sms:10086?body=PAY%20" + n + "\">Pay by SMS</a></p></body></html>";
            }
        });
        server.route("/pay/check", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                String flag = Crypto.hash(call.param("orderId") + call.param("productId")
                        + "SIGN_SALT_PLACEHOLDER" + call.param("time"));
                if (!flag.equals(call.param("flag"))) {
                    return "{\"status\":0,\"code\":301}";
                }
                if (empty(call.param("token")) || checked.putIfAbsent(call.param("token"), call) != null) {
                    return "{\"status\":0,\"code\":302}";
                }
                return "{\"status\":1}";
            }
        });
        server.route("/pay/role", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                boolean known = !empty(call.param("user_id")) && !empty(call.param("role_id"));
                return known ? "{\"status\":1}" : "{\"status\":0,\"code\":201}";
            }
        });
    }

    private static boolean empty(String value) {
        return value == null || value.length() == 0;
    }
}
