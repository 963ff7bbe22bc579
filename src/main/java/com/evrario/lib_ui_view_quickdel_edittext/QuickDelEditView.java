/*
 * Extends EditText with a clear icon on the right that shows only while the view has focus, holds
 * text and has the icon enabled. init installs a text watcher and a focus listener. Both refresh
 * the icon through setQuickDelDrawable and then forward to the optional OnTextChangedListener and
 * OnFocusListener, and setText refreshes the icon as well. A touch released over the icon's strip
 * clears the text, which runs the same refresh and watcher path.
 */
package com.evrario.lib_ui_view_quickdel_edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import kotlin.jvm.internal.Intrinsics;

public final class QuickDelEditView extends EditText {
    /**
     * Field initialisers run after the superclass constructor, so any setText made during that
     * constructor sees false here and removes all compound drawables.
     */
    private boolean quickDelEnabled = true;
    private Context context;
    private Drawable quickDelDrawable;
    private OnFocusListener focusListener;
    private OnTextChangedListener textWatcher;

    
    private final void init() {
        if (this.context == null) {
            Intrinsics.throwNpe();
        }

        // Loaded once; the same Drawable object is reused whenever the icon is shown.
        this.quickDelDrawable = this.context.getResources().getDrawable(UiResources.DrawableIds.ui_quick_del_edit_selector);
        // Each watcher callback forwards to textWatcher only when one is set; afterTextChanged
        // refreshes the icon first.
        this.addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                // Passes the current focus, so an edit shows the icon only while the field is focused.
                setQuickDelDrawable(hasFocus());
                if (getMOnTextWatcher() != null) {
                    OnTextChangedListener watcher = getMOnTextWatcher();
                    if (watcher == null) {
                        Intrinsics.throwNpe();
                    }

                    watcher.afterTextChanged(s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                if (getMOnTextWatcher() != null) {
                    OnTextChangedListener watcher = getMOnTextWatcher();
                    if (watcher == null) {
                        Intrinsics.throwNpe();
                    }

                    watcher.beforeTextChanged(s, start, count, after);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                if (getMOnTextWatcher() != null) {
                    OnTextChangedListener watcher = getMOnTextWatcher();
                    if (watcher == null) {
                        Intrinsics.throwNpe();
                    }

                    watcher.onTextChanged(s, start, before, count);
                }

            }
        }));
        // A view holds a single OnFocusChangeListener, so a later setOnFocusChangeListener call
        // would replace this one and stop focus-driven icon updates; setOnFocusListener observes
        // focus without that effect.
        this.setOnFocusChangeListener((android.view.View.OnFocusChangeListener)(new android.view.View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                setQuickDelDrawable(hasFocus);
                if (getMOnFocusListener() != null) {
                    OnFocusListener listener = getMOnFocusListener();
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }

                    Intrinsics.checkExpressionValueIsNotNull(v, "v");
                    listener.onFocusChanged(v, hasFocus);
                }

            }
        }));
    }

    /**
     * Clears all four compound drawables, not only the icon, and does nothing when passed false.
     */
    public final void clearCompoundDrawables(boolean delDrawableVisivable) {
        if (delDrawableVisivable) {
            this.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
        }

    }

    @Override
    @SuppressLint(
            value = {"ClickableViewAccessibility"}
    )
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Index 2 is the right drawable; while no icon is showing, a touch clears nothing.
        final Drawable quickDel = this.getCompoundDrawables()[2];
        boolean inDeleteArea;
        // Text is cleared on release only.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hitTest: {
                if (quickDel != null) {
                    float x = event.getX();
                    int width = this.getWidth();
                    int totalPaddingRight = this.getTotalPaddingRight();
                    // The strip between the total right padding and the plain right padding covers
                    // the icon and its drawable padding: width 500, padding 16, icon 40 and gap 20
                    // give 76, so a release with x between 424 and 484 clears the text.
                    if (x > (float)(width - totalPaddingRight)) {
                        int currentWidth = this.getWidth();
                        int paddingRight = this.getPaddingRight();
                        if (event.getX() < (float)(currentWidth - paddingRight)) {
                            inDeleteArea = true;
                            break hitTest;
                        }
                    }
                }

                inDeleteArea = false;
            }

            if (inDeleteArea) {
                // Goes through the setText override, so the icon hides and the watcher callbacks
                // fire.
                this.setText((CharSequence)"");
            }
        }

        // Normal EditText touch handling still runs after any clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the view also disables the icon, which disappears at the next refresh.
        this.quickDelEnabled = enabled;
        super.setEnabled(enabled);
    }

    public QuickDelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public final OnFocusListener getMOnFocusListener() {
        return this.focusListener;
    }

    /**
     * Shares its field with setOnFocusListener but accepts null, which stops the forwarding.
     */
    public final void setMOnFocusListener(OnFocusListener listener) {
        this.focusListener = listener;
    }

    public final OnTextChangedListener getMOnTextWatcher() {
        return this.textWatcher;
    }

    /**
     * Shares its field with setOnTextWatcher but accepts null, which stops the forwarding.
     */
    public final void setMOnTextWatcher(OnTextChangedListener listener) {
        this.textWatcher = listener;
    }

    @Override
    public final void setTextCursorDrawable(int resid) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            Intrinsics.checkExpressionValueIsNotNull(f, "f");
            f.setAccessible(true);
            // Writes TextView's private cursor resource field directly; when that fails, the call
            // changes nothing.
            f.set(this, resid);
        } catch (Exception e) {
            // ignored when the private field is not accessible
        }

    }

    public final void setQuickDelDrawable(boolean hasfocus) {
        if (this.quickDelEnabled) {
            // Empty text or no focus removes the icon along with any other compound drawables.
            if (!(this.length() > 0) || !hasfocus) {
                this.clearCompoundDrawables(true);
                return;
            }

            // Padding 20 and bounds 40 by 40 are raw pixels; setCompoundDrawables uses the
            // drawable's own bounds, so those bounds are set before the call.
            this.setCompoundDrawablePadding(20);
            if (this.quickDelDrawable != null) {
                Drawable drawable = this.quickDelDrawable;
                if (drawable == null) {
                    Intrinsics.throwNpe();
                }

                drawable.setBounds(0, 0, 40, 40);
            }

            this.setCompoundDrawables((Drawable)null, (Drawable)null, this.quickDelDrawable, (Drawable)null);
        } else {
            // A disabled icon removes all compound drawables, whatever the text or focus.
            this.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
        }

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is passed on, and TextView treats it as empty.
        Intrinsics.checkParameterIsNotNull(type, "type");
        super.setText(text, type);
        // Text set in code ends with the icon shown only while the field is focused.
        this.setQuickDelDrawable(hasFocus());
    }

    public final void setOnTextWatcher(OnTextChangedListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "l");
        this.textWatcher = listener;
    }

    public final void setOnFocusListener(OnFocusListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "l");
        this.focusListener = listener;
    }

    public final void setQuickDelEnable(boolean visible) {
        // Changes only the flag; the icon follows at the next text, focus or setText refresh.
        this.quickDelEnabled = visible;
    }

    public interface OnFocusListener {
        void onFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Mirrors TextWatcher; every call comes from the internal watcher, and afterTextChanged
     * arrives after the icon refresh.
     */
    public interface OnTextChangedListener {
        void afterTextChanged(Editable s);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
