package org.fenratia.websocket.client.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import org.fenratia.websocket.Contant;
import org.fenratia.websocket.client.CommonResponse;

/**
 * The push websocket service WsClientManager binds: connects to the extra Contant.serverUrl and
 * reads each message as a CommonResponse whose data is kept as JSON text.
 */
public class WebSocketService extends AbsBaseWebSocketService {

    @Override
    protected String getConnectUrl(Intent intent) {
        return intent == null ? null : intent.getStringExtra(Contant.serverUrl);
    }

    @Override
    protected CommonResponse<String> parseResponse(String text) {
        try {
            JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
            JsonElement data = obj.get("data");
            if (data != null && !data.isJsonNull() && !data.isJsonPrimitive()) {
                obj.add("data", new JsonPrimitive(data.toString()));
            }
            return new Gson().fromJson(obj, new TypeToken<CommonResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
