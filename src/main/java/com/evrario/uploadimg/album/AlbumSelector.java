/*
 * Header control that shows the current album name with an arrow and switches between expanded and
 * collapsed on each tap. The click handler changes the state through setExpanded or setCollapsed,
 * which also swap the arrow icon, and then calls onOpenClick or onCloseClick with this view.
 * setAlbumType updates the name text, and both methods share a lazily built id-to-view cache.
 */
package com.evrario.uploadimg.album;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrario.uploadimg.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AlbumSelector extends ConstraintLayout {

    /**
     * Never cleared, which holds because the layout is inflated only once, in the constructor.
     */
    private HashMap viewCache;
    /**
     * Starts false, so the first tap expands and calls onOpenClick.
     */
    private boolean expanded;

    private Function1<? super AlbumSelector, Unit> onOpenClick;
    private Function1<? super AlbumSelector, Unit> onCloseClick;

    public AlbumSelector(Context context, AttributeSet attributeSet) {
        // Mask 4 resets only defStyle to 0; the attribute set is kept because bit 2 is clear.
        this(context, attributeSet, 0, 4, null);
    }

    public AlbumSelector(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        View.inflate(context, R.layout.album_selector, this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Function1<AlbumSelector, Unit> listener;
                // The state and icon change before the listener runs, so the listener already sees
                // the new state through isExpanded.
                if (AlbumSelector.isExpanded(AlbumSelector.this)) {
                    AlbumSelector.this.setCollapsed();
                    listener = AlbumSelector.this.getOnCloseClick();
                } else {
                    AlbumSelector.this.setExpanded();
                    listener = AlbumSelector.this.getOnOpenClick();
                }
                if (listener != null) {
                    listener.invoke(AlbumSelector.this);
                }
            }
        });
    }

    // Falls back to default values for the arguments flagged in mask.
    public AlbumSelector(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 drops the attribute set and bit 4 zeroes defStyle; for example, mask 6 yields
        // (context, null, 0).
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public static final boolean isExpanded(AlbumSelector selector) {
        return selector.expanded;
    }

    public final void setAlbumType(AlbumType albumType) {
        TextView textView = (TextView) this.findCachedView(R.id.curAlbumTv);
        // Reads the name from the album type, so this call must come after inflation, which the
        // constructor guarantees.
        textView.setText(albumType.getDisplayName());
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    /**
     * In the expanded state the arrow points down, and in the collapsed state it points up.
     */
    public final void setExpanded() {
        ((ImageView) this.findCachedView(R.id.btnOpenStatusIv)).setImageResource(R.drawable.icon_arrow_down_white);
        this.expanded = true;
    }

    public final void setCollapsed() {
        ((ImageView) this.findCachedView(R.id.btnOpenStatusIv)).setImageResource(R.drawable.icon_arrow_up_white);
        this.expanded = false;
    }

    public final Function1<AlbumSelector, Unit> getOnCloseClick() {
        return (Function1<AlbumSelector, Unit>) this.onCloseClick;
    }

    public final Function1<AlbumSelector, Unit> getOnOpenClick() {
        return (Function1<AlbumSelector, Unit>) this.onOpenClick;
    }

    public final void setOnCloseClick(Function1<? super AlbumSelector, Unit> listener) {
        this.onCloseClick = listener;
    }

    public final void setOnOpenClick(Function1<? super AlbumSelector, Unit> listener) {
        this.onOpenClick = listener;
    }
}
