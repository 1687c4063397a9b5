package com.fenratia.galmevel.video.model.entry;

import java.io.Serializable;

/**
 * One picture of an album.
 */
public class ImageItem implements Serializable {
    public String imagePath;
}
