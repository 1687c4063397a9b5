/*
 * An empty class with no fields, carrying no data of its own.
 */
package org.fenratia.websocket.client.event;

public class DisconnectedEvent {

}
