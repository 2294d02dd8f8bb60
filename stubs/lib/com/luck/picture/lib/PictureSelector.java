// Stand-in for PictureSelector (com.luck.picture.lib 2.x API), written from the app's callers
// (XImage and the activities' onActivityResult): picking is handed to the platform's own picker
// (see PictureSelectionModel.forResult), and obtainMultipleResult turns what it returns (a data
// address, ClipData for several, or the camera's picture) into LocalMedia whose compressPath is a
// readable local file: content:// addresses are copied into the cache folder.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, whose own gallery returns the picked list inside the result Intent, this
 * stub keeps the last started request in the static pending field; obtainMultipleResult reads and
 * clears it, so only the first call after a pick sees the request's limit, video flag, compress
 * flag and camera picture.
 */
public final class PictureSelector {
    private static final String TAG = "PictureSelector";
    /** The last request started, read by obtainMultipleResult. */
    static PictureSelectionModel pending;
    static Context appContext;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** {@code mimeType}: PictureMimeType.ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The files picked for the last request; empty for an Intent that carries none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel request = pending;
        pending = null;
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) uris.add(uri);
                }
            }
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        Context context = context();
        Uri capture = request != null ? request.captureUri : null;
        if (capture != null && context != null) {
            if (uris.isEmpty() && hasContent(context.getContentResolver(), capture)) {
                uris.add(capture);
            } else {
                deleteQuietly(context.getContentResolver(), capture);
            }
        }
        boolean video = request != null && request.mimeType == PictureMimeType.ofVideo();
        // Picks beyond maxSelectNum are dropped in order here, because the platform picker sets no
        // limit. With no request recorded (a second call, or a new process), nothing is cut and
        // every file counts as compressed.
        int max = request != null && request.maxSelectNum > 0 ? request.maxSelectNum : Integer.MAX_VALUE;
        boolean compressed = request == null || request.compress;
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            Uri uri = uris.get(i);
            String scheme = uri.getScheme();
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                result.add(new LocalMedia(uri.getPath(), uri.getPath(), compressed));
            } else if (context != null) {
                try {
                    File copy = copyToCache(context, uri, i, video);
                    result.add(new LocalMedia(uri.toString(), copy.getAbsolutePath(), compressed));
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "cannot read " + uri, e);
                }
            }
        }
        return result;
    }

    private static File copyToCache(Context context, Uri uri, int index, boolean video) throws IOException {
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + "_" + index
                + "." + extension(context.getContentResolver(), uri, video));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("no content at " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return file;
    }

    private static String extension(ContentResolver resolver, Uri uri, boolean video) {
        String type;
        try {
            type = resolver.getType(uri);
        } catch (RuntimeException e) {
            type = null;
        }
        String ext = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
        if (ext != null && !ext.isEmpty()) return ext;
        String name = uri.getLastPathSegment();
        int dot = name != null ? name.lastIndexOf('.') : -1;
        if (dot >= 0 && dot < name.length() - 1 && name.length() - dot <= 6) return name.substring(dot + 1);
        return video ? "mp4" : "jpg";
    }

    private static boolean hasContent(ContentResolver resolver, Uri uri) {
        try (InputStream in = resolver.openInputStream(uri)) {
            return in != null && in.read() != -1;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static void deleteQuietly(ContentResolver resolver, Uri uri) {
        try {
            resolver.delete(uri, null, null);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot delete " + uri, e);
        }
    }

    private static Context context() {
        if (appContext != null) return appContext;
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
