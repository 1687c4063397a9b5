package com.fenratia.galmevel.video.widget.view;

import android.content.Context;

import com.fenratia.galmevel.video.model.entry.MemberInfo;

/**
 * The local camera tile of the speaker scene (LargeVideoScene): the gallery's local tile with its
 * camera surface and render built at once. The speaker scene shows and hides that surface itself
 * and reads the render from addItemView on, so both must exist before the camera is first on.
 */
public class GalleryCameraView extends GalleryLocalCameraView {

    public GalleryCameraView(Context context) {
        super(context);
        MemberInfo cameraOn = new MemberInfo();
        cameraOn.setIscamera_on(true);
        setMyMember(context, cameraOn);
    }
}
