/*
 * A title bar built from an inflated layout with a left button, a title text and a right button.
 * Its setters find each child through getChildView's id-to-view cache and then set text, color,
 * background or click handlers on it.
 */
package com.evrario.pass.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrario.pass.ui.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PassTitleBar extends RelativeLayout {

    public PassTitleBar(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and replaces defStyle with 0, since (4 & 2) is 0 and (4 & 4) is not.
        this(context, attrs, 0, 4, null);
    }

    public PassTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.inflateLayout(context);
    }

    private final void inflateLayout(Context context) {
        inflate(context, R.layout.lib_pass_widget_title_bar, this);
    }

    
    /**
     * Sets the button's background, not a compound drawable, so it replaces any background the
     * layout gave the left button.
     */
    public final void setLeftDrawable(int drawableRes) {
        TextView textView = (TextView) getChildView(R.id.lib_pass_btn_left);
        textView.setBackgroundResource(drawableRes);
    }

    public final void setLeftOnClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        TextView textView = (TextView) getChildView(R.id.lib_pass_btn_left);
        textView.setOnClickListener(onClickListener);
    }

    public final void setOnRightClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        TextView textView = (TextView) getChildView(R.id.pass_btn_right);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * color is a packed ARGB value passed to setTextColor, not a color resource id; passing a
     * resource id would be read as a raw color.
     */
    public final void setRightButton(String rightText, int color) {
        Intrinsics.checkParameterIsNotNull(rightText, "rightText");
        TextView mRightButton = (TextView) getChildView(R.id.pass_btn_right);
        Intrinsics.checkExpressionValueIsNotNull(mRightButton, "pass_btn_right");
        mRightButton.setText(rightText);
        ((TextView) getChildView(R.id.pass_btn_right)).setTextColor(color);
    }

    public final void setTitleContent(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView mTitle = (TextView) getChildView(R.id.passTitleTv);
        Intrinsics.checkExpressionValueIsNotNull(mTitle, "passTitleTv");
        mTitle.setText(title);
    }

    /**
     * Maps view ids to child views. It is created on first use and never cleared, which works
     * because the layout is inflated only once, in the constructor.
     */
    private HashMap viewCache;

    // Default-argument bridge: bits of mask select which parameters fall back to their defaults
    public PassTitleBar(Context context, AttributeSet attrs,
                        int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * Uses View.findViewById, which searches this bar and its descendants. A missing id is stored
     * as null and searched again next time; setters cast the result and call it directly, so an id
     * absent from the layout ends in a NullPointerException.
     */
    public View getChildView(int id) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        View viewCache = (android.view.View) this.viewCache.get(id);
        if (viewCache == null) {
            viewCache = this.findViewById(id);
            this.viewCache.put(id, viewCache);
        }
        return viewCache;
    }

}
