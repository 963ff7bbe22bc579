/*
 * Two int tables, indexed by MyResumeFragment.PageType ordinal and filled once in the static
 * initializer, give each constant a case number starting at 1. Any entry that is never assigned
 * stays 0.
 */
package com.evrario.workservice.pages.resume.myresume;

/**
 * Ordinal lookup tables for switches over {@link MyResumeFragment.PageType}.
 */
public final class ResumeModeSwitchMap {
    /**
     * Sized from values().length, so every constant has a slot even if it is not assigned one.
     */
    public static final int[] $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode = new int[MyResumeFragment.PageType.values().length];
    /**
     * The second table has no entry for Review, so Review reads 0 there, and ReviewAndApply maps
     * to 3 instead of 4.
     */
    public static final int[] $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode$;

    static {
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode[MyResumeFragment.PageType.Normal.ordinal()] = 1;
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode[MyResumeFragment.PageType.Complete.ordinal()] = 2;
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode[MyResumeFragment.PageType.Review.ordinal()] = 3;
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode[MyResumeFragment.PageType.ReviewAndApply.ordinal()] = 4;
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode$ = new int[MyResumeFragment.PageType.values().length];
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode$[MyResumeFragment.PageType.Normal.ordinal()] = 1;
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode$[MyResumeFragment.PageType.Complete.ordinal()] = 2;
        $SwitchMap$com$sfic$workservice$pages$resume$myresume$MyResumeFragment$ResumeMode$[MyResumeFragment.PageType.ReviewAndApply.ordinal()] = 3;
    }
}
