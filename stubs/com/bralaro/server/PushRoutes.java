package com.bralaro.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Server stand-in: push messages and heartbeat. A poll (type 1) or check (type 2) gets the messages
 * whose id is above the sent `id`, and `Interval` (seconds) when one is set; a heartbeat (type 6)
 * gets `interval`. Messages and intervals are set by the caller and start empty for each server.
 */
public class PushRoutes {
    private static final List<String[]> messages = new ArrayList<String[]>();
    /** The poll's `Interval`; below 0 none is sent. */
    public static int interval;
    public static int heartBeatInterval;

    /** A message the server holds from now on. */
    public static synchronized void addMessage(int id, String title, String message) {
        messages.add(new String[] {String.valueOf(id), title, message});
    }

    static synchronized void register(GameServer server) {
        messages.clear();
        interval = -1;
        heartBeatInterval = 30;
        server.route("/push/message", new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                return poll(call);
            }
        });
        server.route("/push/heartbeat", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                if (!"6".equals(call.param("type"))) {
                    return "{\"status\":0,\"code\":101}";
                }
                return "{\"status\":1,\"interval\":" + heartBeatInterval + "}";
            }
        });
    }

    private static synchronized String poll(GameServer.Call call) throws Exception {
        String type = call.param("type");
        if (!"1".equals(type) && !"2".equals(type) || call.param("id") == null) {
            return "{\"status\":0,\"code\":101}";
        }
        int after = Integer.parseInt(call.param("id"));
        JSONArray data = new JSONArray();
        for (String[] m : messages) {
            if (Integer.parseInt(m[0]) > after) {
                data.put(new JSONObject().put("id", Integer.parseInt(m[0])).put("title", m[1]).put("message", m[2]));
            }
        }
        JSONObject reply = new JSONObject().put("status", 1).put("data", data);
        if (interval >= 0) {
            reply.put("Interval", interval);
        }
        return reply.toString();
    }
}
