/*
 * Declares a server-side manager type with no members yet.
 */
package org.fenratia.websocket.server;

public class WebSocketServerManage {
}
