/*
 * Walks a view tree depth first and reports whether its form fields are valid, stopping at the
 * first failure. Children set to GONE (visibility 8) are skipped together with their whole
 * subtree, while INVISIBLE ones are still checked. The flag z widens the check from must-fill
 * fields to every visible ResumeItemInputView, EditResumeDoubleDateView and
 * EditResumeDoubleOptionView.
 */
package com.evrario.workservice.pages.resume.writeresume;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.pages.resume.writeresume.view.EditResumeDoubleDateView;
import com.evrario.workservice.pages.resume.writeresume.view.EditResumeDoubleOptionView;
import com.evrario.workservice.pages.resume.writeresume.view.ResumeItemInputView;

public final class ResumeFormValidator {
    public static final ResumeFormValidator INSTANCE = new ResumeFormValidator();

    private ResumeFormValidator() {
    }

    /**
     * Mask bit 2 defaults z to false, so the default call checks only must-fill fields.
     */
    public static boolean validateChildren$default(ResumeFormValidator resumeFormValidator, ViewGroup viewGroup, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        return resumeFormValidator.validateChildren(viewGroup, z);
    }

    public final boolean validateChildren(ViewGroup viewGroup, boolean z) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "containerView");
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            Intrinsics.checkExpressionValueIsNotNull(childAt, "view");
            if (childAt.getVisibility() != 8) {
                if (childAt instanceof ResumeItemInputView) {
                    // With z set, every visible row must pass checkRequiredInput whether or not it
                    // is must-fill; with z clear, only the must-fill test below applies.
                    if (z) {
                        if (!((ResumeItemInputView) childAt).checkRequiredInput()) {
                            return false;
                        }
                    }
                    ResumeItemInputView resumeItemInputView = (ResumeItemInputView) childAt;
                    if (resumeItemInputView.isMustFill() && !resumeItemInputView.checkRequiredInput()) {
                        return false;
                    }
                } else if (childAt instanceof EditResumeDoubleDateView) {
                    if (z) {
                        if (!((EditResumeDoubleDateView) childAt).validate()) {
                            return false;
                        }
                    }
                    EditResumeDoubleDateView editResumeDoubleDateView = (EditResumeDoubleDateView) childAt;
                    if (editResumeDoubleDateView.isMustFill() && !editResumeDoubleDateView.validate()) {
                        return false;
                    }
                } else if (childAt instanceof EditResumeDoubleOptionView) {
                    if (z) {
                        if (!((EditResumeDoubleOptionView) childAt).validate()) {
                            return false;
                        }
                    }
                    EditResumeDoubleOptionView editResumeDoubleOptionView = (EditResumeDoubleOptionView) childAt;
                    if (editResumeDoubleOptionView.isMustFill() && !editResumeDoubleOptionView.validate()) {
                        return false;
                    }
                } else if (childAt instanceof ViewGroup) {
                    if (!validateChildren((ViewGroup) childAt, z)) {
                        return false;
                    }
                }
            }
        }
        // An empty container, or one whose children are all GONE, counts as valid.
        return true;
    }
}
