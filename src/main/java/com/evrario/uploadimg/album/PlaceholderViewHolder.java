/*
 * Wraps a PlaceholderView so the album grid can hold it alongside the other item holders.
 */
package com.evrario.uploadimg.album;

import android.support.constraint.ConstraintLayout;

public final class PlaceholderViewHolder extends AlbumBaseViewHolder {
    public PlaceholderViewHolder(PlaceholderView itemView) {
        super((ConstraintLayout) itemView);
    }
}
