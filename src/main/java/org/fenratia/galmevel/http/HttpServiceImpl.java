/*
 * A singleton that turns each public request into a form POST and routes the reply to one of three
 * callbacks. Each public method fills a HashMap through HttpServiceImplFactory helpers. It then
 * passes the path, the map, the Gson bean class and a Reply to post. That Reply adapts the result
 * to the caller's callback type. post builds the URL from GalmeVelSDK's pass URL at call time and
 * enqueues the call on the shared OkHttpClient. Every outcome goes through one main-looper
 * Handler, and onMain does the same for exceptions.
 */
package org.fenratia.galmevel.http;

import android.os.Handler;
import android.os.Looper;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.fenratia.galmevel.entry.MeeingListParams;
import org.fenratia.galmevel.http.bean.HasPwdBean;
import org.fenratia.galmevel.http.bean.MeetDetailInfoBean;
import org.fenratia.galmevel.http.bean.MeetingListBean;
import org.fenratia.galmevel.http.callback.OnHasPwdCallBack;
import org.fenratia.galmevel.http.callback.OnMeetingDetailInfoCallBack;
import org.fenratia.galmevel.http.callback.OnMeetingListCallBack;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.galmevel.util.StringUtil;

/**
 * The meeting REST requests: forms built by HttpServiceImplFactory, posted to the pass URL the app
 * set (GalmeVelSDK.setPassUrl), replies mapped by HttpServiceImplFactory. Results and errors are
 * delivered on the main thread. A reply whose code is not "200" goes to onError(int, String).
 */
public class HttpServiceImpl {

    static SRLog log = new SRLog(HttpServiceImpl.class.getName());

    /**
     * These paths are appended to the pass URL by plain string concatenation, so a pass URL ending
     * in "/" yields ".../" + "/conference/list".
     */
    public static final String MEETING_LIST = "/conference/list";
    public static final String MEETING_DETAIL = "/conference/detail";
    public static final String MEETING_HAS_PWD = "/conference/hasPassword";

    private static HttpServiceImpl instance = null;

    /**
     * One OkHttpClient serves all requests, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * This Handler is bound to the main looper, so every Reply method runs there, never on
     * OkHttp's callback thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gson instances are thread-safe, so this one is reused from OkHttp's worker threads.
     */
    private final Gson gson = new Gson();

    private HttpServiceImpl() {
    }

    /**
     * Because the method is synchronized, the lazy creation happens once even when several threads
     * call it first at the same time.
     */
    public static synchronized HttpServiceImpl getInstance() {
        if (instance == null) {
            instance = new HttpServiceImpl();
        }
        return instance;
    }

    /** 获取会议列表 */
    public void getMeetingList(MeeingListParams listParams, final OnMeetingListCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both helpers write into the same map, which post then turns into form fields.
        HttpServiceImplFactory.getBaseParam(params, listParams.getAppId(), listParams.getSecretKey());
        HttpServiceImplFactory.getMeetListParam(params, listParams.getToken(), listParams.getTimestamp(),
                listParams.getStart(), listParams.getNumber());
        post(MEETING_LIST, params, MeetingListBean.class, new Reply<MeetingListBean>() {
            @Override
            public void onSuccess(MeetingListBean bean) {
                // setMeetingList converts the bean before it reaches the caller; this runs on the
                // main thread because post delivers onSuccess there.
                callBack.onMeetingListSuccess(HttpServiceImplFactory.setMeetingList(bean));
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The third argument is 0 in every request of this class.
                callBack.onError(call, e, 0);
            }
        });
    }

    /** 会议是否有密码 */
    public void getMeetingPwd(String appId, String token, String confId, String companyId,
                              final OnHasPwdCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike the list and detail requests, this one makes no getBaseParam call, so the form
        // carries only what getMeetingPwdParam adds.
        HttpServiceImplFactory.getMeetingPwdParam(params, appId, token, confId, companyId);
        post(MEETING_HAS_PWD, params, HasPwdBean.class, new Reply<HasPwdBean>() {
            @Override
            public void onSuccess(HasPwdBean bean) {
                // A missing data object reads as no password: a null data gives false, the same as
                // an explicit false.
                callBack.onHasPwdSuccess(bean.data != null && bean.data.hasPwd);
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }

            @Override
            public void onError(Call call, Exception e) {
                callBack.onError(call, e, 0);
            }
        });
    }

    /** 获取会议详细信息 */
    public void getMeetingInfo(String appId, String secretKey, String confId, String token, String companyID,
                               final OnMeetingDetailInfoCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        // This getBaseParam overload also takes the company id, unlike the one used for the
        // meeting list.
        HttpServiceImplFactory.getBaseParam(params, appId, secretKey, companyID);
        HttpServiceImplFactory.getMeetingInfoParam(params, token, confId);
        post(MEETING_DETAIL, params, MeetDetailInfoBean.class, new Reply<MeetDetailInfoBean>() {
            @Override
            public void onSuccess(MeetDetailInfoBean bean) {
                callBack.onMeetingDetailInfoSuccess(HttpServiceImplFactory.setMeetDetailInfo(bean));
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }

            @Override
            public void onError(Call call, Exception e) {
                callBack.onError(call, e, 0);
            }
        });
    }

    /************************** private *******************************/
    /** Called on the main thread. */
    private interface Reply<T> {
        /**
         * For each post, one of these three runs: onSuccess for code "200", onError(int, String)
         * for a non-2xx status or another code, and onError(Call, Exception) for exceptions.
         */
        void onSuccess(T bean);

        void onError(int code, String msg);

        void onError(Call call, Exception e);
    }

    /**
     * Posts the form. A reply is {"code":"200","errorCode":"0","data":...}; an HTTP failure or a
     * code other than "200" goes to onError(code, errorCode), a transport failure or an unreadable
     * reply to onError(call, e).
     */
    private <T> void post(String path, HashMap<String, String> params, final Class<T> type, final Reply<T> reply) {
        // The pass URL is read on every call, so a changed pass URL applies to the next request.
        // If getPassUrl returns null, the URL becomes "null/conference/list", which
        // Request.Builder.url rejects, and the catch below reports it.
        String url = GalmeVelSDK.getInstance().getPassUrl() + path;
        log.E("HttpServiceImpl..post:" + url + " params:" + params);
        FormBody.Builder form = new FormBody.Builder();
        // Each map entry becomes one form field. HashMap has no fixed order, so the field order in
        // the body may vary.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        final Request request;
        // Building the request before enqueueing lets a bad URL reach onError(null, e) without any
        // network call, so the Reply then gets a null Call.
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            // The pass URL is not an http(s) address.
            onMain(reply, null, e);
            return;
        }
        // enqueue returns at once and OkHttp calls back on its own thread, which is why every
        // branch hands off through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log.E("HttpServiceImpl..onFailure:" + e);
                onMain(reply, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The body is read fully on OkHttp's thread, and a missing body becomes "".
                    // For a 2xx status, "" then parses to JSON null, getAsJsonObject throws, and
                    // the result goes to onMain.
                    final String body = response.body() != null ? response.body().string() : "";
                    log.E("HttpServiceImpl..onResponse:" + response.code() + " " + body);
                    // httpCode and body are final copies, so the Runnable can use them after the
                    // finally block closes the response.
                    final int httpCode = response.code();
                    // For a non-2xx status, the HTTP code and raw body are passed without JSON
                    // parsing; for example, a 500 with body "oops" gives onError(500, "oops").
                    if (!response.isSuccessful()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reply.onError(httpCode, body);
                            }
                        });
                        return;
                    }
                    // A body that is not a JSON object, such as an array or plain text, throws
                    // here and is reported through onMain.
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    // A missing or null key gives null. A numeric 200 in the JSON still reads as
                    // "200" because getAsString converts numbers.
                    final String code = getString(json, "code");
                    final String errorCode = getString(json, "errorCode");
                    // The whole object is mapped onto the bean before code is checked, so a Gson
                    // mismatch fails the call even when code is an error.
                    final T bean = gson.fromJson(json, type);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact text "200" counts as success. Any other code goes
                            // through StringUtil.StringToInt, and errorCode, which may be null,
                            // becomes the message.
                            if ("200".equals(code)) {
                                reply.onSuccess(bean);
                            } else {
                                reply.onError(StringUtil.StringToInt(code), errorCode);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from reading, parsing or mapping end up here. An exception thrown
                    // by a Reply cannot, because Replies run later on the main thread.
                    onMain(reply, call, e);
                } finally {
                    // The response is closed on every path, including the early return for a
                    // non-2xx status.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts onError(call, e) to the main thread; call is null when the request could not be built.
     */
    private void onMain(final Reply<?> reply, final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reply.onError(call, e);
            }
        });
    }

    private static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // Returns null for a missing key or a JSON null. An object value makes getAsString throw,
        // and the caller's catch turns that into onMain.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
