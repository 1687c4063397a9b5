/*
 * Empty event type; WsClientManager subscribes to it to replay pending text.
 */
package org.fenratia.websocket.client.event;

public class WebSocketConnectedEvent {
}
