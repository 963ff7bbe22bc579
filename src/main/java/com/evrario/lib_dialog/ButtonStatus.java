/*
 * Closed set of button appearances, each exposing a colour value and whether the button accepts
 * touches. The private constructor allows only the nested classes to extend it. Each of those
 * classes exposes one shared instance, and none overrides equals, so statuses compare by identity,
 * as ButtonMessage.equals relies on.
 */
package com.evrario.lib_dialog;

public abstract class ButtonStatus {
    public abstract int getColorRes();

    public abstract boolean isTouchable();

    private ButtonStatus() {
    }

    public static final class BlackStatus extends com.evrario.lib_dialog.ButtonStatus {
        public static final ButtonStatus.BlackStatus instance = new ButtonStatus.BlackStatus();

        @Override
        public int getColorRes() {
            // BlackStatus and GreyStatus return fixed R.color ids, and all three statuses report
            // the button as touchable.
            return R.color.lib_dialog_black;
        }

        @Override
        public boolean isTouchable() {
            return true;
        }

        private BlackStatus() {
            super();
        }
    }

    public static final class GreyStatus extends com.evrario.lib_dialog.ButtonStatus {
        public static final ButtonStatus.GreyStatus instance = new ButtonStatus.GreyStatus();

        @Override
        public int getColorRes() {
            return R.color.lib_dialog_grey4;
        }

        @Override
        public boolean isTouchable() {
            return true;
        }

        private GreyStatus() {
            super();
        }
    }

    public static final class ThemeStatus extends com.evrario.lib_dialog.ButtonStatus {
        public static final ButtonStatus.ThemeStatus instance = new ButtonStatus.ThemeStatus();

        @Override
        public int getColorRes() {
            // This returns whatever value was given as the colour to DialogManager.init. It throws
            // when init has not run or that value was 0, so calling it before initialization
            // fails.
            return DialogManager.instance.getThemeColor();
        }

        @Override
        public boolean isTouchable() {
            return true;
        }

        private ThemeStatus() {
            super();
        }
    }
}
