/*
 * Static helpers: compressBitmap shrinks an image by repeated JPEG encoding and decodes the last
 * output into a new Bitmap, and encode turns a string into Base64 and reverses that text.
 */
package com.evrario.pass.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CodecUtils {


    /**
     * Re-encodes as JPEG, lowering quality by 10 per pass while the size is over the limit,
     * stopping after quality 0.
     * Integer division makes the limit under 33 KB: 33,791 bytes gives 32 and stops. The first
     * pass repeats quality 100.
     */
    public static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > 32 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        return bitmap;
    }

    public static String encode(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return "";
        }
        // getBytes uses the platform default charset, and Base64.DEFAULT adds a trailing newline
        // that reverse trims away; for example, ab encodes to YWI= and comes back as =IWY.
        String base = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        String reverse = reverse(base);
        return reverse;
    }

    private static String reverse(String str) {
        if (str == null) {
            return "";
        }
        str = str.trim();
        int begin = 0;
        int end = str.length() - 1;
        char[] str_char = str.toCharArray();
        char temp;
        // Indices move inward swapping pairs; an odd length leaves the middle char alone, and an
        // empty string skips the loop because end starts at -1. Line breaks inside longer
        // encodings stay in the output.
        while (begin < end) {
            temp = str_char[begin];
            str_char[begin] = str_char[end];
            str_char[end] = temp;
            begin++;
            end--;
        }
        str = String.valueOf(str_char);
        return str.trim();
    }


}
