/*
 * Builds the cell used to add a picture. It inflates a fixed layout into itself, sizes itself to
 * the style's inner dimensions, and either shows a default upload icon or replaces the content
 * area with a view passed in. Clicks go to a handler that the factory assigns after construction,
 * and child lookups go through a small cache keyed by id.
 */
package com.evrario.uploadimg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.uploadimg.R;
import com.evrario.uploadimg.ImageUtils;
import com.evrario.uploadimg.PicStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * 默认的占位view
 */
@SuppressLint("ViewConstructor")
public final class PlaceholderView extends ConstraintLayout {
    /**
     * Read on every click; when it is null, clicks do nothing.
     */
    private Function1<? super PlaceholderView, Unit> onClickHandler;

    public static final PlaceholderViewFactory FACTORY = new PlaceholderViewFactory();

    private HashMap viewCache;

    /**
     * Private; FACTORY.create calls it and then sets the click handler.
     */
    @SuppressLint("ClickableViewAccessibility")
    private PlaceholderView(Context context, final PicStyle type, View contentView) {
        super(context);

        /*从xml中inflate布局*/
        View.inflate(context, R.layout.place_holder_view, (ViewGroup) this);
        // The inner width and height are dp values, converted here to pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ImageUtils.dpToPx(context, (float) type.getInnerWidth()), ImageUtils.dpToPx(context, (float) type.getInnerHeight()));
        this.setLayoutParams(layoutParams);
        /*如果没有传contentView，则使用默认的图标和背景*/
        if (contentView == null) {
            ((ImageView) findCachedView(R.id.ivIcon)).setImageResource(R.drawable.icon_upload_photo);
            ImageView ivIcon = (ImageView) findCachedView(R.id.ivIcon);
            Intrinsics.checkExpressionValueIsNotNull(ivIcon, "ivIcon");
            ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.setBackgroundColor(Color.parseColor("#ffffff"));
            this.setBackgroundResource(R.drawable.bg_pic_placeholder);
        } else {
            /*如果传了contentView，则直接添加到布局容器中*/
            ((FrameLayout) findCachedView(R.id.contentWrapperFl)).removeAllViews();
            ((FrameLayout) findCachedView(R.id.contentWrapperFl)).addView(contentView);
        }

        // The listener looks up onClickHandler at click time, so a handler set after construction
        // still takes effect.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1 handler = PlaceholderView.this.onClickHandler;
                if (handler != null) {
                    handler.invoke(PlaceholderView.this);
                }
            }
        });
    }

    public static final class PlaceholderViewFactory {

        //创建占位view并设置点击回调
        @NotNull
        public final PlaceholderView create(@NotNull Context context, @NotNull PicStyle type, @Nullable Function1<? super PlaceholderView, Unit> onClickHandler, @Nullable View contentView) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(type, "type");
            PlaceholderView placeholderView = new PlaceholderView(context, type, contentView);
            placeholderView.onClickHandler = onClickHandler;
            return placeholderView;
        }

        private PlaceholderViewFactory() {
        }
    }

    /**
     * Caches findViewById results by id in a map made on first use. A lookup that returns null is
     * stored as null and so is repeated on the next call.
     */
    public View findCachedView(int id) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object viewCache = this.viewCache.get(id);
        if (viewCache == null) {
            viewCache = this.findViewById(id);
            this.viewCache.put(id, viewCache);
        }

        return (View) viewCache;
    }
}
