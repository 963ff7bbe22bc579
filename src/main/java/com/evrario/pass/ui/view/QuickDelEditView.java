/*
 * Extends EditText with a clear icon in the right compound drawable slot. Text edits, focus
 * changes and setText calls all go through setQuickDelDrawable, which shows the icon only while
 * quick-delete is enabled and the field is focused and non-empty. A touch released over that slot
 * empties the field. The view's own TextWatcher and focus listener update the icon, then forward
 * events to the optional textListener and focusListener.
 */
package com.evrario.pass.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrario.pass.ui.R;

public class QuickDelEditView extends EditText {
    private Drawable clearDrawable;
    private Context context;
    /**
     * Quick-delete switch; setEnabled and setQuickDelEnable both write it, so the latest call of
     * either wins.
     */
    private boolean enabled;
    public QuickDelEditView.FocusChangeListener focusListener;
    public QuickDelEditView.TextChangeListener textListener;

    private final void initListeners() {
        // Uses the context field, so the constructor must store it before calling this method.
        this.clearDrawable = this.context.getResources().getDrawable(R.drawable.lib_pass_edit_del_selector);
        this.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(QuickDelEditView.this.textListener != null) {
                    QuickDelEditView.this.textListener.onTextChanged(s, start, before, count);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(QuickDelEditView.this.textListener != null) {
                    QuickDelEditView.this.textListener.onBeforeTextChanged(s, start, count, after);
                }

            }

            public void afterTextChanged(Editable s) {
                // Passes the current focus, so an edit shows the icon only while the field is focused.
                QuickDelEditView.this.setQuickDelDrawable(QuickDelEditView.this.hasFocus());
                if(QuickDelEditView.this.textListener != null) {
                    QuickDelEditView.this.textListener.onAfterTextChanged(s);
                }

            }
        });
        // This takes the view's single focus listener slot; a later setOnFocusChangeListener call
        // would replace it and stop the icon updates, whereas setOnFocusListener keeps it.
        this.setOnFocusChangeListener((OnFocusChangeListener)(new OnFocusChangeListener() {
            public final void onFocusChange(View it, boolean hasFocus) {
                QuickDelEditView.this.setQuickDelDrawable(hasFocus);
                if(QuickDelEditView.this.focusListener != null) {
                    QuickDelEditView.this.focusListener.onFocusChanged(it, hasFocus);
                }

            }
        }));
    }

    /**
     * Keeps only the left drawable and clears top, right and bottom; false does nothing.
     */
    public void hideClearIcon(boolean full) {
        if(full) {
            this.setCompoundDrawablesWithIntrinsicBounds(this.getCompoundDrawables()[0], (Drawable)null, (Drawable)null, (Drawable)null);
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = this.getCompoundDrawables()[2];
        if(event.getAction() == MotionEvent.ACTION_UP && drawable != null) {
            // The hit zone spans the drawable and its padding: with width 500, total right padding
            // 80 and plain right padding 20, x must lie strictly between 420 and 480.
            boolean touched = event.getX() > ((float)this.getWidth() - (float)this.getTotalPaddingRight()) && event.getX() < (float)this.getWidth() - (float)this.getPaddingRight();
            if(touched) {
                this.setText((CharSequence)null);
            }
        }

        // The event is still passed on after clearing, so normal cursor and focus handling also
        // run.
        return super.onTouchEvent(event);
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
        super.setEnabled(enable);
    }

    public void setOnFocusListener(QuickDelEditView.FocusChangeListener l) {
        this.focusListener = l;
    }

    public void setOnTextWatcher(QuickDelEditView.TextChangeListener l) {
        this.textListener = l;
    }

    public void setQuickDelDrawable(boolean hasFocus) {
        // Both branches keep the left drawable and drop the top and bottom ones.
        if(this.enabled) {
            if(this.length() <= 0 || !hasFocus) {
                this.hideClearIcon(true);
                return;
            }

            this.setCompoundDrawablesWithIntrinsicBounds(this.getCompoundDrawables()[0], (Drawable)null, this.clearDrawable, (Drawable)null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(this.getCompoundDrawables()[0], (Drawable)null, (Drawable)null, (Drawable)null);
        }

    }

    public void setQuickDelEnable(boolean isEnable) {
        this.enabled = isEnable;
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        // If this runs from the superclass constructor, enabled is still false, so
        // setQuickDelDrawable takes the branch that never touches clearDrawable.
        super.setText(text, type);
        // Text set in code ends with the icon shown only while the field is focused.
        this.setQuickDelDrawable(this.hasFocus());
    }

    public QuickDelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.enabled = true;
        this.initListeners();
    }

    /**
     * Mirrors TextWatcher's three callbacks; onAfterTextChanged fires after the icon has been
     * updated.
     */
    public interface TextChangeListener {
        void onAfterTextChanged(Editable text);

        void onTextChanged(CharSequence text, int start, int before, int count);

        void onBeforeTextChanged(CharSequence text, int start, int count, int after);
    }

    public interface FocusChangeListener {
        void onFocusChanged(View view, boolean hasFocus);
    }
}
