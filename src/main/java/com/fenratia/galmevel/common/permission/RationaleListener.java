package com.fenratia.galmevel.common.permission;

/**
 * Called instead of the system prompt when the user has refused the permission before, so the
 * app can explain why it needs it.
 */
public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
