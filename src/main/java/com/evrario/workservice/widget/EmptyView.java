/*
 * Builds an empty-state panel that inflates view_empty_common into itself. It shows a message and
 * an image through two property setters, which store the value and then push it to the matching
 * child view found by id. Child lookups go through findCachedView, which keeps a per-instance map
 * from id to view.
 */
package com.evrario.workservice.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrario.workservice.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyView extends ConstraintLayout {
    private HashMap viewCache;
    private String emptyText;
    private int emptyImageRes;

    public final String getEmptyText() {
        return emptyText;
    }

    public final void setEmptyText(@NotNull String value) {
        emptyText = value;
        // The null check covers a layout without this id; the text is still stored and returned by
        // the getter.
        TextView emptyTV = (TextView)this.findCachedView(R.id.emptyTv);
        if (emptyTV != null) {
            emptyTV.setText(emptyText);
        }
    }

    public final int getEmptyImageRes() {
        return emptyImageRes;
    }

    public final void setEmptyImageRes(int value) {
        emptyImageRes = value;
        ImageView emptyIV = (ImageView)this.findCachedView(R.id.emptyIv);
        if (emptyIV != null) {
            emptyIV.setImageResource(emptyImageRes);
        }
    }

    public EmptyView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_empty_common,this);
        emptyText = "";
        // The defaults are assigned to the fields directly, so the child views keep what the
        // layout defines until a setter is called.
        emptyImageRes = R.drawable.icon_empty_failed;
    }

    // Default-argument constructor: bit 2 of mask defaults attrs, bit 4 defaults defStyleAttr.
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 passes null attrs and keeps the given defStyleAttr, while mask 6
        // passes null and 0.
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The map is created on first use. A lookup that finds nothing stores null, so the next call
     * searches the hierarchy again.
     */
    public View findCachedView(int id){
        if(viewCache == null){
            viewCache = new HashMap();
        }
        View viewById = (View)viewCache.get(id);
        if(viewById == null){
            viewById = findViewById(id);
            viewCache.put(id,viewById);
        }
        return viewById;
    }
}
