/*
 * Zero-argument callback that does nothing; MyResumeFragment passes it as the basic info view's
 * action outside ReviewAndApply mode.
 */
package com.evrario.workservice.pages.resume.myresume;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoopAction extends Lambda implements Function0 {
    public static final NoopAction instance = new NoopAction();

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    NoopAction() {
        super(0);
    }
}
