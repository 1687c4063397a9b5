package com.fenratia.galmevel.common.permission;

/**
 * Handed to a RationaleListener: the user either goes on with the request or cancels it.
 */
public interface Rationale {
    void resume();

    void cancel();
}
