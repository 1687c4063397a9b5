package org.fenratia.html.interaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.html.entry.BaseJson;

/**
 * Builds the JSON messages native sends to the page: the BaseJson envelope {op, msg, status}
 * (status 1 = success, 0 = failure) plus, where there is one, the payload under "data".
 */
public class ToJson {
    private static ToJson instance;
    private final Gson gson = new Gson();

    private ToJson() {
    }

    public static synchronized ToJson getInstance() {
        if (instance == null) {
            instance = new ToJson();
        }
        return instance;
    }

    private JsonObject base(String op, int status) {
        BaseJson baseJson = new BaseJson();
        baseJson.op = op;
        baseJson.status = status;
        baseJson.msg = status == 1 ? "success" : "fail";
        return gson.toJsonTree(baseJson).getAsJsonObject();
    }

    private int status(boolean isSuccess) {
        return isSuccess ? 1 : 0;
    }

    /** {op, msg, status:1} */
    public String ToJsonOP(String op) {
        return base(op, 1).toString();
    }

    /** {op, msg, status} with the given status. */
    public String NativeJsBaseJson(int status, String op) {
        return base(op, status).toString();
    }

    /** {op, msg, status} */
    public String ToJsonBaseOP(String op, boolean isSuccess) {
        return base(op, status(isSuccess)).toString();
    }

    /** {op, msg, status:1, data:value} */
    public String ToJsonData(String op, boolean value) {
        JsonObject obj = base(op, 1);
        obj.addProperty("data", value);
        return obj.toString();
    }

    /** {op, msg, status, data:"text"} */
    public String ToJsonBaseData(String op, String data, boolean isSuccess) {
        JsonObject obj = base(op, status(isSuccess));
        obj.addProperty("data", data);
        return obj.toString();
    }

    /** {op, msg, status:1, key:value} */
    public String ToJsonKeyValue(String op, String key, String value) {
        JsonObject obj = base(op, 1);
        obj.addProperty(key, value);
        return obj.toString();
    }

    /** {op, msg, status, data:{...}} from an object's JSON text. */
    public String ToJsonObjectAddOP(String op, String json, boolean isSuccess) {
        JsonObject obj = base(op, status(isSuccess));
        obj.add("data", JsonParser.parseString(json));
        return obj.toString();
    }

    /** {op, msg, status, data:[...]} from a list's JSON text. */
    public String ToJsonListAddOP(String op, String jsonArray, boolean isSuccess) {
        JsonObject obj = base(op, status(isSuccess));
        obj.add("data", JsonParser.parseString(jsonArray));
        return obj.toString();
    }
}
