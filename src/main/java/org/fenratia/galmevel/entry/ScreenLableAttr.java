package org.fenratia.galmevel.entry;

/**
 * A label drawn on a shared screen (no member is read).
 */
public class ScreenLableAttr {
}
