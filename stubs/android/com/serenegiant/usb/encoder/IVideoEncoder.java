/*
 * Stand-in for the UVC camera library's video encoder type (com.serenegiant.usb, a JitPack-only
 * library). The app only passes it through CameraViewInterface.setVideoEncoder.
 */
package com.serenegiant.usb.encoder;

public interface IVideoEncoder {
}
