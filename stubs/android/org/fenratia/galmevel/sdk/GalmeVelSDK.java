/*
 * Stand-in for the meeting SDK's entry point (the SDK and its native engine cannot be had here):
 * holds the server settings and identity the app hands over, the three services (which exist from
 * the first getInstance(), before initialize) and the REST client they share. Network work goes to
 * the pass URL set with setPassUrl (the server stand-in); callbacks arrive on the main thread.
 */
package org.fenratia.galmevel.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GalmeVelSDK {

    private static GalmeVelSDK instance;

    final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build();

    private final MeetingService meetingService = new MeetingService(this);
    private final MeetingControlService meetingControlService = new MeetingControlService(meetingService);
    private final AuthServer authServer = new AuthServer(this);

    private boolean initialized;
    boolean isH264;
    private String doMain, inviteUrl, passUrl, companyID;
    String appId, secretKey, uid;
    int userClass;

    public static synchronized GalmeVelSDK getInstance() {
        if (instance == null) {
            instance = new GalmeVelSDK();
        }
        return instance;
    }

    public void initialize(boolean sdkFileLog, boolean isH264, int platformType, boolean hardEncode) {
        this.isH264 = isH264;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void unInit() {
        initialized = false;
    }

    /** okhttp's default client already checks https certificates against the system's trust store. */
    public void initOkHttpSSL() {
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public MeetingControlService getMeetingControlService() {
        return meetingControlService;
    }

    public AuthServer getAuthServer() {
        return authServer;
    }

    public void setDoMain(String doMain) {
        this.doMain = doMain;
    }

    String getDoMain() {
        return doMain;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    String getInviteUrl() {
        return inviteUrl;
    }

    public void setPassUrl(String passUrl) {
        this.passUrl = passUrl;
    }

    public String getPassUrl() {
        return passUrl;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    String getCompanyID() {
        return companyID;
    }

    public void setAppKey(String appId, String secretKey, String uid, String uid2, String s1, String s2,
                          String nickname, int userClass) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.uid = uid;
        this.userClass = userClass;
    }

    /** The media identity of a start/join reply: the stand-in engine's server knows a terminal by its termId instead. */
    public void setPaasToken(String paasToken) {
    }

    public void setPaasUid(int paasUid) {
    }

    public void setPaasNickname(String paasNickname) {
    }

    Request request(String path, Map<String, String> form) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(passUrl + path).post(body.build()).build();
    }

    /** Posts a form to the pass URL and waits for the JSON reply; null when it cannot be had. */
    JsonObject post(String path, Map<String, String> form) {
        try (Response response = client.newCall(request(path, form)).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
