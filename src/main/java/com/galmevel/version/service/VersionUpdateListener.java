/*
 * Callback pair that receives either the fetched VersionInfo or an AppError.
 */
package com.galmevel.version.service;

import com.galmevel.version.entry.VersionInfo;
import com.fenratia.galmevel.base.error.AppError;

public interface VersionUpdateListener {

    void onSuccess(VersionInfo versionInfo);

    void onError(AppError error);

}
