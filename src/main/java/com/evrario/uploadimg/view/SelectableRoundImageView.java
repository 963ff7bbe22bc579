/*
 * Draws an image clipped to a rectangle with 12px corners and, when selected, outlines it with an
 * 8px stroke in the colour given at construction. The clip path and rectangle are rebuilt from the
 * current size on every draw, reusing the same Path, RectF and Paint objects. Selection and the
 * removal flag are plain fields, and only updateSelected triggers a redraw.
 */
package com.evrario.uploadimg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 具有圆角和选中效果的图片显示view
 */
@SuppressLint("ViewConstructor")
public final class SelectableRoundImageView extends ImageView {

    /**
     * Corner radius in pixels, used for both the clip and the selection outline.
     */
    private final float p;

    /**
     * Eight values, an x and a y radius for each corner, all equal to p.
     */
    private final float[] radiusArray;

    private final RectF rectF;

    private final Path path;

    private final Paint paint;

    private final int strokeColor;

    private boolean selected;

    public final boolean getMIsSelect() {
        return this.selected;
    }

    public final float getP() {
        return this.p;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final Path getPath() {
        return this.path;
    }

    public final float[] getRadiusArray() {
        return this.radiusArray;
    }

    public final RectF getRectF() {
        return this.rectF;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    /**
     * Redraws so the outline appears or disappears; setMIsSelect changes the same field without
     * redrawing.
     */
    public final void updateSelected(boolean value) {
        this.selected = value;
        invalidate();
    }

    /**
     * Only stored; nothing in this class reads it while drawing.
     */
    private boolean tobeRemove;

    public final boolean getTobeRemove() {
        return this.tobeRemove;
    }

    public final void setMIsSelect(boolean value) {
        this.selected = value;
    }

    public final void setTobeRemove(boolean value) {
        this.tobeRemove = value;
    }

    @Override
    protected void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        // Colour 0 is fully transparent.
        canvas.drawColor(0);
        canvas.save();
        this.rectF.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
        this.path.reset();
        this.path.addRoundRect(this.rectF, this.radiusArray, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image inside the rounded corners.
        canvas.clipPath(this.path);
        canvas.save();
        super.onDraw(canvas);
        // The stroke is centred on the edge of the bounds, so with the clip in place about half of
        // its 8px width is visible.
        if (this.selected) {
            this.paint.setColor(this.strokeColor);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(8.0F);
            this.rectF.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
            canvas.drawRoundRect(this.rectF, this.p, this.p, this.paint);
            canvas.save();
        } else {
            canvas.restore();
        }

    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    public SelectableRoundImageView(@NotNull Context context, int strokeColor) {
        super(context);
        this.strokeColor = strokeColor;
        this.p = 12.0F;
        this.radiusArray = new float[]{this.p, this.p, this.p, this.p, this.p, this.p, this.p, this.p};
        // Gives each instance a newly generated unique id.
        this.setId(generateViewId());
        this.path = new Path();
        this.rectF = new RectF();
        this.paint = new Paint();
    }
}
