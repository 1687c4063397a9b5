/*
 * Stand-in for the camera capture library's local preview view (com.galmevel.capture): a plain
 * GLSurfaceView that a CameraRender draws into.
 */
package com.galmevel.capture.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CameraGLSurfaceView extends GLSurfaceView {

    public CameraGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }
}
