/*
 * Holds fixed drawable resource ids as constants; QuickDelEditView loads
 * ui_quick_del_edit_selector from its context's resources as the clear icon.
 */
package com.evrario.lib_ui_view_quickdel_edittext;

public final class UiResources {

    public static final class DrawableIds {
        public static final int ui_quick_del_edit = 2131165653;
        public static final int ui_quick_del_edit_press = 2131165654;
        public static final int ui_quick_del_edit_selector;

        static {
            ui_quick_del_edit_selector = 2131165655;
        }
    }
}
