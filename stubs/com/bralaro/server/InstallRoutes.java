package com.bralaro.server;

/**
 * Server stand-in: install tracking. A report needs its time and flag.
 */
class InstallRoutes {

    static void register(GameServer server) {
        server.route("/tracking/install", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                boolean signed = call.param("time") != null && call.param("flag") != null
                        && call.param("flag").length() == 32;
                return signed ? "{\"status\":1}" : "{\"status\":0,\"code\":101}";
            }
        });
    }
}
