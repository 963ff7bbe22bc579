/*
 * Hosts a job filter view in a full-screen, cancelable dialog with a title bar. The view's dismiss
 * request closes the dialog, while the title's left button asks the view itself to dismiss.
 * Confirm listeners pass straight through to the view; items set on the dialog are held and handed
 * to the view as its selection each time show runs.
 */
package com.evrario.workservice.pages.joblist.view.jobfilter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.evrario.workservice.R;
import com.evrario.workservice.base.View.BaseTitleView;
import com.evrario.workservice.model.JobCategoryModel;
import com.evrario.workservice.model.JobItemModel;

import java.util.List;

public final class JobFilterDialog extends Dialog {
    private final Activity activity;
    private List<JobItemModel> items;

    public JobFilterDialog(Activity activity) {
        super(activity, R.style.Dialog);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        setContentView(R.layout.dialog_expect_job_input);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // -1 is MATCH_PARENT, so the window spans the screen's width; the block below does
                // the same for height.
                attributes.width = -1;
            }
        }
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            if (attributes != null) {
                attributes.height = -1;
            }
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Closes the dialog when the filter view asks to be dismissed
        final class DismissCallback extends Lambda implements Function0 {
            DismissCallback() {
                super(0);
            }

            public final void onDismiss() {
                JobFilterDialog.this.dismiss();
            }

            @Override
            public Object invoke() {
                onDismiss();
                return Unit.INSTANCE;
            }
        }
        ((JobFilterView) findViewById(R.id.jobFilterView)).setOnFilterDismiss(new DismissCallback());
        ((BaseTitleView) findViewById(R.id.titleView)).setTitle("期望职位");

        // The title's left button steps back inside the filter view
        final class BackCallback extends Lambda implements Function0 {
            BackCallback() {
                super(0);
            }

            public final void onBack() {
                ((JobFilterView) JobFilterDialog.this.findViewById(R.id.jobFilterView)).dismiss();
            }

            @Override
            public Object invoke() {
                onBack();
                return Unit.INSTANCE;
            }
        }
        ((BaseTitleView) findViewById(R.id.titleView)).setLeftClickListener(new BackCallback());
        // Starts empty so show always has a list even before setItems is called.
        this.items = CollectionsKt.emptyList();
    }

    public final void setOnConfirmClick(Function2<? super List<JobItemModel>, ? super JobCategoryModel, Unit> listener) {
        ((JobFilterView) findViewById(R.id.jobFilterView)).setOnConfirmClick(listener);
    }

    /**
     * Only stored; the view receives it at the next show.
     */
    public final void setItems(List<JobItemModel> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.items = list;
    }

    @Override // android.app.Dialog
    public void show() {
        // Runs after super.show, so each showing applies the latest list.
        super.show();
        ((JobFilterView) findViewById(R.id.jobFilterView)).setSelectedItems(this.items);
    }
}
