/*
 * Chooses whether AlbumThumbnailView.bind enables every thumbnail or disables the unchecked ones.
 */
package com.evrario.uploadimg.album;

public enum AlbumMode {
    AllEnable,
    AllDisable
}
