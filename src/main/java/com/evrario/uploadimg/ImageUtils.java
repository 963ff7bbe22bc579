/*
 * Converts dp to pixels, reads colour resources, builds a pictures directory under external
 * storage and writes bitmaps there as JPEG files. saveBitmap creates the directory if needed
 * before writing the file. Its failures come back as null, and whatever the inner handlers miss
 * goes out through rethrow unchanged.
 */
package com.evrario.uploadimg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class ImageUtils {
    private static final int maxFileSize = 10485760;

    public static final int dpToPx(Context context, float previewDp) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative results. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (previewDp * density + 0.5F);
    }

    public static final int getColor2(Context context, int colorId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return context.getResources().getColor(colorId);
    }

    private static final String picsPath = "/examplecorp/lib_support/pics";

    /**
     * Directory for the pictures this module writes (compressed and camera shots), under external
     * storage.
     */
    public static final String picsPath() {
        // When no external storage directory is reported, the prefix is empty and only the suffix
        // is returned.
        return getExternalStoragePath() + picsPath;
    }

    /**
     * Returns null when dirPath neither exists nor can be created, or when the file cannot be
     * opened or written. Write errors are printed.
     */
    public static final File saveBitmap(String dirPath, String filenamepath, Bitmap bitmap) {
        try {
            Intrinsics.checkParameterIsNotNull(dirPath, "dirPath");
            Intrinsics.checkParameterIsNotNull(filenamepath, "filenamepath");
            File file = new File(dirPath);
            // exists() also passes when dirPath names a plain file. Opening the stream then fails,
            // and the catch below returns null.
            if (file.exists() || file.mkdirs()) {

                File file1 = new File(dirPath + "/" + filenamepath);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file1);
                    // A null bitmap skips compression, so an empty file is still created and
                    // returned. Quality 100 is the highest JPEG quality.
                    if (bitmap != null && !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                        return null;
                    }
                    fOut.flush();
                    fOut.close();

                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                    return null;

                } catch (IOException e) {

                    e.printStackTrace();
                    return null;

                } finally {
                    // On success the stream was already closed above, and closing again is
                    // harmless. An IOException thrown here is outside the catches and leaves
                    // through the outer handler.
                    if (null != fOut) {
                        fOut.close();
                    }
                }
                return file1;
            }
            return null;
        } catch (Throwable t) {
            // Any throwable, including a checked IOException from the finally block, is rethrown
            // as is, without wrapping.
            throw rethrow(t);
        }
    }


    public static final String getExternalStoragePath() {
        String path = "";
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            path = file.getAbsolutePath();
        }
        return path;
    }

    // passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
