// Stand-in for PictureSelector (com.luck.picture.lib 2.x API), written from the app's callers
// (XImage): the settings of one pick, then forResult(requestCode) starts the platform's own picker
// (ACTION_GET_CONTENT for images or videos, several at once when more than one may be chosen),
// offering the platform camera (ACTION_IMAGE_CAPTURE into a new MediaStore entry) beside it when
// isCamera(true). The result comes back to the activity's onActivityResult under requestCode.
// The platform picker has no grid, preview, crop or sound settings of its own, so those setters
// only return the model.
package com.luck.picture.lib;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final PictureSelector selector;
    final int mimeType;
    int maxSelectNum = 9;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean camera = true;
    boolean compress;
    Uri captureUri;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean show) {
        camera = show;
        return this;
    }

    /** Marks the picks as compressed: each comes back as a local file copy in compressPath. */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) { return this; }

    public PictureSelectionModel imageSpanCount(int count) { return this; }

    public PictureSelectionModel previewImage(boolean enable) { return this; }

    public PictureSelectionModel previewVideo(boolean enable) { return this; }

    public PictureSelectionModel enablePreviewAudio(boolean enable) { return this; }

    /** The platform camera writes JPEG, whatever suffix is asked for. */
    public PictureSelectionModel imageFormat(String suffix) { return this; }

    public PictureSelectionModel isZoomAnim(boolean zoom) { return this; }

    public PictureSelectionModel sizeMultiplier(float multiplier) { return this; }

    public PictureSelectionModel enableCrop(boolean enable) { return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }

    public PictureSelectionModel isGif(boolean gif) { return this; }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) { return this; }

    public PictureSelectionModel circleDimmedLayer(boolean circle) { return this; }

    public PictureSelectionModel showCropFrame(boolean show) { return this; }

    public PictureSelectionModel showCropGrid(boolean show) { return this; }

    public PictureSelectionModel openClickSound(boolean sound) { return this; }

    public PictureSelectionModel previewEggs(boolean eggs) { return this; }

    public PictureSelectionModel minimumCompressSize(int kb) { return this; }

    public PictureSelectionModel synOrAsy(boolean sync) { return this; }

    public PictureSelectionModel cropWH(int width, int height) { return this; }

    public PictureSelectionModel isDragFrame(boolean drag) { return this; }

    public void forResult(int requestCode) {
        boolean video = mimeType == PictureMimeType.ofVideo();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(video ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent intent = pick;
        captureUri = camera && !video ? newCaptureUri() : null;
        if (captureUri != null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(pick, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        PictureSelector.pending = this;
        selector.activity.startActivityForResult(intent, requestCode);
    }

    /** A new, empty MediaStore picture for the camera to write into; null where none can be made. */
    private Uri newCaptureUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            return selector.activity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
