package org.fenratia.websocket.client.event;

/**
 * Posted over EventBus when the websocket connection fails or breaks.
 */
public class WebSocketConnectionErrorEvent {
    private final Throwable cause;

    public WebSocketConnectionErrorEvent(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
