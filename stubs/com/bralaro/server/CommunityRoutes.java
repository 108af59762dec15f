package com.bralaro.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server stand-in: the community. It holds thirty roles on server "1" (role ids r1..r30, named
 * "Role 1".., user ids u1..u30 until a logged-in user sends one of these roles as its own), ranked
 * by power (r1 first); r1..r20 also by gold (r20 first). Only the battle board has a note. A role
 * asked about for the first time follows r11..r22 and topics 101..112, has published topics
 * 113..115 and replied to 116..117, and has three personal messages (templates 1, 2: unread; 3:
 * a reply on topic 113, read) and two system ones (one unread). user_id, role_id, server_id name
 * the role whose list is asked for, or the user's own role; follow_user_id, follow_role_id,
 * follow_server_id the other role of /follow/all and a follow. Lists answer ten a page:
 * {"list":[..],"page":p,"pages":n}. Code 301: no role to follow.
 */
class CommunityRoutes {

    static final int PAGE_SIZE = 10;

    static class Role {
        String userId;
        String roleId;
        String roleName;
        String serverId;
        int level = 1;
        int power;
        int gold;
        boolean seeded;
        final List<Role> follows = new ArrayList<Role>();
        final List<Integer> topics = new ArrayList<Integer>();
        final List<Integer> published = new ArrayList<Integer>();
        final List<Integer> replied = new ArrayList<Integer>();
        final List<Message> messages = new ArrayList<Message>();
    }

    static class Message {
        int id;
        Role sender;
        int template;
        int postId;
        boolean system;
        boolean read;
        String subject = "";
        String content;
    }

    /** By "server_id|role_id". */
    private final Map<String, Role> roles = new LinkedHashMap<String, Role>();
    private final List<Role> battle = new ArrayList<Role>();
    private final List<Role> wealth = new ArrayList<Role>();
    private int nextMessageId = 1;

    CommunityRoutes() {
        for (int i = 1; i <= 30; i++) {
            Role r = new Role();
            r.userId = "u" + i;
            r.roleId = "r" + i;
            r.roleName = "Role " + i;
            r.serverId = "1";
            r.level = 61 - i;
            r.power = 100000 - 1000 * i;
            r.gold = i <= 20 ? 1000 * i : 0;
            roles.put(r.serverId + "|" + r.roleId, r);
            battle.add(r);
            if (i <= 20) {
                wealth.add(0, r);
            }
        }
    }

    static void register(GameServer server) {
        final CommunityRoutes routes = new CommunityRoutes();
        GameServer.Route route = new GameServer.Route() {
            public String handle(GameServer.Call call) throws Exception {
                return routes.answer(call);
            }
        };
        for (String path : new String[] {"/rank/fighting", "/rank/money", "/message/activity", "/message/system",
                "/message/delete", "/message/activity_set_read", "/follow/topic", "/topic/publish", "/topic/reply",
                "/follow/rank", "/follow/all", "/user/role_follow_create", "/user/role_follow_cancel"}) {
            server.route(path, route);
        }
    }

    synchronized String answer(GameServer.Call call) throws Exception {
        String path = call.path;
        if (path.equals("/message/activity_set_read")) {
            Message m = message(Integer.parseInt(call.param("id")));
            if (m != null) {
                m.read = true;
            }
            return ok(null);
        }
        if (path.equals("/message/delete")) {
            JSONArray ids = new JSONArray(call.param("id"));
            int deleted = 0;
            for (int i = 0; i < ids.length(); i++) {
                Message m = message(ids.getInt(i));
                if (m != null) {
                    owner(m).messages.remove(m);
                    deleted++;
                }
            }
            return ok(deleted);
        }
        Role me = role(call, "");
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        if (path.startsWith("/rank/")) {
            List<Role> board = path.equals("/rank/fighting") ? battle : wealth;
            JSONObject data = page(board, page, me, board == wealth);
            data.put("self_rank", String.valueOf(board.indexOf(me) + 1));
            if (board == battle) {
                data.put("note", new JSONObject().put("subject", "<b>Season ranking</b>")
                        .put("content", "The top ten win a prize."));
            }
            return ok(data);
        }
        if (path.startsWith("/message/")) {
            boolean system = path.equals("/message/system");
            List<Message> box = new ArrayList<Message>();
            int unread = 0;
            for (Message m : me.messages) {
                if (m.system == system) {
                    box.add(m);
                    unread += m.read ? 0 : 1;
                }
            }
            return ok(page(box, page, me, false).put("total", box.size()).put("unread", unread));
        }
        if (path.equals("/follow/topic")) {
            return ok(page(me.topics, page, me, false));
        }
        if (path.equals("/topic/publish")) {
            return ok(page(me.published, page, me, false));
        }
        if (path.equals("/topic/reply")) {
            return ok(page(me.replied, page, me, false));
        }
        if (path.equals("/follow/rank")) {
            return ok(page(me.follows, page, me, false));
        }
        Role other = call.param("follow_role_id") == null ? null : role(call, "follow_");
        if (path.equals("/follow/all")) {
            return ok(json(other == null ? me : other, me, 0, false));
        }
        if (other == null || other == me) {
            return "{\"status\":0,\"code\":301}";
        }
        if (path.equals("/user/role_follow_create") && !me.follows.contains(other)) {
            me.follows.add(other);
        } else if (path.equals("/user/role_follow_cancel")) {
            me.follows.remove(other);
        }
        return ok(null);
    }

    /** The role named by prefix+server_id, role_id; the asking role plays it as its user_id. */
    private Role role(GameServer.Call call, String prefix) {
        String key = call.param(prefix + "server_id") + "|" + call.param(prefix + "role_id");
        Role r = roles.get(key);
        if (r == null) {
            r = new Role();
            r.roleId = call.param(prefix + "role_id");
            r.roleName = r.roleId;
            r.serverId = call.param(prefix + "server_id");
            roles.put(key, r);
        }
        if (call.param(prefix + "user_id") != null) {
            r.userId = call.param(prefix + "user_id");
        }
        if (!r.seeded) {
            r.seeded = true;
            for (int i = 11; i <= 22; i++) {
                Role f = roles.get("1|r" + i);
                if (f != r) {
                    r.follows.add(f);
                }
                r.topics.add(90 + i);
            }
            for (int i = 113; i <= 117; i++) {
                (i <= 115 ? r.published : r.replied).add(i);
            }
            r.messages.add(message(r, 1, "1|r5", 0, "", "Role 5 follows you now.", false));
            r.messages.add(message(r, 2, "1|r6", 0, "", "Role 6 liked your topic.", false));
            r.messages.add(message(r, 3, "1|r7", 113, "Re: Topic 113", "Role 7 replied to your topic.", true));
            r.messages.add(message(r, 4, null, 0, "Maintenance", "The servers restart at 3:00.", false));
            r.messages.add(message(r, 4, null, 0, "Welcome", "Welcome to the community.", true));
        }
        return r;
    }

    private Message message(Role to, int template, String sender, int postId, String subject, String content,
            boolean read) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.template = template;
        m.system = sender == null;
        m.sender = sender == null ? null : roles.get(sender);
        m.postId = postId;
        m.subject = subject;
        m.content = content;
        m.read = read;
        return m;
    }

    private Message message(int id) {
        for (Role r : roles.values()) {
            for (Message m : r.messages) {
                if (m.id == id) {
                    return m;
                }
            }
        }
        return null;
    }

    private Role owner(Message message) {
        for (Role r : roles.values()) {
            if (r.messages.contains(message)) {
                return r;
            }
        }
        return null;
    }

    /** One page of roles (value: power, or gold), topic ids or messages, as seen by me. */
    private JSONObject page(List<?> all, int page, Role me, boolean gold) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.put(json(all.get(i), me, i + 1, gold));
        }
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return new JSONObject().put("list", list).put("page", page).put("pages", pages);
    }

    private JSONObject json(Object item, Role me, int rank, boolean gold) throws Exception {
        if (item instanceof Integer) {
            int id = (Integer) item;
            return new JSONObject().put("id", id).put("subject", "Topic " + id).put("content", "About topic " + id)
                    .put("likes", id % 7).put("follows", id % 5).put("replies", id % 4)
                    .put("created_at", 1700000000L + id).put("followed_at", 1700100000L + id);
        }
        if (item instanceof Message) {
            Message m = (Message) item;
            JSONObject json = new JSONObject().put("id", m.id).put("template_id", m.template)
                    .put("is_read", m.read ? 1 : 0).put("subject", m.subject).put("content", m.content)
                    .put("template_content", m.content).put("post_id", m.postId)
                    .put("created_at", 1700000000L + m.id).put("receiver_user_id", me.userId)
                    .put("receiver_role_id", me.roleId).put("receiver_server_id", me.serverId)
                    .put("receiver_role_name", me.roleName);
            if (m.sender != null) {
                json.put("sender_user_id", m.sender.userId).put("sender_role_id", m.sender.roleId)
                        .put("sender_server_id", m.sender.serverId).put("sender_role_name", m.sender.roleName);
            }
            return json;
        }
        Role r = (Role) item;
        int followers = 0;
        for (Role other : roles.values()) {
            followers += other.follows.contains(r) ? 1 : 0;
        }
        return new JSONObject().put("user_id", r.userId).put("role_id", r.roleId).put("role_name", r.roleName)
                .put("server_id", r.serverId).put("server_name", "Server " + r.serverId)
                .put("value", gold ? r.gold : r.power).put("level", r.level).put("career", "warrior").put("rank", rank)
                .put("is_follow", me.follows.contains(r)).put("follows", followers).put("avatar", "");
    }

    private static String ok(Object data) throws Exception {
        JSONObject json = new JSONObject().put("status", 1);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }
}
