/*
 * Stand-in for the camera capture library's constants (com.galmevel.capture). Camera types are the
 * camera ids the app lists: 0 back, 1 front, 2 the third built-in camera.
 */
package com.galmevel.capture.constant;

public class CameraEntry {

    public enum Type {
        BACK_CAMERA(0),
        FRONT_CAMERA(1),
        Camera_02(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
