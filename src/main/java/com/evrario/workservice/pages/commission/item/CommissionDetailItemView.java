/*
 * A list row that inflates the commission detail item layout into itself and shows one key/value
 * pair in two text views. setKeyValue looks up both text views through findCachedView, which keeps
 * each findViewById result in a map by id, so later calls on the same row skip the tree search.
 */
package com.evrario.workservice.pages.commission.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.R;

import java.util.HashMap;

public final class CommissionDetailItemView extends RelativeLayout {
    private HashMap viewCache;

    public CommissionDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, com.evrario.workservice.R.layout.item_commission_detail_item, (ViewGroup) this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the parent's width and its
        // height fits the content.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
    }

    // Default-arguments constructor: bit 2 defaults attrs to null, bit 4 defaults defStyle to 0.
    public CommissionDetailItemView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is also stored, but get then returns null again, so a missing id is
        // searched for on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final void setKeyValue(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        TextView keyView = (TextView) findCachedView(R.id.tvCommissionKey);
        Intrinsics.checkExpressionValueIsNotNull(keyView, "tvCommissionKey");
        keyView.setText(key);
        TextView valueView = (TextView) findCachedView(R.id.tvCommissionValue);
        Intrinsics.checkExpressionValueIsNotNull(valueView, "tvCommissionValue");
        // Each call overwrites both texts, so a reused row shows only the latest pair.
        valueView.setText(value);
    }
}
