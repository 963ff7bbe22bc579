/*
 * Names an album by display name and path, with value equality over both so it can be a HashMap
 * key, as in AlbumListPopup.showAlbums.
 */
package com.evrario.uploadimg.album;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumType {

    private final String displayName;
    private final String path;

    public final String getDisplayName() {
        return this.displayName;
    }

    public AlbumType(String displayName, String path) {
        this.displayName = displayName;
        this.path = path;
    }

    public boolean equals(Object other) {
        boolean result;
        if (other instanceof AlbumType) {
            AlbumType otherType = (AlbumType) other;
            // The comparison accepts null fields on either side.
            if (Intrinsics.areEqual(otherType.displayName, this.displayName) && Intrinsics.areEqual(otherType.path, this.path)) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    public int hashCode() {
        // Unlike equals, this requires both fields to be non-null; a null path throws
        // NullPointerException here.
        return this.displayName.hashCode() * 31 + this.path.hashCode();
    }

    public String toString() {
        return "AlbumType(displayName=" + this.displayName + ", path=" + this.path + ")";
    }
}
