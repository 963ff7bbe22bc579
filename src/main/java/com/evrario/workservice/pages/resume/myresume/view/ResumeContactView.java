/*
 * Shows and edits the contact part of a resume: phone, email, ID card number, WeChat and QQ. The
 * layout is inflated in the constructor, and initInputViews must then be called to make each item
 * editable with its own input type and number argument. setDataModel fills the five items from a
 * model, and getDataModel reads them back, deriving birthday and gender from the ID card number.
 * View lookups go through the same id-keyed cache as the basic view, and the class keeps no other
 * state.
 */
package com.evrario.workservice.pages.resume.myresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.model.ResumeBasicInfoModel;
import com.evrario.workservice.pages.resume.writeresume.ResumeFormValidator;
import com.evrario.workservice.pages.resume.writeresume.ResumeInputType;
import com.evrario.workservice.pages.resume.writeresume.view.ResumeItemInputView;

import java.util.HashMap;

public final class ResumeContactView extends ConstraintLayout {
    private HashMap _$_findViewCache;

    public ResumeContactView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps attributeSet, since (4 & 2) is 0, and sets the style to 0, since (4 & 4) is
        // nonzero.
        this(context, attributeSet, 0, 4, null);
    }

    // Falls back to no attribute set and style 0 where the mask bits are set.
    public ResumeContactView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    /**
     * Each item is given its own input type and a number: 11 for phone, 50 for email, 18 for the
     * ID card number, and 20 each for WeChat and QQ.
     */
    public final void initInputViews(BaseActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Mask 56 leaves the trailing optional arguments at their defaults.
        ResumeItemInputView resumeItemInputView = (ResumeItemInputView) _$_findCachedViewById(R.id.phoneInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView, "phoneInputView");
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView, activity, ResumeInputType.Phone, 11, 0, 0, 0, 56, null);
        ResumeItemInputView resumeItemInputView2 = (ResumeItemInputView) _$_findCachedViewById(R.id.emailInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView2, "emailInputView");
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView2, activity, ResumeInputType.Email, 50, 0, 0, 0, 56, null);
        ResumeItemInputView resumeItemInputView3 = (ResumeItemInputView) _$_findCachedViewById(R.id.identifyInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView3, "identifyInputView");
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView3, activity, ResumeInputType.IDCardNumber, 18, 0, 0, 0, 56, null);
        ResumeItemInputView resumeItemInputView4 = (ResumeItemInputView) _$_findCachedViewById(R.id.weChatInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView4, "weChatInputView");
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView4, activity, ResumeInputType.WeChat, 20, 0, 0, 0, 56, null);
        ResumeItemInputView resumeItemInputView5 = (ResumeItemInputView) _$_findCachedViewById(R.id.qqInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView5, "qqInputView");
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView5, activity, ResumeInputType.QQ, 20, 0, 0, 0, 56, null);
    }

    public ResumeContactView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Only inflation happens here, so the items stay unconfigured until initInputViews runs.
        View.inflate(context, R.layout.layout_resume_contact, this);
    }

    /**
     * Found views are cached by id; an id that finds nothing is stored as null and looked up again
     * on each later call.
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
     * The whole view is passed rather than an inner container, so every child of this layout is
     * checked.
     */
    public final boolean validateInput() {
        // Mask 2 leaves the second argument at its default.
        return ResumeFormValidator.validateChildren$default(ResumeFormValidator.INSTANCE, (ViewGroup) this, false, 2, null);
    }

    /**
     * Name and job-search status are not set here; callers that need them get them from the basic
     * view's model.
     */
    public final ResumeBasicInfoModel getDataModel() {
        ResumeBasicInfoModel resumeBasicInfoModel = new ResumeBasicInfoModel();
        resumeBasicInfoModel.setPhone(((ResumeItemInputView) _$_findCachedViewById(R.id.phoneInputView)).getRightText());
        resumeBasicInfoModel.setMail(((ResumeItemInputView) _$_findCachedViewById(R.id.emailInputView)).getRightText());
        resumeBasicInfoModel.setIdCardNo(((ResumeItemInputView) _$_findCachedViewById(R.id.identifyInputView)).getRightText());
        // The ID number is read back from the model just filled, so birthday and gender always
        // agree with the saved ID. A null ID leaves both null; the birthday call uses mask 1 to
        // leave its second argument at its default.
        String idCardNo = resumeBasicInfoModel.getIdCardNo();
        resumeBasicInfoModel.setBirthDay(idCardNo != null ? ResumeViewExtensionsKt.getBirthTimestamp$default(idCardNo, null, 1, null) : null);
        String idCardNo2 = resumeBasicInfoModel.getIdCardNo();
        resumeBasicInfoModel.setGender(idCardNo2 != null ? ResumeViewExtensionsKt.parseGenderFromIdCard(idCardNo2) : null);
        resumeBasicInfoModel.setWeChat(((ResumeItemInputView) _$_findCachedViewById(R.id.weChatInputView)).getRightText());
        resumeBasicInfoModel.setQq(((ResumeItemInputView) _$_findCachedViewById(R.id.qqInputView)).getRightText());
        return resumeBasicInfoModel;
    }

    public final void setDataModel(ResumeBasicInfoModel resumeBasicInfoModel) {
        Intrinsics.checkParameterIsNotNull(resumeBasicInfoModel, "value");
        // A model reporting isNull changes nothing, so the items keep their earlier text.
        if (!resumeBasicInfoModel.isNull()) {
            ResumeItemInputView resumeItemInputView = (ResumeItemInputView) _$_findCachedViewById(R.id.phoneInputView);
            String phone = resumeBasicInfoModel.getPhone();
            if (phone == null) {
                phone = "";
            }
            resumeItemInputView.setContentTextAligned(phone);
            ResumeItemInputView resumeItemInputView2 = (ResumeItemInputView) _$_findCachedViewById(R.id.emailInputView);
            String mail = resumeBasicInfoModel.getMail();
            if (mail == null) {
                mail = "";
            }
            resumeItemInputView2.setContentTextAligned(mail);
            ResumeItemInputView resumeItemInputView3 = (ResumeItemInputView) _$_findCachedViewById(R.id.identifyInputView);
            // Birthday and gender are not written back, because getDataModel derives both from
            // this ID number again.
            String idCardNo = resumeBasicInfoModel.getIdCardNo();
            if (idCardNo == null) {
                idCardNo = "";
            }
            resumeItemInputView3.setContentTextAligned(idCardNo);
            ResumeItemInputView resumeItemInputView4 = (ResumeItemInputView) _$_findCachedViewById(R.id.weChatInputView);
            String weChat = resumeBasicInfoModel.getWeChat();
            if (weChat == null) {
                weChat = "";
            }
            resumeItemInputView4.setContentTextAligned(weChat);
            ResumeItemInputView resumeItemInputView5 = (ResumeItemInputView) _$_findCachedViewById(R.id.qqInputView);
            String qq = resumeBasicInfoModel.getQq();
            // A null field becomes an empty string, so the item is cleared rather than left with
            // old text.
            if (qq == null) {
                qq = "";
            }
            resumeItemInputView5.setContentTextAligned(qq);
        }
    }
}
