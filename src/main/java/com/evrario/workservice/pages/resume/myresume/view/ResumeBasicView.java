/*
 * Shows and edits the name and job-search-status part of a resume, and lets the host react to
 * photo clicks and status changes. The layout is inflated in the constructor, after which
 * initInputViews must be called with the owning activity to make the items editable. setDataModel
 * fills the items and avatar from a model, and getDataModel reads the current values back into a
 * fresh model. Every view lookup goes through _$_findCachedViewById, and the two listener fields
 * are read only when their event fires, so they can be set at any time.
 */
package com.evrario.workservice.pages.resume.myresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.base.widget.SingleLinePickerPopup;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.model.ResumeBasicInfoModel;
import com.evrario.workservice.model.SelectItemModel;
import com.evrario.workservice.model.SelectOptionModel;
import com.evrario.workservice.pages.resume.writeresume.ResumeFormValidator;
import com.evrario.workservice.pages.resume.writeresume.ResumeInputType;
import com.evrario.workservice.pages.resume.writeresume.view.ResumeItemInputView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResumeBasicView extends ConstraintLayout {
    private HashMap _$_findViewCache;
    private kotlin.jvm.functions.Function1<? super String, Unit> updateJobIntentionStatusCompletion;
    private View.OnClickListener uploadPhotoClick;

    public ResumeBasicView(Context context, AttributeSet attributeSet) {
        // Mask 4 means only the third argument is defaulted: (4 & 2) is 0, so attributeSet is
        // kept, while (4 & 4) is nonzero, so the style becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    public ResumeBasicView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflation must come before bindHeaderClick, because that method looks up headerLl in the
        // inflated layout and would get no view without it.
        View.inflate(context, R.layout.layout_resume_basic, this);
        bindHeaderClick();
    }

    // Falls back to no attribute set and style 0 where the mask bits are set.
    public ResumeBasicView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    /**
     * The listener reads uploadPhotoClick at click time rather than capturing it here, so a
     * listener set after construction still takes effect, and a null field makes header clicks do
     * nothing.
     */
    private final void bindHeaderClick() {
        ((LinearLayout) _$_findCachedViewById(R.id.headerLl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                View.OnClickListener uploadPhotoClick = ResumeBasicView.this.getUploadPhotoClick();
                if (uploadPhotoClick != null) {
                    uploadPhotoClick.onClick(it);
                }
            }
        });
    }

    /**
     * Must be called after construction with the hosting activity, because the popup is anchored
     * to that activity's window decor view.
     */
    public final void initInputViews(final BaseActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        ResumeItemInputView resumeItemInputView = (ResumeItemInputView) _$_findCachedViewById(R.id.nameInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView, "nameInputView");
        // Mask 56 leaves the trailing optional arguments at their defaults.
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView, activity, ResumeInputType.Text, 20, 0, 0, 0, 56, null);
        ((ResumeItemInputView) _$_findCachedViewById(R.id.jobIntentionStatusInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArrayList<SelectItemModel> arrayList;
                Context context = ResumeBasicView.this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                SelectOptionModel selectOption = CacheManager.INSTANCE.getHomeOption().getSelectOption();
                // When no select option is cached or it has no job-search-status list, an empty
                // list is used, so the popup still opens with no choices instead of failing.
                if (selectOption == null || (arrayList = selectOption.getJobSearchStatus()) == null) {
                    arrayList = new ArrayList<>();
                }
                ResumeItemInputView resumeItemInputView2 = (ResumeItemInputView) ResumeBasicView.this._$_findCachedViewById(R.id.jobIntentionStatusInputView);
                Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView2, "jobIntentionStatusInputView");
                // The status item's current text is passed to the popup as the already-chosen
                // value, so the picker opens on what is shown.
                TextView textView = (TextView) resumeItemInputView2.findCachedView(R.id.contentTv);
                Intrinsics.checkExpressionValueIsNotNull(textView, "jobIntentionStatusInputView.contentTv");
                SingleLinePickerPopup it = new SingleLinePickerPopup(context, "求职状态", arrayList, textView.getText().toString(), new JobStatusSelectHandler());
                Window window = activity.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                View decorView = window.getDecorView();
                // Gravity 80 is Gravity.BOTTOM, so the picker appears at the bottom of the
                // activity window with no x or y offset.
                it.showAtLocation(decorView, 80, 0, 0);
            }

            // Receives the item picked in the popup; the super(1) call gives the function an arity
            // of one, matching its single argument.
            final class JobStatusSelectHandler extends Lambda<Unit> implements kotlin.jvm.functions.Function1<SelectItemModel, Unit> {
                JobStatusSelectHandler() {
                    super(1);
                }

                @Override
                public Unit invoke(SelectItemModel selectItemModel) {
                    onItemSelected(selectItemModel);
                    return Unit.INSTANCE;
                }

                /**
                 * A null item, or a null content or select type, becomes an empty string, so
                 * picking nothing clears both the shown text and the stored status. The stored
                 * status must be set before the callback, because the callback is given the value
                 * read back from the item, not selectType directly.
                 */
                public final void onItemSelected(SelectItemModel selectItemModel) {
                    String content;
                    if (selectItemModel == null || (content = selectItemModel.getContent()) == null) {
                        content = "";
                    }
                    ((ResumeItemInputView) ResumeBasicView.this._$_findCachedViewById(R.id.jobIntentionStatusInputView)).setContentTextAligned(content);
                    String selectType;
                    if (selectItemModel == null || (selectType = selectItemModel.getSelectType()) == null) {
                        selectType = "";
                    }
                    ((ResumeItemInputView) ResumeBasicView.this._$_findCachedViewById(R.id.jobIntentionStatusInputView)).setJobSearchStatus(selectType);
                    kotlin.jvm.functions.Function1<String, Unit> updateJobIntentionStatusCompletion = ResumeBasicView.this.getUpdateJobIntentionStatusCompletion();
                    if (updateJobIntentionStatusCompletion != null) {
                        updateJobIntentionStatusCompletion.invoke(((ResumeItemInputView) ResumeBasicView.this._$_findCachedViewById(R.id.jobIntentionStatusInputView)).getJobSearchStatus());
                    }
                }
            }
        });
    }

    /**
     * Views are cached by id in a lazily created map. A lookup that finds nothing stores null, and
     * since get then returns null again, findViewById runs on every later call for that id.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Only the children of basicInfoLl are checked, so items placed outside that layout are not
     * validated here.
     */
    public final boolean validateInput() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.basicInfoLl);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "basicInfoLl");
        // Mask 2 leaves the second argument at its default.
        return ResumeFormValidator.validateChildren$default(ResumeFormValidator.INSTANCE, (ViewGroup) linearLayout, false, 2, null);
    }

    /**
     * Only name and job-search status are filled; every other field keeps whatever a new
     * ResumeBasicInfoModel holds. The status is the code stored on the item, not its displayed
     * description.
     */
    public final ResumeBasicInfoModel getDataModel() {
        ResumeBasicInfoModel resumeBasicInfoModel = new ResumeBasicInfoModel();
        resumeBasicInfoModel.setName(((ResumeItemInputView) _$_findCachedViewById(R.id.nameInputView)).getRightText());
        resumeBasicInfoModel.setJobSearchingStatus(((ResumeItemInputView) _$_findCachedViewById(R.id.jobIntentionStatusInputView)).getJobSearchStatus());
        return resumeBasicInfoModel;
    }

    public final void setDataModel(ResumeBasicInfoModel resumeBasicInfoModel) {
        Intrinsics.checkParameterIsNotNull(resumeBasicInfoModel, "value");
        // A model reporting isNull leaves every item and the avatar as they already are, so this
        // call never clears the view.
        if (!resumeBasicInfoModel.isNull()) {
            ResumeItemInputView resumeItemInputView = (ResumeItemInputView) _$_findCachedViewById(R.id.nameInputView);
            String name = resumeBasicInfoModel.getName();
            if (name == null) {
                name = "";
            }
            resumeItemInputView.setContentTextAligned(name);
            ResumeItemInputView resumeItemInputView2 = (ResumeItemInputView) _$_findCachedViewById(R.id.jobIntentionStatusInputView);
            String jobSearchingStatus = resumeBasicInfoModel.getJobSearchingStatus();
            // The item shows the description looked up for the status code, while the raw code is
            // stored separately below, which is why getDataModel returns the code and not the
            // text. A null code is looked up as an empty string but stored as null.
            String jobSearchStatusDesc = CacheManager.INSTANCE.getHomeOption().getJobSearchStatusDesc(jobSearchingStatus == null ? "" : jobSearchingStatus);
            resumeItemInputView2.setContentTextAligned(jobSearchStatusDesc != null ? jobSearchStatusDesc : "");
            ((ResumeItemInputView) _$_findCachedViewById(R.id.jobIntentionStatusInputView)).setJobSearchStatus(resumeBasicInfoModel.getJobSearchingStatus());
            // With no photo the avatar keeps its previous image; otherwise Glide loads it with
            // corners rounded at radius 100.
            if (resumeBasicInfoModel.getPhoto() != null) {
                Glide.with(this).load(resumeBasicInfoModel.getPhoto()).apply(RequestOptions.bitmapTransform(new RoundedCorners(100))).into((ImageView) _$_findCachedViewById(R.id.headerIv));
            }
        }
    }

    public final View.OnClickListener getUploadPhotoClick() {
        return this.uploadPhotoClick;
    }

    public final void setUploadPhotoClick(View.OnClickListener onClickListener) {
        this.uploadPhotoClick = onClickListener;
    }

    public final kotlin.jvm.functions.Function1<String, Unit> getUpdateJobIntentionStatusCompletion() {
        // The field is stored with a wildcard type and is narrowed here to a function taking
        // String, which matches how it is invoked.
        return (kotlin.jvm.functions.Function1<String, Unit>) this.updateJobIntentionStatusCompletion;
    }

    /**
     * Called from onItemSelected with the newly stored status after each pick; null turns the
     * notification off.
     */
    public final void setUpdateJobIntentionStatusCompletion(kotlin.jvm.functions.Function1<? super String, Unit> bVar) {
        this.updateJobIntentionStatusCompletion = bVar;
    }
}
