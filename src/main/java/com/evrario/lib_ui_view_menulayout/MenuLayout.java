/*
 * Arranges children in a grid of numberPerLine columns, with every cell sized from the first
 * child. onMeasure chooses a column width and measures each child with it through the measureChild
 * override. For a height param of -2 it also adds up rows, vertical gaps and padding. onLayout
 * recomputes the cell size and places child i at column i % numberPerLine, row i / numberPerLine.
 * The setters change spacing, columns or compact mode and request a fresh pass.
 */
package com.evrario.lib_ui_view_menulayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MenuLayout extends ViewGroup {
    
    /**
     * Column count read from the numberperline attribute (default 3); it divides widths and child
     * indices, so it must be positive.
     */
    private int numberPerLine=3;
    private float deviderHorizontal;
    private float deviderVertical;
    /**
     * When true, cells take the first child's width and each row is centred in the full width,
     * ignoring horizontal padding.
     */
    private boolean isCompact = false;
    /**
     * Cell size applied to every child; onLayout recomputes it from the first child and leaves it
     * unchanged when there are no children.
     */
    private int childHeight;
    private int childWidth;

    
    /**
     * Each setter stores its value and calls requestLayout, so the next measure and layout pass
     * uses it.
     */
    public final void setDeviderHorizontal(float deviderHorizontal) {
        this.deviderHorizontal = deviderHorizontal;
        requestLayout();
    }

    
    public final void setDeviderVertical(float deviderVertical) {
        this.deviderVertical = deviderVertical;
        requestLayout();
    }

    
    public final void setIsCompact(boolean compact) {
        this.isCompact = compact;
        requestLayout();
    }

    
    public final void setNumberPerLine(int numberPerLine) {
        Log.e("menulayout", "setNumberPerLine");
        this.numberPerLine = numberPerLine;
        requestLayout();
    }

    public final int getNumberPerLine() { return numberPerLine; }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.MenuLayout);
        numberPerLine=array.getInt(R.styleable.MenuLayout_numberperline, 3);
        deviderHorizontal=array.getDimension(R.styleable.MenuLayout_deviderWidthHorizontal, 0.0F);
        deviderVertical=array.getDimension(R.styleable.MenuLayout_deviderWidthVertical, 0.0F);
        isCompact=array.getBoolean(R.styleable.MenuLayout_isCompact, false);
        array.recycle();
    }

    // Default-arguments constructor: bits in mask mark the arguments that take their default value
    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask 4 forces defStyleAttr to 0 and mask 2 drops attrs; the two-argument constructor
        // passes 4, so it keeps its attrs.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        Intrinsics.checkParameterIsNotNull(child, "child");
        Log.e("menulayout", "measurechild");
        LayoutParams lp = child.getLayoutParams();
        // Padding is passed as 0 because onMeasure has already taken this layout's padding and
        // gaps out of the width it hands down.
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e("menulayout", "onlayout");
        int childcount = getChildCount();
        int i;
        if (childcount > 0) {
            // The non-compact width splits the padded width minus the gaps evenly: width 1000,
            // padding 20 + 20, gap 10 and 3 columns give (960 - 20) / 3 = 313.
            if (this.isCompact) {
                View view = this.getChildAt(0);
                Intrinsics.checkExpressionValueIsNotNull(view, "getChildAt(0)");
                this.childWidth = view.getMeasuredWidth();
            } else {
                this.childWidth = (int)(((float)(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight()) - this.deviderHorizontal * (float)(this.numberPerLine - 1)) / (float)this.numberPerLine);
            }

            View firstChild = this.getChildAt(0);
            Intrinsics.checkExpressionValueIsNotNull(firstChild, "getChildAt(0)");
            // Each child is laid out at this height, whatever its own measured height.
            this.childHeight = firstChild.getMeasuredHeight();
        }

        int count = this.getChildCount();

        for(i = 0; i < count; ++i) {
            int childleft=0;
            if(this.isCompact) {
                int measuredWidth = this.getMeasuredWidth();
                int rowWidth = this.numberPerLine * this.childWidth;
                // Compact rows are centred: width 1000, cell 200, gap 10 and 3 columns leave 1000
                // - 600 - 20 = 380, so column 0 starts at 190 and child 4 starts at 190 + 210 =
                // 400.
                float freeSpace = (float)(measuredWidth - rowWidth) - (float)(this.numberPerLine - 1) * this.deviderHorizontal;
                childleft = (int)(freeSpace / (float)2 + (float)i % (float)this.numberPerLine * (this.deviderHorizontal + (float)this.childWidth));
            } else {
                childleft = (int)((float)this.getPaddingLeft() + (float)i % (float)this.numberPerLine * (this.deviderHorizontal + (float)this.childWidth));
            }

            // With 3 columns, children 0 to 2 share row 0 and child 3 starts at paddingTop + gap +
            // childHeight.
            int childtop = (int)((float)this.getPaddingTop() + (float)(i / this.numberPerLine) * (this.deviderVertical + (float)this.childHeight));
            View view = this.getChildAt(i);
            view.layout(childleft, childtop, childleft + this.childWidth, childtop + this.childHeight);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width=0;
        int i;
        int childcount;
        int height;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        if(this.isCompact && this.getChildCount() > 0) {
            View view=this.getChildAt(0);
            Intrinsics.checkExpressionValueIsNotNull(view, "getChildAt(0)");
            // In compact mode a non-negative layout width on the first child becomes the column
            // width; any negative value falls back to the even split.
            i = view.getLayoutParams().width;
            if(i >= 0) {
                View firstChild = this.getChildAt(0);
                Intrinsics.checkExpressionValueIsNotNull(firstChild, "getChildAt(0)");
                childcount = firstChild.getLayoutParams().width;
                width=childcount;
            } else {
                width = (int)(((float)(widthSize - this.getPaddingLeft() - this.getPaddingRight()) - this.deviderHorizontal * (float)(this.numberPerLine - 1)) / (float)this.numberPerLine);
            }
        } else {
            width = (int)(((float)(widthSize - this.getPaddingLeft() - this.getPaddingRight()) - this.deviderHorizontal * (float)(this.numberPerLine - 1)) / (float)this.numberPerLine);
        }

        this.measureChildren(MeasureSpec.makeMeasureSpec(width, 1073741824), heightMeasureSpec);
        // Only a height param of -2 is computed here, and in that case the reported width is the
        // spec size; other params use the default measurement.
        if(this.getLayoutParams().height == -2) {
            if (this.getChildCount() > 0) {
                i = this.getChildCount();
                childcount = this.numberPerLine;
                // Rows round up: 7 children in 3 columns give 3 rows, so the height is 2 gaps, 3
                // first-child heights and the vertical padding.
                int rows = (i + childcount - 1) / childcount;
                float dividersHeight = (float)(rows - 1) * this.deviderVertical;
                View firstChild = this.getChildAt(0);
                Intrinsics.checkExpressionValueIsNotNull(firstChild, "getChildAt(0)");
                // Uses the first child's measured height for every row.
                int childheight = (int)(dividersHeight + (float)(firstChild.getMeasuredHeight() * rows) + (float)this.getPaddingTop() + (float)this.getPaddingBottom());
                height = childheight;
                this.setMeasuredDimension(widthSize, height);
            } else {
                height = this.getPaddingTop() + this.getPaddingBottom();
                this.setMeasuredDimension(widthSize, height);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
