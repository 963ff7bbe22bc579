/*
 * Edits one education entry on a resume: school and major as text fields, start and end year-month
 * dates chosen in bottom popups, and a study mode picked from cached options. bindInputViews
 * attaches every click handler and must run with the host activity before the pickers work. The
 * two date handlers read each other's current value so that the start date cannot pass the end
 * date and the end date cannot precede the start. getDataModel and setDataModel convert between
 * the row texts and ResumeEducationModel; the mode is kept both as display text and as an
 * EducationMode on its row.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.base.widget.DatePickerPopup;
import com.evrario.workservice.base.widget.SingleLinePickerPopup;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.model.EducationMode;
import com.evrario.workservice.model.HomeInfoModel;
import com.evrario.workservice.model.ResumeEducationModel;
import com.evrario.workservice.model.SelectItemModel;
import com.evrario.workservice.model.SelectOptionModel;
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt;
import com.evrario.workservice.pages.resume.writeresume.ResumeFormValidator;
import com.evrario.workservice.pages.resume.writeresume.ResumeInputType;
import com.evrario.workservice.input.DateFormatKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class EditResumeEducationView extends ConstraintLayout {
    /**
     * Lazily built map from view id to child view, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    public EditResumeEducationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public EditResumeEducationView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The layout is inflated straight into this view, so child ids resolve through the cache;
        // no custom attributes are read.
        ConstraintLayout.inflate(context, R.layout.layout_edit_education, this);
        // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
    }

    /**
     * Kotlin default-argument bridge: bit 2 of the mask nulls attributeSet and bit 4 zeroes the
     * style.
     */
    public EditResumeEducationView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker hVar) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Each handler holds baseActivity for its popup's parent window, so the activity must outlive
     * this view's use.
     */
    public final void bindInputViews(final BaseActivity baseActivity) {
        Intrinsics.checkParameterIsNotNull(baseActivity, "activity");
        ResumeItemInputView resumeItemInputView = (ResumeItemInputView) _$_findCachedViewById(R.id.schoolNameInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView, "schoolNameInputView");
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView, baseActivity, ResumeInputType.Text, 20, 0, 0, 0, 56, null);
        ResumeItemInputView resumeItemInputView2 = (ResumeItemInputView) _$_findCachedViewById(R.id.majorInputView);
        Intrinsics.checkExpressionValueIsNotNull(resumeItemInputView2, "majorInputView");
        ResumeViewExtensionsKt.setupInputItemClick$default(resumeItemInputView2, baseActivity, ResumeInputType.Text, 20, 0, 0, 0, 56, null);
        ((ResumeItemInputView) _$_findCachedViewById(R.id.startDateInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preselect the current start date, or today when none is set
                String rightText = ((ResumeItemInputView) _$_findCachedViewById(R.id.startDateInputView)).getRightText();
                String millisText;
                Long parsedMillis;
                long selectedMillis;
                // Text goes to millis as a String, then to a Long; a failure at any step, such as
                // an empty or unparsable row, falls back to the current time.
                if (rightText != null && (millisText = DateFormatKt.parseYearMonthToMillis(rightText)) != null && (parsedMillis = StringsKt.toLongOrNull(millisText)) != null) {
                    selectedMillis = parsedMillis;
                } else {
                    selectedMillis = Calendar.getInstance().getTimeInMillis();
                }
                // The popup wants separate year and month strings; Calendar months start at 0, so
                // March (MONTH 2) becomes "3".
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTimeInMillis(selectedMillis);
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                // The end date, if set, bounds the start date from above
                String endText = ((ResumeItemInputView) _$_findCachedViewById(R.id.endDateInputView)).getRightText();
                String endMillisText;
                Long maxDate;
                // A parsable end date becomes the popup's upper bound; if it is missing or
                // unparsable, maxDate is null and the picker has no upper limit.
                if (endText != null && (endMillisText = DateFormatKt.parseYearMonthToMillis(endText)) != null) {
                    maxDate = StringsKt.toLongOrNull(endMillisText);
                } else {
                    maxDate = null;
                }
                // The minimum is null and the end date gives the maximum, so only the start date
                // is bounded; the trailing day argument is null, and the picked day is ignored.
                DatePickerPopup datePickerPopup = new DatePickerPopup(baseActivity, "入学日期", null, maxDate, new DatePickerPopup.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String selectedYear, String selectedMonth, String selectedDay) {
                        // Only year and month are kept, each followed by its fixed marker
                        // character: year "2020" and month "3" give "2020年3月".
                        String dateText = selectedYear + "年" + selectedMonth + "月";
                        ((ResumeItemInputView) _$_findCachedViewById(R.id.startDateInputView)).setContentTextAligned(dateText);
                    }
                }, year, month, null);
                Window window = baseActivity.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                // 80 is Gravity.BOTTOM, so the popup slides up from the bottom of the activity's
                // decor view.
                datePickerPopup.showAtLocation(window.getDecorView(), 80, 0, 0);
            }
        });
        ((ResumeItemInputView) _$_findCachedViewById(R.id.endDateInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preselect the current end date, or today when none is set
                String rightText = ((ResumeItemInputView) _$_findCachedViewById(R.id.endDateInputView)).getRightText();
                String millisText;
                Long parsedMillis;
                long selectedMillis;
                if (rightText != null && (millisText = DateFormatKt.parseYearMonthToMillis(rightText)) != null && (parsedMillis = StringsKt.toLongOrNull(millisText)) != null) {
                    selectedMillis = parsedMillis;
                } else {
                    selectedMillis = Calendar.getInstance().getTimeInMillis();
                }
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTimeInMillis(selectedMillis);
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                // The start date, if set, bounds the end date from below
                String startText = ((ResumeItemInputView) _$_findCachedViewById(R.id.startDateInputView)).getRightText();
                String startMillisText;
                Long minDate;
                // The start date becomes the lower bound, mirroring the start handler, so a
                // complete pair of dates cannot be reversed.
                if (startText != null && (startMillisText = DateFormatKt.parseYearMonthToMillis(startText)) != null) {
                    minDate = StringsKt.toLongOrNull(startMillisText);
                } else {
                    minDate = null;
                }
                // Here the minimum is set and the maximum is null, the opposite of the start-date
                // popup.
                DatePickerPopup datePickerPopup = new DatePickerPopup(baseActivity, "毕业日期", minDate, null, new DatePickerPopup.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String selectedYear, String selectedMonth, String selectedDay) {
                        String dateText = selectedYear + "年" + selectedMonth + "月";
                        ((ResumeItemInputView) _$_findCachedViewById(R.id.endDateInputView)).setContentTextAligned(dateText);
                    }
                }, year, month, null);
                Window window = baseActivity.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                datePickerPopup.showAtLocation(window.getDecorView(), 80, 0, 0);
            }
        });
        ((ResumeItemInputView) _$_findCachedViewById(R.id.modeInputView)).setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                // If the option cache has no select options or no education-mode list, the picker
                // gets an empty list instead of null.
                SelectOptionModel selectOption = CacheManager.INSTANCE.getHomeOption().getSelectOption();
                ArrayList<SelectItemModel> educationMode;
                if (selectOption == null || (educationMode = selectOption.getEducationMode()) == null) {
                    educationMode = new ArrayList<>();
                }
                String rightText = ((ResumeItemInputView) _$_findCachedViewById(R.id.modeInputView)).getRightText();
                // The current row text, or "" when none is set, is passed so the picker can
                // preselect the matching option.
                String selected = rightText == null ? "" : rightText;

                // Called by the picker with the chosen item, which may be null; it sets both the
                // visible text and the typed mode, so getDataModel sees the same choice.
                final class ModeSelectedCallback extends Lambda<Unit> implements kotlin.jvm.functions.Function1<SelectItemModel, Unit> {
                    ModeSelectedCallback() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(SelectItemModel model) {
                        ResumeItemInputView modeView = (ResumeItemInputView) _$_findCachedViewById(R.id.modeInputView);
                        String content;
                        if (model == null || (content = model.getContent()) == null) {
                            content = "";
                        }
                        modeView.setContentTextAligned(content);
                        ResumeItemInputView modeView2 = (ResumeItemInputView) _$_findCachedViewById(R.id.modeInputView);
                        EducationMode.Companion companion = EducationMode.Companion;
                        String selectType;
                        if (model == null || (selectType = model.getSelectType()) == null) {
                            selectType = "";
                        }
                        // A null item or null selectType becomes "" before EducationMode.init is
                        // called.
                        modeView2.setEducationMode(companion.init(selectType));
                        return Unit.INSTANCE;
                    }
                }

                SingleLinePickerPopup pickerPopup = new SingleLinePickerPopup(context, "教育方式", educationMode, selected, new ModeSelectedCallback());
                Window window = baseActivity.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
                pickerPopup.showAtLocation(window.getDecorView(), 80, 0, 0);
            }
        });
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

    /**
     * Kotlin default-argument bridge: with bit 1 set in the mask, z becomes false before validate
     * runs.
     */
    public static boolean validate$default(EditResumeEducationView editResumeEducationView, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        return editResumeEducationView.validate(z);
    }

    /**
     * All checking is delegated to ResumeFormValidator, which receives this view and the flag.
     */
    public final boolean validate(boolean z) {
        return ResumeFormValidator.INSTANCE.validateChildren(this, z);
    }

    /**
     * Builds a new model from the current row texts each time it is called; dates are converted to
     * seconds, and an empty row gives a null time because getRightText returns null.
     */
    public final ResumeEducationModel getDataModel() {
        ResumeEducationModel resumeEducationModel = new ResumeEducationModel();
        String rightText = ((ResumeItemInputView) _$_findCachedViewById(R.id.startDateInputView)).getRightText();
        resumeEducationModel.setStartTime(rightText != null ? DateFormatKt.parseYearMonthToSeconds(rightText) : null);
        String rightText2 = ((ResumeItemInputView) _$_findCachedViewById(R.id.endDateInputView)).getRightText();
        resumeEducationModel.setEndTime(rightText2 != null ? DateFormatKt.parseYearMonthToSeconds(rightText2) : null);
        resumeEducationModel.setSchool(((ResumeItemInputView) _$_findCachedViewById(R.id.schoolNameInputView)).getRightText());
        // School and major are copied as they stand, with no trimming or conversion.
        resumeEducationModel.setMajor(((ResumeItemInputView) _$_findCachedViewById(R.id.majorInputView)).getRightText());
        resumeEducationModel.setMode(((ResumeItemInputView) _$_findCachedViewById(R.id.modeInputView)).getEducationMode());
        return resumeEducationModel;
    }

    /**
     * A model that reports isNull() leaves every row as it is, so an empty model does not clear
     * existing input.
     */
    public final void setDataModel(ResumeEducationModel resumeEducationModel) {
        String str;
        String str2;
        String str3;
        String startDate;
        String endDate;
        Intrinsics.checkParameterIsNotNull(resumeEducationModel, "value");
        if (!resumeEducationModel.isNull()) {
            String startTime = resumeEducationModel.getStartTime();
            // A null time, or one that formatYearMonth cannot format, shows as an empty row.
            if (startTime == null || (startDate = DateFormatKt.formatYearMonth(startTime)) == null) {
                startDate = "";
            }
            ((ResumeItemInputView) _$_findCachedViewById(R.id.startDateInputView)).setContentTextAligned(startDate);
            String endTime = resumeEducationModel.getEndTime();
            if (endTime == null || (endDate = DateFormatKt.formatYearMonth(endTime)) == null) {
                endDate = "";
            }
            ((ResumeItemInputView) _$_findCachedViewById(R.id.endDateInputView)).setContentTextAligned(endDate);
            // A null school or major shows as "" so the row is cleared instead of keeping old
            // text.
            ResumeItemInputView resumeItemInputView = (ResumeItemInputView) _$_findCachedViewById(R.id.schoolNameInputView);
            if (resumeEducationModel.getSchool() != null) {
                str = resumeEducationModel.getSchool();
            } else {
                str = "";
            }
            resumeItemInputView.setContentTextAligned(str);
            ResumeItemInputView resumeItemInputView2 = (ResumeItemInputView) _$_findCachedViewById(R.id.majorInputView);
            if (resumeEducationModel.getMajor() != null) {
                str2 = resumeEducationModel.getMajor();
            } else {
                str2 = "";
            }
            resumeItemInputView2.setContentTextAligned(str2);
            ResumeItemInputView resumeItemInputView3 = (ResumeItemInputView) _$_findCachedViewById(R.id.modeInputView);
            HomeInfoModel homeOption = CacheManager.INSTANCE.getHomeOption();
            EducationMode mode2 = resumeEducationModel.getMode();
            // The display text is looked up from the cached home options using the mode's value;
            // the typed mode is then stored separately on the same row, so it is kept even when no
            // description is found.
            String educationModeDesc = homeOption.getEducationModeDesc(mode2 != null ? mode2.getValue() : null);
            if (educationModeDesc != null) {
                str3 = educationModeDesc;
            } else {
                str3 = "";
            }
            resumeItemInputView3.setContentTextAligned(str3);
            ((ResumeItemInputView) _$_findCachedViewById(R.id.modeInputView)).setEducationMode(resumeEducationModel.getMode());
        }
    }
}
