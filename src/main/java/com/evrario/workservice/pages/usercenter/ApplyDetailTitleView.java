/*
 * Renders one titled section of an application's detail. The constructor inflates the title layout
 * into this vertical LinearLayout. setData then writes the title and appends one numbered
 * ApplyDetailItemView below it for each content entry. Child views are looked up by id through a
 * map that is created on first use, so repeated lookups skip findViewById.
 */
package com.evrario.workservice.pages.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.ApplyDetailContentModel;
import com.evrario.workservice.model.ContentModel;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplyDetailTitleView extends LinearLayout {
    private HashMap _$_findViewCache;

    /**
     * A non-null view already in the map is returned directly; otherwise findViewById runs and its
     * result is stored under the id.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    public ApplyDetailTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(context, R.layout.view_apply_detail_title_info, this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the section fills the width, takes the
        // height of its content and sits 30 dp below the view above it.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.setMargins(0, ViewUtilsKt.dpToPx(30.0f), 0, 0);
        setLayoutParams(layoutParams);
        // 1 is LinearLayout.VERTICAL, so the appended item views stack beneath the title.
        setOrientation(1);
    }

    // Default-argument constructor: mask bit 2 drops the attribute set, bit 4 the style attribute
    public ApplyDetailTitleView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask,
            DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Each call appends new item views and does not remove earlier ones, so a second call on the
     * same view shows both lists; a null list leaves only the title.
     */
    public final void setData(ApplyDetailContentModel applyDetailContentModel) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvTitle);
        textView.setText(applyDetailContentModel.getTitle());
        List<ContentModel> list = applyDetailContentModel.getList();
        if (list != null) {
            int i = 0;
            for (ContentModel contentModel : list) {
                Context context = getContext();
                ApplyDetailItemView applyDetailItemView = new ApplyDetailItemView(context, null, 0);
                LayoutParams layoutParams = new LayoutParams(-1, -2);
                layoutParams.topMargin = ViewUtilsKt.dpToPx(10.0f);
                applyDetailItemView.setLayoutParams(layoutParams);
                // Items are numbered from 1, so the third entry is bound with number 3.
                applyDetailItemView.bind(i + 1, contentModel);
                addView(applyDetailItemView);
                i++;
            }
        }
    }
}
