/*
 * Title bar that inflates a fixed layout into itself and exposes getters and setters for a back
 * icon, a middle title text, a right-hand text action and a bottom divider line. Every child
 * access goes through findCachedView, which keeps findViewById results in a lazily created map
 * keyed by id, so repeated setter calls do not search the view tree again. Click handlers are
 * Kotlin Function0 callbacks wrapped into platform click listeners. The layout is inflated in the
 * constructor, so the accessors can find the children from then on.
 */
package com.evrario.workservice.base.View;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.input.ViewUtilsKt;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BaseTitleView extends ConstraintLayout {
    /**
     * Maps boxed view ids to child views; created on the first lookup and never cleared, so
     * entries live as long as this view.
     */
    private HashMap cachedViews;

    /**
     * Last value passed to setHiddenSpLine; the visibility change itself is applied there at once.
     */
    private boolean hiddenSpLine;

    public final void setBottomLineHidden(boolean hidden) {
        View titleViewBottomLine = findCachedView(R.id.titleViewBottomLine);
        Intrinsics.checkExpressionValueIsNotNull(titleViewBottomLine, "titleViewBottomLine");
        // GONE also gives up the line's layout space, unlike INVISIBLE.
        titleViewBottomLine.setVisibility(hidden ? GONE : View.VISIBLE);
    }

    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new java.util.HashMap();
        }
        // Boxed Integer keys compare by equals, so an id found once is served from the map
        // afterward; a null from findViewById is stored too, but get reads it the same as a miss,
        // so that id is searched again next time.
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Returns a String copy of the current text, so later edits to the view do not change the
     * returned value.
     */
    public final String getRightText() {
        TextView naviRightTv = (TextView) findCachedView(R.id.naviRightTv);
        Intrinsics.checkExpressionValueIsNotNull(naviRightTv, "naviRightTv");
        return naviRightTv.getText().toString();
    }

    public final String getTitle() {
        TextView naviMidTv = (TextView) findCachedView(R.id.naviMidTv);
        Intrinsics.checkExpressionValueIsNotNull(naviMidTv, "naviMidTv");
        return naviMidTv.getText().toString();
    }

    /**
     * Records the flag, then applies the same GONE/VISIBLE switch as setBottomLineHidden.
     */
    public final void setHiddenSpLine(boolean hiddenSpLine) {
        this.hiddenSpLine = hiddenSpLine;
        if (this.hiddenSpLine) {
            View titleViewBottomLine = findCachedView(R.id.titleViewBottomLine);
            Intrinsics.checkExpressionValueIsNotNull(titleViewBottomLine, "titleViewBottomLine");
            titleViewBottomLine.setVisibility(GONE);
        } else {
            View titleViewBottomLine = findCachedView(R.id.titleViewBottomLine);
            Intrinsics.checkExpressionValueIsNotNull(titleViewBottomLine, "titleViewBottomLine");
            titleViewBottomLine.setVisibility(View.VISIBLE);
        }
    }

    public final void setLeftClickListener(final Function0<Unit> listener) {
        // A null listener is rejected with an exception before anything is attached; a new
        // listener replaces any earlier one on the back icon.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        ((ImageView) findCachedView(R.id.naviBackIv)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.invoke();
            }
        });
    }

    public final void setLeftVisible(boolean visible) {
        findCachedView(R.id.naviBackIv).setVisibility(visible ? View.VISIBLE : GONE);
    }

    public final void setBackVisible(boolean visible) {
        // Alias of setLeftVisible.
        setLeftVisible(visible);
    }

    /**
     * An immersive title bar has no background of its own, so the page shows through it.
     */
    public final void setImmersive(boolean immersive) {
        // A color of 0 has zero alpha, so whatever lies behind shows through.
        findCachedView(R.id.clTitleView).setBackgroundColor(immersive ? 0 : 0xFFFFFFFF);
    }

    public final void setRightClickListener(final Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        ((TextView) findCachedView(R.id.naviRightTv)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.invoke();
            }
        });
    }

    public final void setRightText(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        TextView naviRightTv = (TextView) findCachedView(R.id.naviRightTv);
        Intrinsics.checkExpressionValueIsNotNull(naviRightTv, "naviRightTv");
        naviRightTv.setText(value);
    }

    public final void setTitle(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        TextView naviMidTv = (TextView) findCachedView(R.id.naviMidTv);
        Intrinsics.checkExpressionValueIsNotNull(naviMidTv, "naviMidTv");
        naviMidTv.setText(value);
    }

    public BaseTitleView(Context context,
                         AttributeSet attributeSet) {
        // Mask 4 gives (4 & 2) == 0, keeping attributeSet, and (4 & 4) != 0, replacing
        // defStyleAttr with 0.
        this(context, attributeSet, 0, 4, null);
    }

    public BaseTitleView(Context context,
                                    AttributeSet attributeSet,
                                    int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflates with this view as parent, so the children are attached here and findCachedView
        // can reach them.
        android.view.View.inflate(context,R.layout.layout_base_title,this);

        // Width -1 is MATCH_PARENT; the height is a fixed 50 dp converted to pixels.
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, ViewUtilsKt.dpToPx(50.0f)));
    }

    // Default-argument bridge: each set bit in mask means that parameter takes its default value
    public BaseTitleView(Context context,
                         AttributeSet attributeSet,
                         int defStyleAttr,
                         int mask,
                         DefaultConstructorMarker marker) {
        // For example, mask 6 replaces both: attributeSet becomes null and defStyleAttr becomes 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
