/*
 * Holds one album image: two integer ids, a file path, a content Uri and two mutable flags, chosen
 * and focus, that the picker UI changes. It is Serializable so AlbumImageFragment can pass it
 * through a Bundle. Because the Uri field is transient, writeObject appends its string form after
 * the default fields, and readObject reads it back in the same order and parses it. equals and
 * hashCode cover every field, including both flags, so changing chosen or focus also changes both
 * results.
 */
package com.evrario.uploadimg.album;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumImageThumbnailModel implements Serializable {

    private final int imageId;

    private final int imageId2;

    private final String path;

    /**
     * Left out of default serialization and carried separately as a string by writeObject and
     * readObject.
     */
    private transient Uri uri;

    /**
     * Set by AlbumThumbnailView when its selector is toggled, and read back in bind to restore the
     * selector state.
     */
    private boolean chosen;

    private boolean focus;

    public AlbumImageThumbnailModel(int imageId, int imageId2, String path, Uri uri, boolean chosen, boolean focus) {
        this.imageId = imageId;
        this.imageId2 = imageId2;
        this.path = path;
        this.uri = uri;
        this.chosen = chosen;
        this.focus = focus;
    }

    public AlbumImageThumbnailModel(int imageId, int imageId2, String path, Uri uri) {
        this(imageId, imageId2, path, uri, false, false);
    }

    // Falls back to false for the flags marked in mask.
    public AlbumImageThumbnailModel(int imageId, int imageId2, String path, Uri uri, boolean chosen, boolean focus, int mask, DefaultConstructorMarker marker) {
        // For example, mask 0x30 forces both flags false, while mask 0x10 resets only chosen and
        // keeps the focus argument; other bits are ignored.
        this(imageId, imageId2, path, uri, (mask & 0x10) != 0 ? false : chosen, (mask & 0x20) != 0 ? false : focus);
    }

    public final int getImageId() {
        return this.imageId2;
    }

    public final void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setFocus(boolean focus) {
        this.focus = focus;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final boolean isChosen() {
        return this.chosen;
    }

    public final boolean getFocus() {
        return this.focus;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof AlbumImageThumbnailModel) {
            AlbumImageThumbnailModel otherModel = (AlbumImageThumbnailModel) other;
            // Because the flags take part here, a model that is in a hashed collection while
            // chosen or focus changes can no longer be found by equality.
            if (this.imageId == otherModel.imageId && this.imageId2 == otherModel.imageId2 && Intrinsics.areEqual(this.path, otherModel.path) && Intrinsics.areEqual(this.uri, otherModel.uri) && this.chosen == otherModel.chosen && this.focus == otherModel.focus) {
                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        // Worked example: ids 1 and 2, null path and uri, and both flags false give 1023, then
        // 31713, 983103 and 30476193; with focus true the result is 30476194.
        int result = (this.imageId * 31 + this.imageId2) * 31;
        String pathValue = this.path;
        int pathHash = pathValue != null ? pathValue.hashCode() : 0;
        result = (result + pathHash) * 31;
        Uri uriValue = this.uri;
        result += uriValue != null ? uriValue.hashCode() : 0;
        result *= 31;
        boolean flag = this.chosen;
        int combined = (result + (flag ? 1 : 0)) * 31;
        flag = this.focus;
        return combined + (flag ? 1 : 0);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Must follow defaultWriteObject, because readObject reads the default fields first and
        // this string second.
        out.writeObject(this.uri != null ? this.uri.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uriValue = (String) in.readObject();
        // A null string written for a null Uri is restored as null rather than parsed.
        this.uri = uriValue != null ? Uri.parse(uriValue) : null;
    }

    public String toString() {
        return "AlbumImageThumbnailModel(_id=" + this.imageId + ", image_id=" + this.imageId2 + ", path=" + this.path + ", uri=" + this.uri + ", isChosen=" + this.chosen + ", isFocus=" + this.focus + ")";
    }
}
