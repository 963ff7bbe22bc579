/*
 * Closed set of flow kinds that PassUiManager.startFlow accepts: a login flow that carries its
 * login type and a Boolean callback, plus stateless finish and cancel singletons. The private
 * constructor means only these nested classes can extend it, so callers branch on the kind with
 * instanceof.
 */
package com.evrario.pass.ui;

public abstract class PassFlow {

    private PassFlow() {}

    public static final class PassFlowLogin extends PassFlow {
        private final LoginType loginType;
        private final kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback;

        @SuppressWarnings("unchecked")
        public PassFlowLogin(LoginType loginType, kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback) {
            super();
            this.loginType = loginType;
            // The wildcard type is narrowed by an unchecked cast so that getCallback can be
            // invoked directly with a Boolean, as notifyLoginCallback does.
            this.callback = (kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>) callback;
        }

        public final LoginType getLoginType() {
            return loginType;
        }

        public final kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> getCallback() {
            return callback;
        }
    }

    public static final class PassFlowFinish extends PassFlow {
        public static final PassFlowFinish INSTANCE = new PassFlowFinish();

        private PassFlowFinish() {
            super();
        }
    }

    public static final class PassFlowCancel extends PassFlow {
        public static final PassFlowCancel INSTANCE = new PassFlowCancel();

        private PassFlowCancel() {
            super();
        }
    }

}
