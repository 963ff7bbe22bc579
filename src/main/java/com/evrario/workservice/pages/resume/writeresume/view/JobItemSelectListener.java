/*
 * Handles confirmation in the post filter dialog for the job intent view. It turns the chosen job
 * items into two parallel lists, stores the select types comma-joined in postInputView's tag,
 * shows the joined contents as the row text, then closes the dialog. The stored tag is what the
 * post click handler and getDataModel later split on commas.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.evrario.workservice.R;
import com.evrario.workservice.model.JobCategoryModel;
import com.evrario.workservice.model.JobItemModel;
import com.evrario.workservice.pages.joblist.view.jobfilter.JobFilterDialog;

import java.util.ArrayList;
import java.util.List;

final class JobItemSelectListener
extends Lambda
implements Function2 {
    /**
     * The dialog this listener closes once the selection is written.
     */
    final JobFilterDialog dialog;
    /**
     * The view whose post row receives the selection.
     */
    final EditResumeJobIntentView intentView;

    public final void onJobItemsSelected(List<JobItemModel> list, JobCategoryModel category) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        List<String> selectTypes = new ArrayList<String>();
        List<String> selectContents = new ArrayList<String>();
        for (JobItemModel jobItemModel : list) {
            String selectType = jobItemModel.getSelectType();
            // Null type or content becomes "" so both lists keep one entry per item and stay
            // aligned; for example items with types "a" and null give the tag "a,".
            selectTypes.add(selectType == null ? "" : selectType);
            String selectContent = jobItemModel.getSelectContent();
            selectContents.add(selectContent == null ? "" : selectContent);
        }
        ResumeItemInputView postInputView = (ResumeItemInputView)this.intentView._$_findCachedViewById(R.id.postInputView);
        Intrinsics.checkExpressionValueIsNotNull(postInputView, "postInputView");
        // Limit -1 means no truncation, so every type is kept in the tag.
        postInputView.setTag(CollectionsKt.joinToString(selectTypes, ",", "", "", -1, "...", null));
        ((ResumeItemInputView)this.intentView._$_findCachedViewById(R.id.postInputView)).setContentTextAligned(CollectionsKt.joinToString(selectContents, "\u3001", "", "", -1, "...", null));
        // Dismisses only after both the tag and the text have been written.
        this.dialog.dismiss();
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // The dialog passes the item list and a category; the casts assume those argument types.
        this.onJobItemsSelected((List<JobItemModel>)object, (JobCategoryModel)object2);
        return Unit.INSTANCE;
    }

    JobItemSelectListener(JobFilterDialog jobFilterDialog, EditResumeJobIntentView editResumeJobIntentView) {
        super(2);
        this.dialog = jobFilterDialog;
        this.intentView = editResumeJobIntentView;
    }
}
