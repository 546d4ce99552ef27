// Device stand-in for PictureSelector (the image picker library): opens the device's own image picker
// and reads the chosen images from its answer; nothing is sent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * {@code create(activity).openGallery(..)...forResult(code)} starts the device's picker for images
 * under that request code; {@code obtainMultipleResult(data)} turns its answer into LocalMedia.
 */
public final class PictureSelector {
    private static final String TAG = "PictureSelector";

    /** Set when the picker is opened; obtainMultipleResult needs it to read content Uris. */
    private static Context appContext;
    /** The most images the last opened picker allows. */
    static int maxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * The mime type is ignored and only images are offered, while the library would list video or
     * audio for the matching type.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The images in the picker's answer (its data Uri, or its clip data when several were picked), each
     * with a readable file path; content Uris are copied into the picker's cache first. Empty for no answer.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        // Images beyond the last opened picker's maximum are dropped here because the device
        // picker does not cap the count; the library's own screen stops the selection at the
        // maximum.
        for (int i = 0; i < uris.size() && result.size() < maxSelectNum; i++) {
            String path = readablePath(uris.get(i), i);
            if (path != null) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                // Nothing is compressed here, so the compress path is just the readable path,
                // whatever the compress setting was.
                media.setCompressPath(path);
                result.add(media);
            }
        }
        return result;
    }

    private static String readablePath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = PictureFileUtils.getCacheDir(appContext);
        dir.mkdirs();
        File copy = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "."
                + (extension == null ? "jpg" : extension));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            copy.delete();
            return null;
        }
    }
}
