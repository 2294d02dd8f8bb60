// Stand-in for PictureSelector (com.luck.picture.lib 2.x API), written from the app's callers
// (UploadActivity, FwActivity, MyFbActivity, JbActivity, ...): one picked file. path is where it
// came from (a file path or a content:// address); compressPath is a readable local file with the
// file's extension, and compressed tells that compression was asked for (the app uploads only
// those).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;
    private final boolean compressed;

    public LocalMedia(String path, String compressPath, boolean compressed) {
        this.path = path;
        this.compressPath = compressPath;
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
