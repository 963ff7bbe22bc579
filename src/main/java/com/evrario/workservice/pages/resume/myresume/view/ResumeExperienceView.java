/*
 * Builds the experience part of the resume basic-info form from a layout, and keeps its state in
 * the child rows. Each ResumeItemInputView holds a shown text and a value id, and each two-option
 * view holds a selected label. setupItemClicks must be called with the host activity before the
 * picker rows respond; their handlers open popups over the activity's decor view and write the
 * pick back into the row. getDataModel reads the codes out of the rows into a
 * ResumeBasicInfoModel. setDataModel does the reverse, looking up education and work-years labels
 * in the cached home options.
 */
package com.evrario.workservice.pages.resume.myresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.base.widget.AddressPickerPopup;
import com.evrario.workservice.base.widget.SingleLinePickerPopup;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.model.AreaListInfoModel;
import com.evrario.workservice.model.CityOptionModel;
import com.evrario.workservice.model.ResumeBasicInfoModel;
import com.evrario.workservice.model.SelectItemModel;
import com.evrario.workservice.model.SelectOptionModel;
import com.evrario.workservice.pages.resume.writeresume.ResumeFormValidator;
import com.evrario.workservice.pages.resume.writeresume.view.EditResumeDoubleOptionView;
import com.evrario.workservice.pages.resume.writeresume.view.ResumeItemInputView;

import java.util.ArrayList;
import java.util.List;

/**
 * Experience section of the basic-info form: education and work years (picked from the cached
 * home options), whether at school, current and home districts, and marital status. Education and
 * work-years picks are also reported through the two completion callbacks.
 */
public final class ResumeExperienceView extends ConstraintLayout {
    /**
     * Set from outside through the setters below. While null, a pick still updates its row but
     * reports nothing.
     */
    private Function1<? super String, Unit> updateEducationCompletion;
    private Function1<? super String, Unit> updateWorkExperienceCompletion;

    public ResumeExperienceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // After inflating, the at-school and marital rows get their labels. The option texts
        // passed here are the same literals that optionCode and optionText compare against, so
        // changing one side without the others makes those rows read back as null or select
        // nothing.
        View.inflate(context, R.layout.layout_resume_experience, this);
        ((EditResumeDoubleOptionView) findViewById(R.id.atSchoolInputView)).setOptions("是否在校学生", "是", "否", false);
        ((EditResumeDoubleOptionView) findViewById(R.id.marriedInputView)).setOptions("婚姻状况", "已婚", "未婚", false);
    }

    public final void setUpdateEducationCompletion(Function1<? super String, Unit> completion) {
        this.updateEducationCompletion = completion;
    }

    public final void setUpdateWorkExperienceCompletion(Function1<? super String, Unit> completion) {
        this.updateWorkExperienceCompletion = completion;
    }

    /**
     * Each handler reads the cache at click time, so options cached after this call are still
     * offered. The activity is captured only to anchor the popups.
     */
    public final void setupItemClicks(final BaseActivity activity) {
        ((ResumeItemInputView) findViewById(R.id.educationInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the cached home option has no select option, a null list goes on to
                // showPicker, which then opens the picker with an empty list rather than skipping
                // it.
                SelectOptionModel selectOption = CacheManager.INSTANCE.getHomeOption().getSelectOption();
                showPicker(activity, R.id.educationInputView, "学历", selectOption != null ? selectOption.getEducations() : null);
            }
        });
        ((ResumeItemInputView) findViewById(R.id.workYearsInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectOptionModel selectOption = CacheManager.INSTANCE.getHomeOption().getSelectOption();
                showPicker(activity, R.id.workYearsInputView, "工作年限", selectOption != null ? selectOption.getWorkYears() : null);
            }
        });
        ((ResumeItemInputView) findViewById(R.id.nowAddressInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressPicker(activity, R.id.nowAddressInputView, "现居住地");
            }
        });
        ((ResumeItemInputView) findViewById(R.id.hometownInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressPicker(activity, R.id.hometownInputView, "户籍所在地");
            }
        });
    }

    /**
     * The picked item's text is shown and its code kept in the row's value id; education and work
     * years then go to their completion callbacks.
     */
    private void showPicker(BaseActivity activity, final int inputId, String title, ArrayList<SelectItemModel> items) {
        // The row's current right text is handed to the popup as its current value, with an empty
        // string when the row has none.
        final ResumeItemInputView input = (ResumeItemInputView) findViewById(inputId);
        String current = input.getRightText();
        new SingleLinePickerPopup(activity, title, items != null ? items : new ArrayList<SelectItemModel>(), current != null ? current : "",
                new Function1<SelectItemModel, Unit>() {
                    @Override
                    public Unit invoke(SelectItemModel item) {
                        // The shown text and the code are stored separately: the text is what the
                        // row displays, and the code from getSelectType is what getDataModel later
                        // returns.
                        input.setContentTextAligned(item.getContent());
                        input.setValueId(item.getSelectType());
                        // Only the education and work-years rows call showPicker, so any id other
                        // than education means work years. For example, a pick in
                        // workYearsInputView sends its code to updateWorkExperienceCompletion.
                        Function1<? super String, Unit> completion = inputId == R.id.educationInputView ? updateEducationCompletion : updateWorkExperienceCompletion;
                        if (completion != null) {
                            completion.invoke(item.getSelectType());
                        }
                        return Unit.INSTANCE;
                    }
                }).showAtLocation(activity.getWindow().getDecorView(), 80, 0, 0);
    }

    /**
     * Reads the province list from the cached city option each time the picker opens.
     */
    private void showAddressPicker(BaseActivity activity, int inputId, String title) {
        final ResumeItemInputView input = (ResumeItemInputView) findViewById(inputId);
        CityOptionModel cityOption = CacheManager.INSTANCE.getHomeOption().getCityOption();
        List<AreaListInfoModel> provinces = cityOption != null ? cityOption.getAllProvinceList() : null;
        // With no cached provinces there is nothing to pick from.
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        // The popup receives the current district id, not the shown text; a row never set passes
        // an empty string.
        String districtId = input.getValueId();
        new AddressPickerPopup(activity, title, districtId != null ? districtId : "", provinces, new AddressPickerPopup.OnAddressSelectListener() {
            @Override
            public void onAddressSelected(String cityId, String cityName, String districtId, String districtName) {
                // Only the district id is kept as the row's value and cityId is dropped, so
                // getDataModel returns district ids alone. The shown text joins the two names with
                // no separator: city A and district B show as AB.
                input.setValueId(districtId);
                input.setContentTextAligned(cityName + districtName);
            }
        }).showAtLocation(activity.getWindow().getDecorView(), 80, 0, 0);
    }

    /**
     * The check is handed to ResumeFormValidator, applied to this layout's child views.
     */
    public final boolean validate() {
        return ResumeFormValidator.validateChildren$default(ResumeFormValidator.INSTANCE, (ViewGroup) this, false, 2, null);
    }

    /**
     * Only the six experience fields are filled; at-school and marital status are "1" for the
     * left option (是 / 已婚) and "0" for the right one, null when neither is chosen.
     */
    public final ResumeBasicInfoModel getDataModel() {
        ResumeBasicInfoModel model = new ResumeBasicInfoModel();
        // emptyToNull makes an unpicked row, whose value id is null or empty, come back as null
        // rather than an empty string.
        model.setEducation(emptyToNull(((ResumeItemInputView) findViewById(R.id.educationInputView)).getValueId()));
        model.setWorkYears(emptyToNull(((ResumeItemInputView) findViewById(R.id.workYearsInputView)).getValueId()));
        model.setIdentify(optionCode((EditResumeDoubleOptionView) findViewById(R.id.atSchoolInputView), "是", "否"));
        model.setMaritalStatus(optionCode((EditResumeDoubleOptionView) findViewById(R.id.marriedInputView), "已婚", "未婚"));
        model.setNowDistrictId(emptyToNull(((ResumeItemInputView) findViewById(R.id.nowAddressInputView)).getValueId()));
        model.setHometownDistrictId(emptyToNull(((ResumeItemInputView) findViewById(R.id.hometownInputView)).getValueId()));
        return model;
    }

    public final void setDataModel(ResumeBasicInfoModel model) {
        // A model for which isNull() is true leaves every row as it was, rather than blanking
        // them.
        if (model.isNull()) {
            return;
        }
        ResumeItemInputView education = (ResumeItemInputView) findViewById(R.id.educationInputView);
        // The label is looked up from the cached home options by code. If the cache has no entry,
        // the row shows blank text but still keeps the code, so getDataModel returns that code
        // unchanged.
        String educationDesc = CacheManager.INSTANCE.getHomeOption().getEducationDesc(model.getEducation());
        education.setContentTextAligned(educationDesc != null ? educationDesc : "");
        education.setValueId(model.getEducation());
        ResumeItemInputView workYears = (ResumeItemInputView) findViewById(R.id.workYearsInputView);
        String workYearsDesc = CacheManager.INSTANCE.getHomeOption().getworkYearsDesc(model.getWorkYears());
        workYears.setContentTextAligned(workYearsDesc != null ? workYearsDesc : "");
        workYears.setValueId(model.getWorkYears());
        ((EditResumeDoubleOptionView) findViewById(R.id.atSchoolInputView)).selectOption(optionText(model.getIdentify(), "是", "否"));
        ((EditResumeDoubleOptionView) findViewById(R.id.marriedInputView)).selectOption(optionText(model.getMaritalStatus(), "已婚", "未婚"));
        // Address rows show the stored city and district names joined, with each null part
        // becoming empty: a null city and district B shows B. The value id is the district id,
        // which matches what the address picker stores.
        ResumeItemInputView now = (ResumeItemInputView) findViewById(R.id.nowAddressInputView);
        now.setContentTextAligned(orEmpty(model.getNowCityName()) + orEmpty(model.getNowDistrictName()));
        now.setValueId(model.getNowDistrictId());
        ResumeItemInputView hometown = (ResumeItemInputView) findViewById(R.id.hometownInputView);
        hometown.setContentTextAligned(orEmpty(model.getHometownCityName()) + orEmpty(model.getHometownDistrictName()));
        hometown.setValueId(model.getHometownDistrictId());
    }

    /**
     * equals is called on the label literals, so a null selection falls through to null without
     * throwing.
     */
    private static String optionCode(EditResumeDoubleOptionView view, String yes, String no) {
        String selected = view.getSelectedValue();
        if (yes.equals(selected)) {
            return "1";
        }
        return no.equals(selected) ? "0" : null;
    }

    /**
     * The inverse of optionCode, used by setDataModel. Any code other than "1" or "0", null
     * included, becomes an empty string, and selectOption receives that as the label to select.
     */
    private static String optionText(String code, String yes, String no) {
        if ("1".equals(code)) {
            return yes;
        }
        return "0".equals(code) ? no : "";
    }

    /**
     * Used for the picker rows' value ids and the three address and work fields; null and empty
     * both map to null.
     */
    private static String emptyToNull(String value) {
        return value == null || value.length() == 0 ? null : value;
    }

    /**
     * Keeps the string joins in setDataModel from producing the text "null" when a name is
     * missing.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
