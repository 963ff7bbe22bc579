package com.evrario.pass.ui;

/**
 * The private constructor limits subclasses to the nested flows below: login, finish and cancel.
 */
public abstract class PassFlow {

    private PassFlow() {}

    public static final class PassFlowLogin extends PassFlow {
        private final LoginType loginType;
        private final b.d.a.b_2<Boolean, b.g_2> callback;

        /**
         * Unchecked narrowing to Boolean. The callback is only ever invoked with a Boolean from
         * notifyLoginCallback.
         */
        @SuppressWarnings("unchecked")
        public PassFlowLogin(LoginType loginType, b.d.a.b_2<? super Boolean, b.g_2> callback) {
            super();
            this.loginType = loginType;
            this.callback = (b.d.a.b_2<Boolean, b.g_2>) callback;
        }

        public final LoginType getLoginType() {
            return loginType;
        }

        public final b.d.a.b_2<Boolean, b.g_2> getCallback() {
            return callback;
        }
    }

    /**
     * Carries no state, so one shared instance serves every use.
     */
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
