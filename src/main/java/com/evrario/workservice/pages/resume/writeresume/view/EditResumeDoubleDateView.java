/*
 * A form row that shows a title, an optional required-field marker and two tappable date fields,
 * with a bottom line whose colour tracks completeness. Title and marker come from XML attributes
 * or from setTitleAndHints and setMustFill. Taps on either date post event type 105 on
 * EventBusHelper and then forward to a caller-set listener, which is expected to pick a date and
 * push it back through updateFirstDate or updateSecondDate. Those two methods and validate share
 * one rule: the row is complete only when both date texts are non-empty, and an incomplete row
 * turns the line to the accent colour.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.input.ViewUtilsKt;

import java.util.HashMap;

public final class EditResumeDoubleDateView extends ConstraintLayout {
    /**
     * Lazily created by _$_findCachedViewById and keyed by view id; it stays null until the first
     * lookup.
     */
    private HashMap _$_findViewCache;
    private View.OnClickListener firstDateClick;
    /**
     * Written by setFirstDateText, but getFirstDateText reads the TextView, so the TextView is the
     * value every check uses.
     */
    private String firstDateText;
    private String leftText;
    /**
     * Set from attribute index 0 by default; setMustFill uses it to show or hide the marker view.
     */
    private boolean mustFill;
    private View.OnClickListener secondDateClick;
    private String secondDateText;

    public EditResumeDoubleDateView(Context context, AttributeSet attributeSet) {
        // Kotlin default-argument bridge: mask 4 has only bit 2 set, so the style argument becomes
        // 0 and attributeSet is passed through unchanged.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public EditResumeDoubleDateView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.leftText = "";
        this.firstDateText = "";
        this.secondDateText = "";
        // Inflating into this must come first, because setLeftText and setMustFill below look up
        // child views by id.
        View.inflate(context, R.layout.layout_edit_resume_double_date, (ViewGroup) this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the parent's width and
        // wraps its content's height.
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        // Index 1 holds the title text and index 0 the required flag; a missing title becomes ""
        // so setLeftText never gets null, and recycle releases the array once both values have
        // been read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.EditResumeDoubleDateView);
        String string = obtainStyledAttributes.getString(1);
        if (string == null) {
            string = "";
        }
        setLeftText(string);
        setMustFill(obtainStyledAttributes.getBoolean(0, false));
        obtainStyledAttributes.recycle();
        ((TextView) _$_findCachedViewById(R.id.firstDate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before the listener check, so it fires on every tap even
                // when no firstDateClick has been set.
                EventBusHelper.INSTANCE.postType(105);
                View.OnClickListener listener = getFirstDateClick();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        ((TextView) _$_findCachedViewById(R.id.secondDate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the first date: the event is posted first, then the optional
                // secondDateClick is called.
                EventBusHelper.INSTANCE.postType(105);
                View.OnClickListener listener = getSecondDateClick();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public EditResumeDoubleDateView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker hVar) {
        // Bit 2 of the mask nulls attributeSet and bit 4 zeroes the style; the calls above pass 4,
        // which only resets the style.
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * highlighted picks color_FF5900 and otherwise color_e6e6e6, applied as the bottomLine
     * background.
     */
    private final void updateBottomLine(boolean highlighted) {
        (highlighted ? _$_findCachedViewById(R.id.bottomLine) : _$_findCachedViewById(R.id.bottomLine)).setBackgroundColor(ViewUtilsKt.getColor3(highlighted ? R.color.color_FF5900 : R.color.color_e6e6e6));
    }

    /**
     * Sets the title through setLeftText, so leftText, which the validation toast uses, changes as
     * well; the two hints only show while their date text is empty.
     */
    public final void setTitleAndHints(String title, String firstDateHint, String secondDateHint) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(firstDateHint, "firstDateHint");
        Intrinsics.checkParameterIsNotNull(secondDateHint, "secondDateHint");
        setLeftText(title);
        TextView textView = (TextView) _$_findCachedViewById(R.id.firstDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "firstDate");
        textView.setHint(firstDateHint);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.secondDate);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "secondDate");
        textView2.setHint(secondDateHint);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Stores the text, then sets the line to neutral only if both dates are non-empty; for
     * example, "2020-01" with an empty second date highlights the line, and "" always highlights
     * it.
     */
    public final void updateFirstDate(String dateStr) {
        Intrinsics.checkParameterIsNotNull(dateStr, "dateStr");
        setFirstDateText(dateStr);
        CharSequence firstDateText2 = getFirstDateText();
        if (firstDateText2 != null && firstDateText2.length() != 0) {
            CharSequence secondDateText2 = getSecondDateText();
            if (secondDateText2 != null && secondDateText2.length() != 0) {
                updateBottomLine(false);
                return;
            }
        }
        updateBottomLine(true);
    }

    public final boolean isMustFill() {
        return this.mustFill;
    }

    /**
     * Mirrors updateFirstDate with the same two-date check, so the line colour does not depend on
     * which date was set last.
     */
    public final void updateSecondDate(String dateStr) {
        Intrinsics.checkParameterIsNotNull(dateStr, "dateStr");
        setSecondDateText(dateStr);
        CharSequence firstDateText2 = getFirstDateText();
        if (firstDateText2 != null && firstDateText2.length() != 0) {
            CharSequence secondDateText2 = getSecondDateText();
            if (secondDateText2 != null && secondDateText2.length() != 0) {
                updateBottomLine(false);
                return;
            }
        }
        updateBottomLine(true);
    }

    /**
     * A hidden row (visibility not 0, VISIBLE) always passes; a visible row passes only with both
     * dates non-empty, and otherwise shows a toast, highlights the line and returns false.
     */
    public final boolean validate() {
        if (getVisibility() != 0) {
            return true;
        }
        CharSequence firstDateText2 = getFirstDateText();
        if (firstDateText2 != null && firstDateText2.length() != 0) {
            CharSequence secondDateText2 = getSecondDateText();
            if (secondDateText2 != null && secondDateText2.length() != 0) {
                return true;
            }
        }
        ToastUtils toastUtils = ToastUtils.INSTANCE;
        DefaultDialogConfig defaultDialogConfig = new DefaultDialogConfig();
        // The message is a fixed prefix followed by the current title, so it names whichever field
        // is incomplete.
        ToastUtils.showToast$default(toastUtils, defaultDialogConfig, "请输入" + this.leftText, 0, 4, null);
        updateBottomLine(true);
        return false;
    }

    public final View.OnClickListener getFirstDateClick() {
        return this.firstDateClick;
    }

    /**
     * Empty text is returned as null, so callers treat "" and unset the same way; any other text
     * is returned as a fresh String.
     */
    public final String getFirstDateText() {
        TextView textView = (TextView) _$_findCachedViewById(R.id.firstDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "firstDate");
        if (textView.getText().toString().length() == 0) {
            return null;
        }
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.firstDate);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "firstDate");
        return textView2.getText().toString();
    }

    public final String getLeftText() {
        return this.leftText;
    }

    public final View.OnClickListener getSecondDateClick() {
        return this.secondDateClick;
    }

    /**
     * Same null-for-empty rule as getFirstDateText, applied to the secondDate view.
     */
    public final String getSecondDateText() {
        TextView textView = (TextView) _$_findCachedViewById(R.id.secondDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "secondDate");
        if (textView.getText().toString().length() == 0) {
            return null;
        }
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.secondDate);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "secondDate");
        return textView2.getText().toString();
    }

    public final void setFirstDateClick(View.OnClickListener onClickListener) {
        this.firstDateClick = onClickListener;
    }

    /**
     * Sets the text directly and does not recolour the line; updateFirstDate calls this and then
     * does the colour check.
     */
    public final void setFirstDateText(String firstDateText) {
        this.firstDateText = firstDateText;
        TextView textView = (TextView) _$_findCachedViewById(R.id.firstDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "firstDate");
        textView.setText(firstDateText);
    }

    /**
     * Stores the title and shows it in titleTv; the stored copy is what validate puts into its
     * toast.
     */
    public final void setLeftText(String leftText) {
        this.leftText = leftText;
        TextView textView = (TextView) _$_findCachedViewById(R.id.titleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "titleTv");
        textView.setText(this.leftText);
    }

    /**
     * VISIBLE when true and GONE when false, so a hidden marker takes no space in the layout.
     */
    public final void setMustFill(boolean mustFill) {
        this.mustFill = mustFill;
        TextView textView = (TextView) _$_findCachedViewById(R.id.mustFillTV);
        Intrinsics.checkExpressionValueIsNotNull(textView, "mustFillTV");
        textView.setVisibility(mustFill ? View.VISIBLE : View.GONE);
    }

    public final void setSecondDateClick(View.OnClickListener onClickListener) {
        this.secondDateClick = onClickListener;
    }

    public final void setSecondDateText(String secondDateText) {
        this.secondDateText = secondDateText;
        TextView textView = (TextView) _$_findCachedViewById(R.id.secondDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "secondDate");
        textView.setText(secondDateText);
    }
}
