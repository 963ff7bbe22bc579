/*
 * Common RecyclerView holder base for album list items, requiring every item view to be a
 * ConstraintLayout.
 */
package com.evrario.uploadimg.album;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AlbumBaseViewHolder extends RecyclerView.ViewHolder {
    public AlbumBaseViewHolder(ConstraintLayout itemView) {
        super((View) itemView);
    }
}
