/*
 * Outcome that PassUiManager.onResult hands to the caller's callback, either a success singleton
 * or a cancel singleton. The private constructor keeps these two nested classes the only subtypes.
 */
package com.evrario.pass.ui;

public abstract class PassResult {

    private PassResult() {}

    public static final class PassResultSuccess extends PassResult {
        public static final PassResultSuccess INSTANCE = new PassResultSuccess();

        private PassResultSuccess() {
            super();
        }
    }

    public static final class PassResultCancel extends PassResult {
        public static final PassResultCancel INSTANCE = new PassResultCancel();

        private PassResultCancel() {
            super();
        }
    }
}
