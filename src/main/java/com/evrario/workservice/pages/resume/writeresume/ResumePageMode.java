/*
 * A closed set of two page modes, each a singleton INSTANCE: the private constructor lets only the
 * nested classes extend it, and they reach it by passing null to the marker constructor, which
 * only delegates.
 */
package com.evrario.workservice.pages.resume.writeresume;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ResumePageMode {
    private ResumePageMode() {
    }

    public static final class ResumeDefaultPageMode extends ResumePageMode {
        public static final ResumeDefaultPageMode INSTANCE = new ResumeDefaultPageMode();

        private ResumeDefaultPageMode() {
            super(null);
        }
    }

    public static final class ResumeOtherPageMode extends ResumePageMode {
        public static final ResumeOtherPageMode INSTANCE = new ResumeOtherPageMode();

        private ResumeOtherPageMode() {
            super(null);
        }
    }

    public ResumePageMode(DefaultConstructorMarker hVar) {
        this();
    }
}
