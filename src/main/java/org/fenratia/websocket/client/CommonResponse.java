package org.fenratia.websocket.client;

/**
 * One message from the push server, posted over EventBus:
 * {"code", "type" (e.g. "InviteToMeeting"), "confid", "content", "data"}.
 */
public class CommonResponse<T> {
    private String code;
    private String type;
    private String confid;
    private String content;
    private T data;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getConfid() {
        return confid;
    }

    public String getContent() {
        return content;
    }

    public T getData() {
        return data;
    }
}
