/*
 * Declares an empty class with no fields or methods.
 */
package org.fenratia.websocket.client;

public class Test {
}
