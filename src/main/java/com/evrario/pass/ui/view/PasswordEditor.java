/*
 * Combines a QuickDelEditView password field and an ImageView toggle into one FrameLayout. The
 * constructor inflates the layout into this view, turns off the field's clear icon, fills the
 * transformation maps and wires the toggle. Every child lookup goes through findCachedView, which
 * keeps a per-instance map from id to view. Tapping the toggle swaps the field between masked and
 * plain text, changes the icon and moves the cursor to the end. getEditor and getEditableText
 * expose the field to callers.
 */
package com.evrario.pass.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.pass.ui.R;

import java.util.HashMap;
import java.util.Map;

public final class PasswordEditor extends FrameLayout  {
    /**
     * Maps each of the two transformation singletons to the other one.
     */
    private HashMap<TransformationMethod, TransformationMethod> availTypeMap;
    /**
     * Maps each transformation singleton to a drawable resource id for the toggle button.
     */
    private HashMap<TransformationMethod, Integer> btnResMap;
    /**
     * Created lazily on first lookup, keyed by Integer view id.
     */
    private HashMap viewCache;

    // Pairs each transformation with the one it toggles to, and with its button icon.
    private void initMaps() {
        // Built once per instance; the same singletons serve as keys in both maps, and HashMap
        // keeps one entry per key, so each map ends with two entries.
        this.availTypeMap = new HashMap<>();
        Map<TransformationMethod, TransformationMethod> typeMap = this.availTypeMap;
        TransformationMethod key = HideReturnsTransformationMethod.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(key, "HideReturnsTransformationMethod.getInstance()");
        TransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(passwordTransformationMethod, "PasswordTransformationMethod.getInstance()");
        typeMap.put(key, passwordTransformationMethod);
        key = PasswordTransformationMethod.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(key, "PasswordTransformationMethod.getInstance()");
        TransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(hideReturnsTransformationMethod, "HideReturnsTransformationMethod.getInstance()");
        typeMap.put(key, hideReturnsTransformationMethod);
        this.btnResMap = new HashMap<>();
        Map<TransformationMethod, Integer> resMap = this.btnResMap;
        HideReturnsTransformationMethod hideReturnsTransformationMethod2 = HideReturnsTransformationMethod.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(hideReturnsTransformationMethod2, "HideReturnsTransformationMethod.getInstance()");
        resMap.put(hideReturnsTransformationMethod2, Integer.valueOf(R.drawable.lib_pass_icon_input_visible));
        key = PasswordTransformationMethod.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(key, "PasswordTransformationMethod.getInstance()");
        resMap.put(key, Integer.valueOf(R.drawable.lib_pass_icon_input_invisible));
    }


    private void initView(Context context) {
        // Attaches the inflated children to this view, after which findCachedView can find the
        // field and the toggle.
        View.inflate(context, R.layout.lib_pass_custom_password_editor, this);
        ((QuickDelEditView)findCachedView(R.id.editPasswordEt)).setQuickDelEnable(false);
        initMaps();
        setupListeners();
    }

    private void setupListeners() {
        QuickDelEditView editor = (QuickDelEditView) findCachedView(R.id.editPasswordEt);
        Intrinsics.checkExpressionValueIsNotNull(editor, "editPasswordEt");
        // The field starts masked; the click handler compares against this singleton to decide
        // which way to toggle.
        editor.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ((ImageView)findCachedView(R.id.btnSwitchVisible)).setOnClickListener((OnClickListener)(new OnClickListener() {
            // Decides by the field's current transformation, so the state lives in the field;
            // anything but the password singleton, null included, switches back to masked.
            public final void onClick(View it) {
                TransformationMethod transform = ((QuickDelEditView) findCachedView(R.id.editPasswordEt)).getTransformationMethod();
                // Both branches end with the cursor at the text end, e.g. index 8 for an
                // eight-character password.
                if (Intrinsics.areEqual(PasswordTransformationMethod.getInstance(), transform)) {
                    QuickDelEditView passwordView = (QuickDelEditView) findCachedView(R.id.editPasswordEt);
                    TransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(hideReturnsTransformationMethod, "HideReturnsTransformationMethod.getInstance()");
                    passwordView.setTransformationMethod(hideReturnsTransformationMethod);
                    ((ImageView)findCachedView(R.id.btnSwitchVisible)).setImageResource(R.drawable.lib_pass_icon_input_invisible);
                } else {
                    QuickDelEditView passwordView = (QuickDelEditView) findCachedView(R.id.editPasswordEt);
                    TransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(passwordTransformationMethod, "PasswordTransformationMethod.getInstance()");
                    passwordView.setTransformationMethod(passwordTransformationMethod);
                    ((ImageView)findCachedView(R.id.btnSwitchVisible)).setImageResource(R.drawable.lib_pass_icon_input_visible);
                    ((QuickDelEditView) findCachedView(R.id.editPasswordEt)).setSelection(((QuickDelEditView) findCachedView(R.id.editPasswordEt)).getText().length());
                }

                ((QuickDelEditView) findCachedView(R.id.editPasswordEt)).setSelection(((QuickDelEditView) findCachedView(R.id.editPasswordEt)).getText().length());
            }
        }));
    }

    public PasswordEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // All setup happens here, so the children and listeners exist as soon as the constructor
        // returns.
        this.initView(context);

    }

    // Looks up child views once and caches them by id.
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A missing id stores null, which this check treats as a miss, so the view is searched
        // again on the next call rather than remembered as absent.
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public final Editable getEditableText() {
        QuickDelEditView passwordView = (QuickDelEditView)this.findCachedView(R.id.editPasswordEt);
        Editable empty;
        Editable editable;
        // The null checks cover a layout without the field; the fallback Editable is a fresh empty
        // buffer detached from the field, so edits to it reach no view.
        if(passwordView != null) {
            editable = passwordView.getEditableText();
            if(editable != null) {
                return editable;
            }
        }

        empty = Editable.Factory.getInstance().newEditable((CharSequence)"");
        Intrinsics.checkExpressionValueIsNotNull(empty, "Editable.Factory.getInstance().newEditable(\"\")");
        return empty;
    }

    public final QuickDelEditView getEditor() {
        QuickDelEditView passwordView = (QuickDelEditView)this.findCachedView(R.id.editPasswordEt);
        // Throws if the field is missing, unlike getEditableText, which falls back to an empty
        // buffer.
        Intrinsics.checkExpressionValueIsNotNull(passwordView, "editPasswordEt");
        return passwordView;
    }


}
