/*
 * Backs a resume form section where the user picks wanted posts, a salary range, a city, a
 * district and two two-way options. Each field lives in an inflated child input view, and pickers
 * write both the visible text and hidden values into those views. The district picker reads the
 * cityName and districts fields, which the city picker and the district handler fill. getDataModel
 * reads the child views back into a ResumeJobIntentModel, and setDataModel does the reverse. Call
 * bindActivity after construction, because the click handlers exist only once it runs.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.base.widget.CityPickerPopup;
import com.evrario.workservice.base.widget.DistrictPickerPopup;
import com.evrario.workservice.base.widget.DoubleColumnPicker;
import com.evrario.workservice.input.DateFormatKt;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.model.AreaListInfoModel;
import com.evrario.workservice.model.CityInfoModel;
import com.evrario.workservice.model.CityOptionModel;
import com.evrario.workservice.model.DistrictInfoModel;
import com.evrario.workservice.model.JobCategoryModel;
import com.evrario.workservice.model.JobItemModel;
import com.evrario.workservice.model.JobOptionModel;
import com.evrario.workservice.model.JobType;
import com.evrario.workservice.model.ResumeJobIntentModel;
import com.evrario.workservice.pages.joblist.view.jobfilter.JobFilterDialog;
import com.evrario.workservice.pages.resume.writeresume.ResumeFormValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EditResumeJobIntentView
extends ConstraintLayout {
    /**
     * Lazily created map from view id to looked-up child view, used by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Name of the chosen city, handed to the district picker; it stays null until a city is picked
     * or the district handler reads it from the city view.
     */
    private String cityName;
    /**
     * Districts of the chosen city; setDataModel does not fill it, so after loading a saved model
     * the district handler rebuilds it from cached options.
     */
    private List<DistrictInfoModel> districts;
    /**
     * One filter dialog reused for every post selection; its confirm callback writes the chosen
     * posts back into postInputView.
     */
    private final JobFilterDialog jobFilterDialog;

    public EditResumeJobIntentView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0;
        // for example mask 4 keeps the given attributeSet and uses style 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public EditResumeJobIntentView(Context context, AttributeSet attributeSet) {
        // Mask 4 makes the delegated constructor use defStyleAttr 0.
        this(context, attributeSet, 0, 4, null);
    }

    public EditResumeJobIntentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        EditResumeJobIntentView editResumeJobIntentView = this;
        // The context must be an Activity, because the cast throws otherwise; the dialog is built
        // before inflation so the final field is set exactly once.
        JobFilterDialog jobFilterDialog = new JobFilterDialog((Activity)context);
        // When the user confirms, the listener stores the comma-joined select types in
        // postInputView's tag and shows the joined names.
        jobFilterDialog.setOnConfirmClick(new JobItemSelectListener(jobFilterDialog, editResumeJobIntentView));
        this.jobFilterDialog = jobFilterDialog;
        // Inflates with this view as the parent, so later id lookups find the children inside this
        // layout.
        View.inflate((Context)context, (int)R.layout.layout_edit_resume_job_intent, (ViewGroup)editResumeJobIntentView);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        this.setLayoutParams((ViewGroup.LayoutParams)new ConstraintLayout.LayoutParams(-1, -2));
        // Must follow inflation, because the option views it configures come from the inflated
        // layout.
        this.initOptionViews();
    }

    /**
     * Gives the job-type view a title and two choices and preselects its first choice; the adjust
     * view gets its choices but no default selection, so getDataModel yields a null adjust until
     * the user picks one.
     */
    private final void initOptionViews() {
        ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).setOptions("\u6c42\u804c\u7c7b\u578b", "\u5168\u804c", "\u517c\u804c", true);
        ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).selectOption("\u5168\u804c");
        ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobAdjustInputView)).setOptions("\u662f\u5426\u63a5\u53d7\u5de5\u4f5c\u5730\u70b9\u8c03\u5242", "\u662f", "\u5426", false);
    }

    /**
     * Wires click handlers on the post, salary, city and district rows. Each popup is shown at the
     * bottom (gravity 80 is Gravity.BOTTOM) of the given activity's window decor view.
     */
    public final void bindActivity(final BaseActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.postInputView)).setItemClick(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                ResumeItemInputView postInputView = (ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.postInputView);
                Intrinsics.checkExpressionValueIsNotNull(postInputView, "postInputView");
                // The tag holds comma-joined select types, written by JobItemSelectListener or
                // setDataModel; for example "a,b" splits into ["a","b"], and a missing or
                // non-string tag gives an empty list.
                Object tag = postInputView.getTag();
                String selectTypes = tag instanceof String ? (String)tag : null;
                List<String> list = selectTypes != null ? StringsKt.split(selectTypes, new String[]{","}, false, 0) : null;
                if (list == null) {
                    list = kotlin.collections.CollectionsKt.emptyList();
                }
                List<JobItemModel> selectedItems = new ArrayList<JobItemModel>();
                // For each stored type, scans every category's children in the cached home options
                // and collects each item whose select type matches, so the dialog opens with the
                // earlier choices marked; types with no match are dropped.
                for (String selectType : list) {
                    JobOptionModel jobOption = CacheManager.INSTANCE.getHomeOption().getJobOption();
                    List<JobCategoryModel> categories = jobOption != null ? jobOption.getList() : null;
                    // With no cached job options nothing is collected and the dialog opens with an
                    // empty selection.
                    if (categories == null) continue;
                    for (JobCategoryModel category : categories) {
                        List<JobItemModel> children = category.getChildren();
                        if (children == null) continue;
                        for (JobItemModel jobItemModel : children) {
                            if (!Intrinsics.areEqual(selectType, jobItemModel.getSelectType())) continue;
                            selectedItems.add(jobItemModel);
                        }
                    }
                }
                JobFilterDialog dialog = EditResumeJobIntentView.this.jobFilterDialog;
                // Items are set before show so the reused dialog reflects the current tag rather
                // than its last state.
                dialog.setItems(selectedItems);
                dialog.show();
            }
        });
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).setItemClick(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                // Adapts the picker's two-number callback into writes on the salary row.
                final class SalaryRangeListener extends Lambda implements Function2 {
                    SalaryRangeListener() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object object, Object object2) {
                        // Both callback arguments are Numbers and are narrowed to int.
                        this.setSalaryRange(((Number)object).intValue(), ((Number)object2).intValue());
                        return Unit.INSTANCE;
                    }

                    /**
                     * Writes the label and the raw bounds; for example min 5 and max 10 give the
                     * text "5k-10k", valueMin "5" and valueMax "10".
                     */
                    public final void setSalaryRange(int min, int max) {
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.salaryInputView)).setContentTextAligned("" + min + "k-" + max + "k");
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.salaryInputView)).setValueMax(String.valueOf(max));
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.salaryInputView)).setValueMin(String.valueOf(min));
                    }
                }
                String valueMin = ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.salaryInputView)).getValueMin();
                // toIntOrNull yields null for missing or non-numeric text, for example "8" gives 8
                // and "" gives null; the parsed values go to the picker together with its title
                // and the constants 3 and 50.
                Integer min = valueMin != null ? StringsKt.toIntOrNull(valueMin) : null;
                String valueMax = ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.salaryInputView)).getValueMax();
                Integer max = valueMax != null ? StringsKt.toIntOrNull(valueMax) : null;
                DoubleColumnPicker doubleColumnPicker = new DoubleColumnPicker((Context)activity, "\u85aa\u8d44\u8303\u56f4", 3, 50, min, max, new SalaryRangeListener());
                Window window = activity.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                doubleColumnPicker.showAtLocation(window.getDecorView(), 80, 0, 0);
            }
        });
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.cityInputView)).setItemClick(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                CityOptionModel cityOption = CacheManager.INSTANCE.getHomeOption().getCityOption();
                // A missing city option falls back to an empty list so the popup can still be
                // built; it is shown only when the list is non-empty.
                List<AreaListInfoModel> allProvinceList = cityOption != null ? cityOption.getAllProvinceList() : null;
                if (allProvinceList == null) {
                    allProvinceList = new ArrayList<AreaListInfoModel>();
                }
                String valueId = ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.cityInputView)).getValueId();
                // The current city id, or "" when none is set, is passed to the popup along with
                // the province list.
                CityPickerPopup cityPickerPopup = new CityPickerPopup((Context)activity, "\u5de5\u4f5c\u57ce\u5e02", valueId != null ? valueId : "", allProvinceList, new CityPickerPopup.OnCitySelectListener(){

                    @Override
                    public void onCitySelected(String cityId, String cityName, List<DistrictInfoModel> list) {
                        Intrinsics.checkParameterIsNotNull(cityId, "cityId");
                        Intrinsics.checkParameterIsNotNull(cityName, "cityName");
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.cityInputView)).setValueId(cityId);
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.cityInputView)).setContentTextAligned(cityName);
                        // Stores the name and district list for the district picker, so a district
                        // pick right after a city pick uses this city's districts.
                        EditResumeJobIntentView.this.cityName = cityName;
                        EditResumeJobIntentView.this.districts = list;
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.districtInputView)).setContentTextAligned("");
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.districtInputView)).setValueId(null);
                    }
                });
                if (!allProvinceList.isEmpty()) {
                    Window window = activity.getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                    // With no cached provinces the popup is never shown, so a tap does nothing.
                    cityPickerPopup.showAtLocation(window.getDecorView(), 80, 0, 0);
                }
            }

        });
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.districtInputView)).setItemClick(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                CharSequence rightText = ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.cityInputView)).getRightText();
                // A district needs a city first; a blank city row shows a toast and stops.
                if (rightText == null || StringsKt.isBlank(rightText)) {
                    ToastUtils.showToast$default(ToastUtils.INSTANCE, (DialogConfig)new DefaultDialogConfig(), "\u8bf7\u5148\u9009\u62e9\u504f\u597d\u57ce\u5e02", 0, 4, null);
                    return;
                }
                String currentCityName = EditResumeJobIntentView.this.cityName;
                // Look up the districts of the selected city again from the cached options
                if (currentCityName == null || currentCityName.length() != 0) {
                    // Runs when cityName is null or non-empty, which covers loading a saved model:
                    // cityName is taken from the city row text and districts is rebuilt by
                    // matching the city row's id against every cached city. When several cities
                    // match, the last one wins; with no match, districts keeps its previous value.
                    EditResumeJobIntentView.this.cityName = ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.cityInputView)).getRightText();
                    CityOptionModel cityOption = CacheManager.INSTANCE.getHomeOption().getCityOption();
                    List<AreaListInfoModel> allProvinceList = cityOption != null ? cityOption.getAllProvinceList() : null;
                    if (allProvinceList != null) {
                        for (AreaListInfoModel areaListInfoModel : allProvinceList) {
                            List<CityInfoModel> childrenCity = areaListInfoModel.getChildrenCity();
                            if (childrenCity == null) continue;
                            for (CityInfoModel cityInfoModel : childrenCity) {
                                if (!Intrinsics.areEqual(cityInfoModel.getId(), ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.cityInputView)).getValueId())) continue;
                                EditResumeJobIntentView.this.districts = cityInfoModel.getChildrenDistrict();
                            }
                        }
                    }
                }
                List<DistrictInfoModel> districtList = EditResumeJobIntentView.this.districts;
                // A null or empty district list shows a toast and opens no picker.
                if (districtList == null || districtList.isEmpty()) {
                    ToastUtils.showToast$default(ToastUtils.INSTANCE, (DialogConfig)new DefaultDialogConfig(), "\u5f53\u524d\u57ce\u5e02\u7684\u533a\u53bf\u6682\u672a\u5f00\u653e", 0, 4, null);
                    return;
                }
                String valueId = ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.districtInputView)).getValueId();
                String selectedCityName = EditResumeJobIntentView.this.cityName;
                // cityName was assigned above unless it was empty, so this throws a
                // NullPointerException only if the city row text itself was null.
                if (selectedCityName == null) {
                    Intrinsics.throwNpe();
                }
                List<DistrictInfoModel> selectedDistricts = EditResumeJobIntentView.this.districts;
                // Cannot fire after the empty check above, but it narrows the value for the popup.
                if (selectedDistricts == null) {
                    Intrinsics.throwNpe();
                }
                DistrictPickerPopup.OnDistrictSelectListener listener = new DistrictPickerPopup.OnDistrictSelectListener(){

                    @Override
                    public void onDistrictSelected(String districtId, String districtName) {
                        Intrinsics.checkParameterIsNotNull(districtId, "districtId");
                        Intrinsics.checkParameterIsNotNull(districtName, "districtName");
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.districtInputView)).setValueId(districtId);
                        ((ResumeItemInputView)EditResumeJobIntentView.this._$_findCachedViewById(R.id.districtInputView)).setContentTextAligned(districtName);
                    }
                };
                // Passes the current district id, possibly null, so the popup can mark it.
                DistrictPickerPopup districtPickerPopup = new DistrictPickerPopup((Context)activity, valueId, "\u5de5\u4f5c\u533a\u53bf", selectedCityName, selectedDistricts, listener);
                Window window = activity.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                districtPickerPopup.showAtLocation(window.getDecorView(), 80, 0, 0);
            }

        });
    }

    /**
     * Looks up a child view once and caches it by id; a null result is also stored, but because
     * null reads as a miss, the lookup repeats on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    public final boolean checkInput() {
        // Delegates validation of this view's children to ResumeFormValidator and returns its
        // verdict.
        return ResumeFormValidator.validateChildren$default(ResumeFormValidator.INSTANCE, this, false, 2, null);
    }

    /**
     * Builds a new model from the current state of the child views. Empty salary bounds become
     * null, the post tag is split on commas, the adjust choice maps to "1" or "0", and the
     * job-type selection maps to a JobType.
     */
    public final ResumeJobIntentModel getDataModel() {
        ResumeJobIntentModel model = new ResumeJobIntentModel();
        model.setCityId(((ResumeItemInputView)this._$_findCachedViewById(R.id.cityInputView)).getValueId());
        model.setCityName(((ResumeItemInputView)this._$_findCachedViewById(R.id.cityInputView)).getRightText());
        model.setDistrictId(((ResumeItemInputView)this._$_findCachedViewById(R.id.districtInputView)).getValueId());
        model.setDistrictName(((ResumeItemInputView)this._$_findCachedViewById(R.id.districtInputView)).getRightText());
        model.setSalaryRange(((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).getRightText());
        CharSequence valueMin = ((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).getValueMin();
        boolean minEmpty = valueMin == null || valueMin.length() == 0;
        String salaryMin;
        // A null or empty valueMin gives null; otherwise the value goes through
        // DateFormatKt.removeKSuffix.
        if (minEmpty || (salaryMin = ((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).getValueMin()) == null) {
            salaryMin = null;
        } else {
            salaryMin = DateFormatKt.removeKSuffix(salaryMin);
        }
        model.setSalaryMin(salaryMin);
        CharSequence valueMax = ((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).getValueMax();
        boolean maxEmpty = valueMax == null || valueMax.length() == 0;
        String salaryMax;
        // Same rule as the minimum: a null or empty valueMax gives null.
        if (maxEmpty || (salaryMax = ((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).getValueMax()) == null) {
            salaryMax = null;
        } else {
            salaryMax = DateFormatKt.removeKSuffix(salaryMax);
        }
        model.setSalaryMax(salaryMax);
        ResumeItemInputView postInputView = (ResumeItemInputView)this._$_findCachedViewById(R.id.postInputView);
        Intrinsics.checkExpressionValueIsNotNull(postInputView, "postInputView");
        Object tag = postInputView.getTag();
        String selectTypes = tag instanceof String ? (String)tag : null;
        // Splitting is the inverse of the comma join done by JobItemSelectListener and
        // setDataModel; with no tag the post types are null.
        model.setPostJobTypes(selectTypes != null ? StringsKt.split(selectTypes, new String[]{","}, false, 0) : null);
        String selectedAdjust = ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobAdjustInputView)).getSelectedValue();
        String adjust = null;
        if (selectedAdjust != null) {
            switch (selectedAdjust) {
                // The adjust view's first choice maps to "1" and its second choice to "0"; no
                // selection or any other text leaves adjust null.
                case "\u662f": {
                    adjust = "1";
                    break;
                }
                case "\u5426": {
                    adjust = "0";
                    break;
                }
            }
        }
        model.setAdjust(adjust);
        // Both choices selected gives JobType.All and skips the single-choice mapping.
        boolean allSelected = ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).isAllSelected();
        JobType jobType = JobType.All;
        if (!allSelected) {
            // The first job-type choice maps to FullTime and the second to PartTime; with no
            // selection the type stays null.
            jobType = null;
            String selectedType = ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).getSelectedValue();
            if (selectedType != null) {
                switch (selectedType) {
                    case "\u517c\u804c": {
                        jobType = JobType.PartTime;
                        break;
                    }
                    case "\u5168\u804c": {
                        jobType = JobType.FullTime;
                        break;
                    }
                }
            }
        }
        model.setJobype(jobType);
        return model;
    }

    /**
     * Fills the child views from a model, mirroring getDataModel. It leaves the cityName and
     * districts fields untouched, so the district handler rebuilds them on first use. A model
     * whose isNull() is true leaves every view unchanged.
     */
    public final void setDataModel(ResumeJobIntentModel resumeJobIntentModel) {
        Intrinsics.checkParameterIsNotNull(resumeJobIntentModel, "value");
        if (resumeJobIntentModel.isNull()) {
            return;
        }
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.cityInputView)).setValueId(resumeJobIntentModel.getCityId());
        ResumeItemInputView cityInputView = (ResumeItemInputView)this._$_findCachedViewById(R.id.cityInputView);
        String cityName = resumeJobIntentModel.getCityName();
        // Null names are shown as "" so the rows display blank rather than failing.
        cityInputView.setContentTextAligned(cityName == null ? "" : cityName);
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.districtInputView)).setValueId(resumeJobIntentModel.getDistrictId());
        ResumeItemInputView districtInputView = (ResumeItemInputView)this._$_findCachedViewById(R.id.districtInputView);
        String districtName = resumeJobIntentModel.getDistrictName();
        districtInputView.setContentTextAligned(districtName == null ? "" : districtName);
        ResumeItemInputView salaryInputView = (ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView);
        String salaryRange = resumeJobIntentModel.getSalaryRange();
        salaryInputView.setContentTextAligned(salaryRange == null ? "" : salaryRange);
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).setValueMin(resumeJobIntentModel.getSalaryMin());
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.salaryInputView)).setValueMax(resumeJobIntentModel.getSalaryMax());
        List<String> postJobTypeNames = resumeJobIntentModel.getPostJobTypeNames();
        String postNames = null;
        if (postJobTypeNames != null) {
            // The display names are joined with the given separator; limit -1 means no truncation,
            // so "..." is never appended.
            postNames = kotlin.collections.CollectionsKt.joinToString(postJobTypeNames, "\u3001", "", "", -1, "...", null);
        }
        if (postNames == null) {
            postNames = "";
        }
        ((ResumeItemInputView)this._$_findCachedViewById(R.id.postInputView)).setContentTextAligned(postNames);
        ResumeItemInputView postInputView = (ResumeItemInputView)this._$_findCachedViewById(R.id.postInputView);
        Intrinsics.checkExpressionValueIsNotNull(postInputView, "postInputView");
        List<String> postJobTypes = resumeJobIntentModel.getPostJobTypes();
        // The tag gets the select types comma-joined, which is exactly the format the post click
        // handler and getDataModel split; a null list leaves the tag null.
        postInputView.setTag(postJobTypes != null ? kotlin.collections.CollectionsKt.joinToString(postJobTypes, ",", "", "", -1, "...", null) : null);
        JobType jobype = resumeJobIntentModel.getJobype();
        if (jobype != null) {
            switch (jobype) {
                case PartTime: {
                    ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).selectOption("\u517c\u804c");
                    break;
                }
                case FullTime: {
                    ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).selectOption("\u5168\u804c");
                    break;
                }
                case All: {
                    ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).selectAll();
                    break;
                }
                // Any JobType value other than the three handled clears the selection, as a null
                // type does.
                default: {
                    ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).clearSelection();
                    break;
                }
            }
        } else {
            ((EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobTypeInputView)).clearSelection();
        }
        EditResumeDoubleOptionView adjustView = (EditResumeDoubleOptionView)this._$_findCachedViewById(R.id.jobAdjustInputView);
        // "1" selects the adjust view's first choice and "0" its second; any other value,
        // including null, passes "" to selectOption.
        String adjust = resumeJobIntentModel.isAdjust();
        String adjustText;
        if (adjust != null) {
            switch (adjust) {
                case "0": {
                    adjustText = "\u5426";
                    break;
                }
                case "1": {
                    adjustText = "\u662f";
                    break;
                }
                default: {
                    adjustText = "";
                    break;
                }
            }
        } else {
            adjustText = "";
        }
        adjustView.selectOption(adjustText);
    }

}
