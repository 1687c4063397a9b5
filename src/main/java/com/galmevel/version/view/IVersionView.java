package com.galmevel.version.view;

import com.fenratia.galmevel.base.error.AppError;

/**
 * Receives the result of a version check.
 */
public interface IVersionView {
    void showError(AppError error);

    /**
     * @param state 0 up to date, 1 optional update, 2 forced update
     */
    void showMsgState(int state);
}
