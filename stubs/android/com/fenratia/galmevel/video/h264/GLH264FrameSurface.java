/*
 * Stand-in for the meeting engine's H.264 video view (com.fenratia.galmevel.video.h264, part of the
 * engine's hardware-decoder package): a plain GLSurfaceView that a GLFrameH264Render draws into. The
 * int is the decoder's size hint (720, 360, 180 by tile); nothing is decoded here.
 */
package com.fenratia.galmevel.video.h264;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLH264FrameSurface extends GLSurfaceView {

    public GLH264FrameSurface(Context context, int size) {
        super(context);
        setEGLContextClientVersion(2);
    }
}
