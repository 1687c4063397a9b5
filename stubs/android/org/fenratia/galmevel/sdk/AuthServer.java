/*
 * Stand-in for the meeting SDK's account service (the SDK cannot be had here): login, register and
 * update user as REST calls to the pass URL, with forms built and replies mapped by
 * org.fenratia.galmevel.http.HttpServiceImplFactory. Results go to the listeners on the main thread.
 */
package org.fenratia.galmevel.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.fenratia.galmevel.entry.AuthInfo;
import org.fenratia.galmevel.entry.UserInfo;
import org.fenratia.galmevel.http.HttpServiceImplFactory;
import org.fenratia.galmevel.http.bean.LoginBean;
import org.fenratia.galmevel.http.bean.RegisterBean;
import org.fenratia.galmevel.http.callback.RegisterCallBack;
import org.fenratia.galmevel.http.callback.UpdateUserCallBack;
import org.fenratia.galmevel.util.StringUtil;

public class AuthServer {

    private final GalmeVelSDK sdk;
    private final Gson gson = new Gson();
    private final List<AuthLoginListener> loginListeners = new ArrayList<>();
    private final List<AuthRegisterListener> registerListeners = new ArrayList<>();
    private final List<UpdateUserListener> updateListeners = new ArrayList<>();
    private AuthInfo lastLogin;

    AuthServer(GalmeVelSDK sdk) {
        this.sdk = sdk;
    }

    public void addAuthLoginListener(AuthLoginListener l) {
        loginListeners.add(l);
    }

    public void addAuthRegisterListener(AuthRegisterListener l) {
        registerListeners.add(l);
    }

    public void addUpdateListener(UpdateUserListener l) {
        updateListeners.add(l);
    }

    /** Type "6" logs a box in by its ids, any other type an account by account and pwd. */
    public void Login(AuthInfo info) {
        lastLogin = info;
        HashMap<String, String> params = base(info);
        if ("6".equals(info.getType())) {
            HttpServiceImplFactory.getUboxLoginParam(params, info.getType(), info.getCpuNo(), info.getDiskNo(),
                    info.getMacAddr(), info.getUuid());
        } else {
            HttpServiceImplFactory.getMobileLoginParam(params, info.getAccount(), info.getPwd(), info.getType());
        }
        post("/user/login", params, new Reply() {
            Object parse(JsonObject json) {
                return HttpServiceImplFactory.getLoginInfo(gson.fromJson(json, LoginBean.class));
            }

            void ok(Object user) {
                for (AuthLoginListener l : loginListeners) l.onLoginSuccess((UserInfo) user);
            }

            void refused(int code, String msg) {
                for (AuthLoginListener l : loginListeners) l.onHttpAuthError(code, msg);
            }

            void failed(Call call, Exception e) {
                for (AuthLoginListener l : loginListeners) l.onHttpError(call, e, 0);
            }

            void unusable() {
                for (AuthLoginListener l : loginListeners) l.onLoginError(GalmeVel.eLoginError.eLoginError_Exception);
            }

            void notSent() {
                for (AuthLoginListener l : loginListeners) l.onLoginError(GalmeVel.eLoginError.eLoginError_Param);
            }
        });
    }

    /** Logs in again with the last login's details. */
    public void tempLogin() {
        if (lastLogin != null) {
            Login(lastLogin);
        } else {
            sdk.onMain(() -> {
                for (AuthLoginListener l : loginListeners) l.onLoginError(GalmeVel.eLoginError.eLoginError_Param);
            });
        }
    }

    /** Type "6" registers a box by its ids, any other type a phone account. */
    public void Register(AuthInfo info) {
        HashMap<String, String> params = base(info);
        if ("6".equals(info.getType())) {
            HttpServiceImplFactory.getUboxRegisterParam(params, info.getCpuNo(), info.getDiskNo(), info.getMacAddr(),
                    info.getUuid(), info.getNickname());
        } else {
            HttpServiceImplFactory.getMobileRegisterParam(params, info.getAccount(), info.getNickname(), info.getPwd(), "0");
        }
        final RegisterCallBack callBack = new RegisterCallBack() {
            @Override
            public void onError(int code, String msg) {
                for (AuthRegisterListener l : registerListeners) l.onHttpAuthError(code, msg);
            }

            @Override
            public void onRegisterSuccess(UserInfo user) {
                for (AuthRegisterListener l : registerListeners) l.onRegisterSuccess(user);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                for (AuthRegisterListener l : registerListeners) l.onHttpError(call, e, i);
            }
        };
        post("/user/register", params, new Reply() {
            Object parse(JsonObject json) {
                return HttpServiceImplFactory.getRegisterInfo(gson.fromJson(json, RegisterBean.class));
            }

            void ok(Object user) {
                callBack.onRegisterSuccess((UserInfo) user);
            }

            void refused(int code, String msg) {
                callBack.onError(code, msg);
            }

            void failed(Call call, Exception e) {
                callBack.onError(call, e, 0);
            }

            void unusable() {
                for (AuthRegisterListener l : registerListeners) l.onRegisterError(GalmeVel.eRegisterError.eRegisterError_Exception);
            }

            void notSent() {
                for (AuthRegisterListener l : registerListeners) l.onRegisterError(GalmeVel.eRegisterError.eRegisterError_Param);
            }
        });
    }

    /** Renames the user the token belongs to. */
    public void updateUser(AuthInfo info) {
        HashMap<String, String> params = base(info);
        HttpServiceImplFactory.getUboxUpdateUserParam(params, info.getToken(), info.getNickname());
        final UpdateUserCallBack callBack = new UpdateUserCallBack() {
            @Override
            public void onError(int code, String msg) {
                updateError(GalmeVel.eError.eError_Http);
            }

            @Override
            public void onUpdateSuccess(LoginBean user) {
                UserInfo info = HttpServiceImplFactory.getLoginInfo(user);
                for (UpdateUserListener l : updateListeners) l.onUpdateSuccess(info);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                updateError(GalmeVel.eError.eError_Http);
            }
        };
        post("/user/update", params, new Reply() {
            Object parse(JsonObject json) {
                return gson.fromJson(json, LoginBean.class);
            }

            void ok(Object user) {
                callBack.onUpdateSuccess((LoginBean) user);
            }

            void refused(int code, String msg) {
                callBack.onError(code, msg);
            }

            void failed(Call call, Exception e) {
                callBack.onError(call, e, 0);
            }

            void unusable() {
                updateError(GalmeVel.eError.eError_Exception);
            }

            void notSent() {
                updateError(GalmeVel.eError.eError_Param);
            }
        });
    }

    private void updateError(GalmeVel.eError e) {
        for (UpdateUserListener l : updateListeners) l.onUpdateError(e);
    }

    /** appId, secretKey (and companyID on V3) from the request, else from what the app set. */
    private HashMap<String, String> base(AuthInfo info) {
        HashMap<String, String> params = new HashMap<>();
        HttpServiceImplFactory.getBaseParam(params, or(info.getAppid(), sdk.appId), or(info.getSecretKey(), sdk.secretKey),
                or(info.getCompanyID(), sdk.getCompanyID()));
        return params;
    }

    private static String or(String a, String b) {
        return StringUtil.isEmptyOrNull(a) ? b : a;
    }

    /** One request: parse turns a "200" reply into the result; the outcomes run on the main thread. */
    private abstract static class Reply {
        abstract Object parse(JsonObject json);

        abstract void ok(Object result);

        abstract void refused(int code, String msg);

        abstract void failed(Call call, Exception e);

        abstract void unusable();

        abstract void notSent();
    }

    private void post(String path, HashMap<String, String> params, final Reply reply) {
        Call call;
        try {
            call = sdk.client.newCall(sdk.request(path, params));
        } catch (RuntimeException e) {
            sdk.onMain(reply::notSent);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sdk.onMain(() -> reply.failed(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if ("200".equals(MeetingService.getString(json, "code"))) {
                        final Object result = reply.parse(json);
                        sdk.onMain(() -> reply.ok(result));
                    } else {
                        final int code = StringUtil.StringToInt(MeetingService.getString(json, "errorCode"));
                        final String msg = MeetingService.getString(json, "msg");
                        sdk.onMain(() -> reply.refused(code != 0 ? code : response.code(), msg));
                    }
                } catch (Exception e) {
                    sdk.onMain(reply::unusable);
                } finally {
                    response.close();
                }
            }
        });
    }
}
