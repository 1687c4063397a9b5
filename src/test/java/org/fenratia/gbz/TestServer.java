package org.fenratia.gbz;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.standin.ServerStandIn;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * The server stand-in of a test, on a free port the app's server settings accept (at most four digits),
 * with the app's push socket (AppConfigure.wsPort) pointed at it; and the REST calls another terminal
 * makes to it (Bob's, or Alice's from elsewhere).
 */
public class TestServer {

    private final int port;
    private ServerStandIn server;

    public TestServer() throws Exception {
        Random random = new Random();
        while (server == null) {
            try {
                server = ServerStandIn.start(1024 + random.nextInt(8976), 0);
            } catch (BindException e) {
                // taken: try another
            }
        }
        port = server.getPort();
        AppConfigure.wsPort = String.valueOf(server.getWsPort());
    }

    public String address() {
        return "127.0.0.1:" + port;
    }

    public String domain() {
        return "http://" + address();
    }

    public void stop() {
        server.stop();
    }

    /** The server comes back on its port after a stop. */
    public void restart() throws Exception {
        server = ServerStandIn.start(port);
    }

    /** The REST version that the server's version lookup answers. */
    public void restVersion(String version) throws Exception {
        Field data = ServerStandIn.class.getDeclaredField("data");
        data.setAccessible(true);
        Object held = data.get(server);
        Field field = held.getClass().getDeclaredField("restVersion");
        field.setAccessible(true);
        field.set(held, version);
    }

    /** A REST call (form post) under /api/v2, as another terminal makes it. */
    public JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(domain() + "/api/v2" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public String token(String account, String pwd) {
        return post("/user/login", "appId=gbz-app&type=1&account=" + account + "&pwd=" + pwd)
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Bob starts a meeting from another terminal (as its terminal 1); its number. */
    public String bobStarts(String password) {
        return post("/conference/start", "token=" + token("bob", "bob123") + "&confPwd=" + password + "&nickname=Bob")
                .getAsJsonObject("conference").get("subject").getAsString();
    }

    /** Bob joins the meeting from another terminal; his terminal id. */
    public int bobJoins(String confId) {
        return post("/conference/join", "token=" + token("bob", "bob123") + "&subject=" + confId + "&nickname=Bob")
                .get("termId").getAsInt();
    }

    public boolean bobInvitesAlice(String confId) {
        return post("/conference/inviteOnline", "token=" + token("bob", "bob123") + "&confId=" + confId + "&participants=1001")
                .get("isSuccess").getAsBoolean();
    }

    /** Bob, the host (terminal 1), ends his meeting for all. */
    public boolean bobEnds(String confId) {
        return post("/conference/leave", "confId=" + confId + "&termId=1&end=1").get("isSuccess").getAsBoolean();
    }

    /** The running meetings Alice hosts or takes part in, as the server lists them. */
    public JsonArray aliceMeetings() {
        return post("/conference/list", "token=" + token("alice", "alice123")).getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The meeting as terminal 1 reads it: roster, flags and the events that concern it. */
    public JsonObject state(String confId) {
        return post("/conference/state", "confId=" + confId + "&termId=1&since=0").getAsJsonObject("data");
    }

    /** The terminals in the meeting, as the server holds them. */
    public JsonArray terms(String confId) {
        return state(confId).getAsJsonArray("terms");
    }
}
