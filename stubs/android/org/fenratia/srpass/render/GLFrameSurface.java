/*
 * Stand-in for the meeting engine's video view (org.fenratia.srpass.render): a plain GLSurfaceView
 * that a GLFrameRenderer draws into.
 */
package org.fenratia.srpass.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }
}
