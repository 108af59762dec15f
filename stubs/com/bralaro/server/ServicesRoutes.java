package com.bralaro.server;

import com.vsgm.sdk.VsgmEncrypt;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Server stand-in: the web pages of the community topics and of the services screen, the dynamic
 * token the services page is opened with, and image upload. The topic page needs a user, a token
 * and the flag signed over the other values in key order; the services page needs a dynamic token
 * issued to its user. Uploads are kept in memory and numbered.
 */
class ServicesRoutes {

    // The page's answer to getMaxUploadSize(), in bytes
    static final int MAX_UPLOAD_SIZE = 200 * 1024;

    private static final String PAGE_SCRIPT = "<script>"
            + "var images=0;"
            + "function getMaxUploadSize(){bralaRoSendImage.setMaxUploadSize(" + MAX_UPLOAD_SIZE + ");}"
            + "function sendImgBegin(){document.getElementById('progress').innerText='0%';}"
            + "function sendImgProcess(p){document.getElementById('progress').innerText=p+'%';}"
            + "function sendImgFinish(s,url){document.getElementById('progress').innerText=s==1?url:'failed';"
            + "if(s==1&&window.bralaRoImage){bralaRoImage.alreadyUpload(++images);}}"
            + "</script>";

    static void register(GameServer server) {
        final Map<String, String> dynamicTokens = new ConcurrentHashMap<String, String>();
        final Map<Integer, byte[]> uploads = new ConcurrentHashMap<Integer, byte[]>();
        final AtomicInteger issued = new AtomicInteger();

        server.route("/community/index", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                Map<String, String> values = new TreeMap<String, String>(call.params);
                values.remove("flag");
                String flag = VsgmEncrypt.encrypt(null, values.values().toArray(new String[0]));
                if (empty(call.param("user_id")) || empty(call.param("token")) || !flag.equals(call.param("flag"))) {
                    return "{\"status\":0,\"code\":501}";
                }
                String redirect = call.param("redirect");
                String title = redirect == null ? "Forum of " + call.param("server_name")
                        : "Topic " + redirect.substring(redirect.indexOf('=') + 1);
                return "<html><head>" + PAGE_SCRIPT + "</head><body><h3>" + title + "</h3>"
                        + "<p><a href=\"" + GameServer.baseUrl() + "/community/topic?id=1\">Topic 1</a></p>"
                        + "<p><button onclick=\"bralaRoSendImage.select()\">Attach images</button> <span id=\"progress\"></span></p>"
                        + "<p><button onclick=\"bralaRoForum.refresh()\">Refresh</button>"
                        + " <button onclick=\"bralaRoBack.prev()\">Back</button>"
                        + " <button onclick=\"bralaRoGo.home()\">Home</button></p></body></html>";
            }
        });
        server.route("/community/topic", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                return "<html><body><h3>Topic " + call.param("id") + "</h3>"
                        + "<p><button onclick=\"bralaRoBack.prev()\">Back</button>"
                        + " <button onclick=\"bralaRoGo.home()\">Home</button></p></body></html>";
            }
        });
        server.route("/user/dynamic_token", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                if (empty(call.param("user_id")) || empty(call.param("token"))) {
                    return "{\"status\":0,\"code\":502}";
                }
                String token = "dt" + issued.incrementAndGet() + call.param("user_id");
                dynamicTokens.put(token, call.param("user_id"));
                return "{\"status\":1,\"data\":{\"dynameicToken\":\"" + token + "\"}}";
            }
        });
        server.route("/services/index", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                String user = dynamicTokens.get(String.valueOf(call.param("dynamic_token")));
                if (user == null || !user.equals(call.param("user_id"))) {
                    return "<html><body><script>bralaRoPageError.error('The session has ended')</script></body></html>";
                }
                // Every user has two replies from the service team waiting
                return "<html><head>" + PAGE_SCRIPT + "<script>"
                        + "function sendUserData(d){document.getElementById('user').innerText=d;}"
                        + "bralaRoNote.setNoteNum(2);bralaRoUserData.get();</script></head>"
                        + "<body><h3>Services</h3><p id=\"user\"></p>"
                        + "<p><button onclick=\"bralaRoSendImage.select()\">Attach an image</button> <span id=\"progress\"></span></p>"
                        + "<p><button onclick=\"bralaRoMessage.pnf('done')\">Close the question</button></p></body></html>";
            }
        });
        server.route("/user/upload", new GameServer.Route() {
            public String handle(GameServer.Call call) {
                byte[] file = call.files.get("file");
                if (file == null || file.length == 0) {
                    return "{\"status\":0,\"code\":503}";
                }
                int n = uploads.size() + 1;
                uploads.put(n, file);
                return "{\"status\":1,\"data\":\"" + GameServer.baseUrl() + "/upload/" + n + ".jpg\"}";
            }
        });
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
