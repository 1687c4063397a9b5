package com.fenratia.galmevel.video.model.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One album (bucket). allPhoto is filled by the first scan of the album (isScanPhoto).
 */
public class ImageBucket implements Serializable {
    public String bucketName;
    public ArrayList<ImageItem> allPhoto;
    public boolean isScanPhoto;
}
