/*
 * Stand-in for the camera capture library's camera singleton (com.galmevel.capture). It holds the
 * screen rotation the app sets, the camera now in use, the per-orientation camera rotations a
 * third-party app may set, and the local preview renderers that get each captured frame.
 */
package com.galmevel.capture.render;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraInterface {

    private static final CameraInterface instance = new CameraInterface();

    /**
     * Screen orientation (ActivityInfo.SCREEN_ORIENTATION_*) for each rotation 0..3: portrait,
     * landscape, reverse portrait, reverse landscape.
     */
    private static final int[] ORIENTATIONS = {1, 0, 9, 8};

    private volatile int rotation = 0;
    private volatile int cameraType = 0;
    private final Map<Integer, Integer> cameraRotations = new ConcurrentHashMap<Integer, Integer>();
    private final List<CameraRender> renders = new CopyOnWriteArrayList<CameraRender>();

    public static CameraInterface getInstance() {
        return instance;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Degrees the frames carry when the screen has the given orientation.
     */
    public void setCameraRotation(int orientation, int rotation) {
        cameraRotations.put(orientation, rotation);
    }

    /**
     * The rotation in degrees a frame is sent with: the one set for the current orientation, else
     * a quarter turn per screen rotation step.
     */
    public int getFrameRotation() {
        Integer degrees = cameraRotations.get(ORIENTATIONS[rotation & 3]);
        return degrees != null ? degrees : (rotation & 3) * 90;
    }

    public void clearGLSurfaceView() {
        renders.clear();
    }

    void addRender(CameraRender render) {
        renders.add(render);
    }

    void removeRender(CameraRender render) {
        renders.remove(render);
    }

    /**
     * Hands a captured NV21 frame to the local preview renderers.
     */
    public void onFrame(byte[] nv21, int width, int height) {
        for (CameraRender render : renders) {
            render.setFrame(nv21, width, height);
        }
    }
}
