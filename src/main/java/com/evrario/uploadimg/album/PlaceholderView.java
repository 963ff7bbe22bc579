/*
 * Grid cell that inflates the placeholder layout and passes any tap on the whole view to
 * toCameraClickListener, doing nothing while no listener is set.
 */
package com.evrario.uploadimg.album;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrario.uploadimg.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlaceholderView extends ConstraintLayout {

    private Function0<Unit> toCameraClickListener;

    public final Function0<Unit> getToCameraClickListener() {
        return this.toCameraClickListener;
    }

    public final void setToCameraClickListener(Function0<Unit> listener) {
        this.toCameraClickListener = listener;
    }

    public PlaceholderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        inflate(context, R.layout.album_placeholder_view, (ViewGroup) this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a listener set after construction still receives taps.
                Function0<Unit> listener = PlaceholderView.this.getToCameraClickListener();
                if (listener != null) {
                    listener.invoke();
                }
            }
        });
    }

    // Falls back to default values for the arguments flagged in mask.
    public PlaceholderView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 drops the attribute set and bit 4 zeroes defStyle; for example, mask 6 yields
        // (context, null, 0).
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }
}
