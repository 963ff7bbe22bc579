/*
 * Builds the detail-info form from a layout. Height, weight and self description are
 * ResumeItemInputView rows whose text is edited through setupInputItemClick, while the health card
 * row keeps its state in the healthCardUrl field. setupInputs must be called with the activity
 * before any row responds. Tapping the health card row finds the fragment whose view contains this
 * one and pushes the upload page onto it; the url that page reports back is stored, and the row
 * shows a fixed mark. getDataModel and setDataModel move these four values in and out of a
 * ResumeDetailInfoModel.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.evrario.core.BaseSupportFragment;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.model.ResumeDetailInfoModel;
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt;
import com.evrario.workservice.pages.resume.writeresume.HealthCardUploadFragment;
import com.evrario.workservice.pages.resume.writeresume.ResumeInputType;

/**
 * Detail-info form: height, weight, health card and self description. The health card row opens
 * HealthCardUploadFragment over the page holding this view and keeps the uploaded picture's url.
 */
public final class EditResumeDetailInfoView extends ConstraintLayout {
    /**
     * Null until setDataModel or an upload callback sets it. It is passed to the upload page as
     * the current picture and read by getDataModel.
     */
    private String healthCardUrl;

    public EditResumeDetailInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.layout_edit_resume_detail_info, this);
    }

    public final void setupInputs(final BaseActivity activity) {
        ResumeViewExtensionsKt.setupInputItemClick(input(R.id.heightInputView), activity, ResumeInputType.Number, 3, 0, 250, 100);
        ResumeViewExtensionsKt.setupInputItemClick(input(R.id.weightInputView), activity, ResumeInputType.Number, 3, 0, 200, 30);
        ResumeViewExtensionsKt.setupInputItemClick(input(R.id.selfDescInputView), activity, ResumeInputType.Text, 200, 0, Integer.MAX_VALUE, 0);
        input(R.id.healthCardInputView).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no page is found, the tap does nothing.
                BaseSupportFragment page = findHostPage(activity);
                if (page != null) {
                    page.pushFragment(HealthCardUploadFragment.Companion.newInstance(healthCardUrl, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String url) {
                            setHealthCardUrl(url);
                            return Unit.INSTANCE;
                        }
                    }));
                }
            }
        });
    }

    /** The page fragment whose view holds this view. */
    private BaseSupportFragment findHostPage(BaseActivity activity) {
        // Only fragments of the activity's own fragment manager are checked, not child fragments.
        // For each one with a view, this view's ancestors are walked upward, and the first
        // fragment whose root view appears among them is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View root = fragment.getView();
            if (fragment instanceof BaseSupportFragment && root != null) {
                for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                    if (parent == root) {
                        return (BaseSupportFragment) fragment;
                    }
                }
            }
        }
        return null;
    }

    private ResumeItemInputView input(int id) {
        return (ResumeItemInputView) findViewById(id);
    }

    private void setHealthCardUrl(String url) {
        healthCardUrl = url;
        // The row shows only a fixed uploaded mark, never the url itself; a null or empty url
        // blanks it.
        input(R.id.healthCardInputView).setContentTextAligned(url == null || url.length() == 0 ? "" : "已上传");
    }

    /** Empty rows come back as null. */
    public final ResumeDetailInfoModel getDataModel() {
        return new ResumeDetailInfoModel(input(R.id.heightInputView).getRightText(), input(R.id.weightInputView).getRightText(),
                healthCardUrl == null || healthCardUrl.length() == 0 ? null : healthCardUrl, input(R.id.selfDescInputView).getRightText());
    }

    public final void setDataModel(ResumeDetailInfoModel model) {
        input(R.id.heightInputView).setContentTextAligned(model.getHeight());
        input(R.id.weightInputView).setContentTextAligned(model.getWeight());
        input(R.id.selfDescInputView).setContentTextAligned(model.getSelfDescriptor());
        // Going through setHealthCardUrl keeps the field and the row's text in step. There is no
        // isNull check here, so every row is overwritten.
        setHealthCardUrl(model.getHealthCard());
    }
}
