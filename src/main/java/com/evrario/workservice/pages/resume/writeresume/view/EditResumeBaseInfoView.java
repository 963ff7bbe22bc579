/*
 * A ConstraintLayout that inflates the basic-info layout in its constructor and fronts the three
 * section views inside it: basic, contact and experience. Setup, validation, data loading and the
 * education and work-experience completions are forwarded to those sections, and getDataModel
 * merges their separate models into one ResumeBasicInfoModel. applyRequiredFields marks rows as
 * must-fill from the server model. A tap on the photo upload is relayed to whatever listener is
 * set on this view at the time of the tap.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.model.BasicFieldsType;
import com.evrario.workservice.model.ResumeBasicInfoModel;
import com.evrario.workservice.model.ResumeModel;
import com.evrario.workservice.pages.resume.myresume.view.ResumeBasicView;
import com.evrario.workservice.pages.resume.myresume.view.ResumeContactView;
import com.evrario.workservice.pages.resume.myresume.view.ResumeExperienceView;

import java.util.ArrayList;
import java.util.HashMap;

public final class EditResumeBaseInfoView extends ConstraintLayout {
    /**
     * Map from view id to view, created on first lookup; a null result is stored as null and is
     * searched again on the next call.
     */
    private HashMap _$_findViewCache;
    /**
     * May be set before or after setupInputs, since it is read on each tap; null makes the tap do
     * nothing.
     */
    private OnClickListener uploadPhotoViewClick;

    /**
     * Mask bit 2 replaces the attributes with null and bit 4 replaces the style with 0.
     */
    public EditResumeBaseInfoView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker hVar) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void setUploadPhotoViewClick(OnClickListener onClickListener) {
        this.uploadPhotoViewClick = onClickListener;
    }

    public final OnClickListener getUploadPhotoViewClick() {
        return this.uploadPhotoViewClick;
    }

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

    public EditResumeBaseInfoView(Context context, AttributeSet attributeSet) {
        // Passes mask 4, so the XML attributes are kept and the default style attribute is 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Relies on the layout the constructor inflated, since every section is looked up by id inside
     * this view.
     */
    public final void setupInputs(BaseActivity baseActivity) {
        Intrinsics.checkParameterIsNotNull(baseActivity, "activity");
        ((ResumeBasicView) _$_findCachedViewById(R.id.resumeBasicView)).initInputViews(baseActivity);
        ((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).initInputViews(baseActivity);
        ((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).setupItemClicks(baseActivity);
        ((ResumeBasicView) _$_findCachedViewById(R.id.resumeBasicView)).setUploadPhotoClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                View.OnClickListener uploadPhotoViewClick = EditResumeBaseInfoView.this.getUploadPhotoViewClick();
                if (uploadPhotoViewClick != null) {
                    uploadPhotoViewClick.onClick(view);
                }
            }
        });
    }

    public EditResumeBaseInfoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflates into this view itself, which lets the id lookups in the other methods find the
        // sections; it must run before any of them.
        View.inflate(context, R.layout.fragment_edit_resume_basic_info, (ViewGroup) this);
    }

    /**
     * Sections are checked in the order basic, contact, experience, and the first failure returns
     * false without checking the later sections.
     */
    public final boolean validate() {
        boolean validateInput = ((ResumeBasicView) _$_findCachedViewById(R.id.resumeBasicView)).validateInput();
        if (validateInput) {
            validateInput = ((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).validateInput();
            if (validateInput) {
                return ((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).validate();
            }
        }
        return validateInput;
    }

    /**
     * Copies photo, name and job-search status from the basic section, phone through QQ from the
     * contact section, and education through marital status from the experience section; each
     * field calls getDataModel on its section again.
     */
    public final ResumeBasicInfoModel getDataModel() {
        ResumeBasicInfoModel resumeBasicInfoModel = new ResumeBasicInfoModel();
        resumeBasicInfoModel.setPhoto(((ResumeBasicView) _$_findCachedViewById(R.id.resumeBasicView)).getDataModel().getPhoto());
        resumeBasicInfoModel.setName(((ResumeBasicView) _$_findCachedViewById(R.id.resumeBasicView)).getDataModel().getName());
        resumeBasicInfoModel.setJobSearchingStatus(((ResumeBasicView) _$_findCachedViewById(R.id.resumeBasicView)).getDataModel().getJobSearchingStatus());
        resumeBasicInfoModel.setPhone(((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).getDataModel().getPhone());
        resumeBasicInfoModel.setMail(((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).getDataModel().getMail());
        resumeBasicInfoModel.setIdCardNo(((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).getDataModel().getIdCardNo());
        resumeBasicInfoModel.setBirthDay(((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).getDataModel().getBirthDay());
        resumeBasicInfoModel.setGender(((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).getDataModel().getGender());
        resumeBasicInfoModel.setWeChat(((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).getDataModel().getWeChat());
        resumeBasicInfoModel.setQq(((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).getDataModel().getQq());
        resumeBasicInfoModel.setEducation(((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).getDataModel().getEducation());
        resumeBasicInfoModel.setIdentify(((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).getDataModel().getIdentify());
        resumeBasicInfoModel.setWorkYears(((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).getDataModel().getWorkYears());
        resumeBasicInfoModel.setNowDistrictId(((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).getDataModel().getNowDistrictId());
        resumeBasicInfoModel.setHometownDistrictId(((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).getDataModel().getHometownDistrictId());
        resumeBasicInfoModel.setMaritalStatus(((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).getDataModel().getMaritalStatus());
        return resumeBasicInfoModel;
    }

    /**
     * Forwarded unchanged to the experience section, as is the work-experience completion below.
     */
    public final void setUpdateEducationCompletion(Function1<? super String, Unit> completion) {
        ((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).setUpdateEducationCompletion(completion);
    }

    public final void setUpdateWorkExperienceCompletion(Function1<? super String, Unit> completion) {
        ((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).setUpdateWorkExperienceCompletion(completion);
    }

    /**
     * Marks the rows of the fields the server lists as required for this resume as must-fill.
     */
    public final void applyRequiredFields(ResumeModel resumeModel) {
        // A null list leaves every row as it was. Flags are only ever set to true, so a field
        // marked by an earlier call stays must-fill.
        ArrayList<BasicFieldsType> fields = resumeModel.getRequiredBasicFields();
        if (fields == null) {
            return;
        }
        for (BasicFieldsType field : fields) {
            // Each type maps to one row; for example, ID_CARD_NO marks identifyInputView and
            // STATUS_AT_SCHOOL marks the one option view. Types not listed are ignored, and
            // ResumeFormValidator reads these flags through isMustFill.
            switch (field) {
                case NAME:
                    ((ResumeItemInputView) findViewById(R.id.nameInputView)).setMustFill(true);
                    break;
                case PHONE:
                    ((ResumeItemInputView) findViewById(R.id.phoneInputView)).setMustFill(true);
                    break;
                case EDUCATION:
                    ((ResumeItemInputView) findViewById(R.id.educationInputView)).setMustFill(true);
                    break;
                case ID_CARD_NO:
                    ((ResumeItemInputView) findViewById(R.id.identifyInputView)).setMustFill(true);
                    break;
                case WORK_YEAR:
                    ((ResumeItemInputView) findViewById(R.id.workYearsInputView)).setMustFill(true);
                    break;
                case STATUS_AT_SCHOOL:
                    ((EditResumeDoubleOptionView) findViewById(R.id.atSchoolInputView)).setMustFill(true);
                    break;
                case MAIL:
                    ((ResumeItemInputView) findViewById(R.id.emailInputView)).setMustFill(true);
                    break;
            }
        }
    }

    public final void setDataModel(ResumeBasicInfoModel resumeBasicInfoModel) {
        // The same model object is handed to all three sections, in the order basic, contact,
        // experience.
        Intrinsics.checkParameterIsNotNull(resumeBasicInfoModel, "value");
        ((ResumeBasicView) _$_findCachedViewById(R.id.resumeBasicView)).setDataModel(resumeBasicInfoModel);
        ((ResumeContactView) _$_findCachedViewById(R.id.resumeContactView)).setDataModel(resumeBasicInfoModel);
        ((ResumeExperienceView) _$_findCachedViewById(R.id.resumeExperienceView)).setDataModel(resumeBasicInfoModel);
    }
}
