/*
 * Stand-in for TakePhoto's com.jph.takephoto.model.TImage (the TakePhoto library is not on Maven
 * Central): one picked picture, as the path of its compressed copy. Made by
 * epd.utils.EEETakePhotoActivity.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
