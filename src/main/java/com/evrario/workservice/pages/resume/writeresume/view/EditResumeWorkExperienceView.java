/*
 * Hosts the form for editing one work-experience entry of a resume: company, work type, post,
 * start and end month, and city. setDataModel fills the rows from a ResumeWorkExperienceModel, and
 * getDataModel reads them back, turning blank text into null and month text into second strings.
 * setupInputs must be called with the hosting activity before the rows respond to taps, because
 * the pickers are shown over that activity's decor view. The pickers for work type and city draw
 * their options from CacheManager's home option, and the two date pickers read each other's
 * current text to bound the range. validateInputs hands every child row to ResumeFormValidator.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.base.widget.CityPickerPopup;
import com.evrario.workservice.base.widget.DatePickerPopup;
import com.evrario.workservice.base.widget.SingleLinePickerPopup;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.model.AreaListInfoModel;
import com.evrario.workservice.model.CityOptionModel;
import com.evrario.workservice.model.DistrictInfoModel;
import com.evrario.workservice.model.HomeInfoModel;
import com.evrario.workservice.model.JobType;
import com.evrario.workservice.model.ResumeWorkExperienceModel;
import com.evrario.workservice.model.SelectItemModel;
import com.evrario.workservice.model.SelectOptionModel;
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt;
import com.evrario.workservice.pages.resume.writeresume.ResumeFormValidator;
import com.evrario.workservice.pages.resume.writeresume.ResumeInputType;
import com.evrario.workservice.input.DateFormatKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class EditResumeWorkExperienceView
  extends ConstraintLayout
{
  /**
   * Maps view ids to views found by _$_findCachedViewById, so repeated lookups skip findViewById;
   * it is created on first use.
   */
  private HashMap _$_findViewCache;
  /**
   * Collects the company-name and post rows in initViews.
   */
  private ArrayList<ResumeItemInputView> inputViews = new ArrayList();
  
  public EditResumeWorkExperienceView(Context paramContext, AttributeSet paramAttributeSet)
  {
    // The mask 4 has only bit 4 set, so the bridge keeps the given attribute set and replaces the
    // 0 passed here with a default style of 0.
    this(paramContext, paramAttributeSet, 0, 4, null);
  }
  
  public EditResumeWorkExperienceView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    // Inflates the layout into this view, gives it match-parent width (-1) and wrap-content height
    // (-2), then wires the rows; initViews must run after inflation because it looks up inflated
    // children by id.
    super(paramContext, paramAttributeSet, paramInt);
    View.inflate(paramContext, R.layout.layout_edit_resume_work_experience, (ViewGroup)this);
    setLayoutParams((ViewGroup.LayoutParams)new ConstraintLayout.LayoutParams(-1, -2));
    initViews();
  }
  
  // Default-argument bridge: mask bits select the default attribute set and style.
  public EditResumeWorkExperienceView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramContext, (paramInt2 & 2) != 0 ? null : paramAttributeSet, (paramInt2 & 4) != 0 ? 0 : paramInt1);
  }
  
  // Default-argument bridge: bit 0 of the mask resets the flag to false.
  public static boolean validateInputs$default(EditResumeWorkExperienceView paramView, boolean paramBoolean, int paramInt, Object paramObject)
  {
    return paramView.validateInputs((paramInt & 1) != 0 ? false : paramBoolean);
  }
  
  /**
   * Must run after the layout is inflated, since each lookup goes through findViewById on the
   * inflated children.
   */
  private final void initViews()
  {
    this.inputViews.add((ResumeItemInputView)_$_findCachedViewById(R.id.companyNameInputView));
    this.inputViews.add((ResumeItemInputView)_$_findCachedViewById(R.id.postInputView));
    ((EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView)).setTitleAndHints("工作时间", "入职时间", "离职时间");
  }
  
  public View _$_findCachedViewById(int paramInt)
  {
    // On a miss the result of findViewById is stored even when it is null, but a stored null reads
    // back as a miss, so an absent id is searched again on every call.
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View localView = (View)this._$_findViewCache.get(Integer.valueOf(paramInt));
    Object localObject = localView;
    if (localView == null)
    {
      localObject = findViewById(paramInt);
      this._$_findViewCache.put(Integer.valueOf(paramInt), localObject);
    }
    return (View)localObject;
  }
  
  /**
   * Builds a new model on each call from the current row contents, so later edits never change an
   * earlier returned model. Every text field that is null or empty is stored as null rather than
   * as an empty string.
   */
  public final ResumeWorkExperienceModel getDataModel()
  {
    ResumeWorkExperienceModel localResumeWorkExperienceModel = new ResumeWorkExperienceModel();
    
    CharSequence companyName = ((ResumeItemInputView)_$_findCachedViewById(R.id.companyNameInputView)).getRightText();
    localResumeWorkExperienceModel.setCompanyName((companyName == null || companyName.length() == 0) ? null
        : ((ResumeItemInputView)_$_findCachedViewById(R.id.companyNameInputView)).getRightText());
    
    // The job type is stored exactly as the row holds it, null included; the null check changes
    // nothing.
    localResumeWorkExperienceModel.setType(((ResumeItemInputView)_$_findCachedViewById(R.id.workTypeInputView)).getJobType() == null ? null
        : ((ResumeItemInputView)_$_findCachedViewById(R.id.workTypeInputView)).getJobType());
    
    CharSequence post = ((ResumeItemInputView)_$_findCachedViewById(R.id.postInputView)).getRightText();
    localResumeWorkExperienceModel.setPost((post == null || post.length() == 0) ? null
        : ((ResumeItemInputView)_$_findCachedViewById(R.id.postInputView)).getRightText());
    
    // Start and end months are converted only when their text is non-empty;
    // DateFormatKt.parseYearMonthToSeconds turns the shown month text into the string stored on
    // the model, and an empty row leaves the time null.
    CharSequence firstDate = ((EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView)).getFirstDateText();
    String startTime = null;
    if (firstDate != null && firstDate.length() != 0)
    {
      String firstDateText = ((EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView)).getFirstDateText();
      if (firstDateText != null) {
        startTime = DateFormatKt.parseYearMonthToSeconds(firstDateText);
      }
    }
    localResumeWorkExperienceModel.setStartTime(startTime);
    
    CharSequence secondDate = ((EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView)).getSecondDateText();
    String endTime = null;
    if (secondDate != null && secondDate.length() != 0)
    {
      String secondDateText = ((EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView)).getSecondDateText();
      if (secondDateText != null) {
        endTime = DateFormatKt.parseYearMonthToSeconds(secondDateText);
      }
    }
    localResumeWorkExperienceModel.setEndTime(endTime);
    
    // The city is saved twice: the hidden value id chosen in the city picker and the visible name,
    // each cleared to null when empty.
    CharSequence cityId = ((ResumeItemInputView)_$_findCachedViewById(R.id.workCityInputView)).getValueId();
    localResumeWorkExperienceModel.setCityId((cityId == null || cityId.length() == 0) ? null
        : ((ResumeItemInputView)_$_findCachedViewById(R.id.workCityInputView)).getValueId());
    
    CharSequence cityName = ((ResumeItemInputView)_$_findCachedViewById(R.id.workCityInputView)).getRightText();
    localResumeWorkExperienceModel.setCityName((cityName == null || cityName.length() == 0) ? null
        : ((ResumeItemInputView)_$_findCachedViewById(R.id.workCityInputView)).getRightText());
    return localResumeWorkExperienceModel;
  }
  
  /**
   * Does nothing when the model reports isNull, leaving whatever the rows already show. Otherwise
   * every row is overwritten, and a null field shows as an empty string.
   */
  public final void setDataModel(ResumeWorkExperienceModel paramResumeWorkExperienceModel)
  {
    if (paramResumeWorkExperienceModel.isNull()) {
      return;
    }
    ResumeItemInputView companyView = (ResumeItemInputView)_$_findCachedViewById(R.id.companyNameInputView);
    String companyName = paramResumeWorkExperienceModel.getCompanyName();
    companyView.setContentTextAligned(companyName == null ? "" : companyName);
    
    ResumeItemInputView workTypeView = (ResumeItemInputView)_$_findCachedViewById(R.id.workTypeInputView);
    // The work-type row shows the description that the cached home option gives for the type's
    // value, while the JobType itself is stored on the row separately so getDataModel can return
    // it.
    HomeInfoModel homeOption = CacheManager.INSTANCE.getHomeOption();
    JobType type = paramResumeWorkExperienceModel.getType();
    String workModesDesc = homeOption.getWorkModesDesc(type != null ? type.getValue() : null);
    workTypeView.setContentTextAligned(workModesDesc == null ? "" : workModesDesc);
    ((ResumeItemInputView)_$_findCachedViewById(R.id.workTypeInputView)).setJobType(paramResumeWorkExperienceModel.getType());
    
    ResumeItemInputView postView = (ResumeItemInputView)_$_findCachedViewById(R.id.postInputView);
    String post = paramResumeWorkExperienceModel.getPost();
    postView.setContentTextAligned(post == null ? "" : post);
    
    EditResumeDoubleDateView firstDateView = (EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView);
    String startTime = paramResumeWorkExperienceModel.getStartTime();
    String startText;
    // A missing start time, or one that formatYearMonth cannot format, clears the first date to
    // empty text instead of leaving the old value in place.
    if (startTime == null || (startText = DateFormatKt.formatYearMonth(startTime)) == null) {
      startText = "";
    }
    firstDateView.updateFirstDate(startText);
    
    EditResumeDoubleDateView secondDateView = (EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView);
    String endTime = paramResumeWorkExperienceModel.getEndTime();
    String endText;
    if (endTime == null || (endText = DateFormatKt.formatYearMonth(endTime)) == null) {
      endText = "";
    }
    secondDateView.updateSecondDate(endText);
    
    // The city name is shown as text while the id is kept as the row's value id; both are needed
    // because getDataModel reads them separately.
    ResumeItemInputView cityView = (ResumeItemInputView)_$_findCachedViewById(R.id.workCityInputView);
    String cityName = paramResumeWorkExperienceModel.getCityName();
    cityView.setContentTextAligned(cityName == null ? "" : cityName);
    ((ResumeItemInputView)_$_findCachedViewById(R.id.workCityInputView)).setValueId(paramResumeWorkExperienceModel.getCityId());
  }
  
  /**
   * Attaches tap handlers to every row; the activity is captured so that popups can anchor to its
   * window.
   */
  public final void setupInputs(final BaseActivity paramBaseActivity)
  {
    ResumeItemInputView companyView = (ResumeItemInputView)_$_findCachedViewById(R.id.companyNameInputView);
    // Company and post open text input with limits of 50 and 20; the mask 56 (8+16+32) marks the
    // three trailing zero arguments to take the function's own defaults.
    ResumeViewExtensionsKt.setupInputItemClick$default(companyView, paramBaseActivity, ResumeInputType.Text, 50, 0, 0, 0, 56, null);
    ResumeItemInputView postView = (ResumeItemInputView)_$_findCachedViewById(R.id.postInputView);
    ResumeViewExtensionsKt.setupInputItemClick$default(postView, paramBaseActivity, ResumeInputType.Text, 20, 0, 0, 0, 56, null);
    
    ((ResumeItemInputView)_$_findCachedViewById(R.id.workTypeInputView)).setItemClick((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        Context localContext = EditResumeWorkExperienceView.this.getContext();
        // With no cached select option or no work modes, the picker opens with an empty list
        // rather than failing.
        SelectOptionModel selectOption = CacheManager.INSTANCE.getHomeOption().getSelectOption();
        ArrayList<SelectItemModel> workModes;
        if (selectOption == null || (workModes = selectOption.getWorkModes()) == null) {
          workModes = new ArrayList<>();
        }
        String rightText = ((ResumeItemInputView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTypeInputView)).getRightText();
        // The row's current text is passed as the preselected entry, or an empty string when the
        // row is blank.
        String selected = rightText == null ? "" : rightText;
        Function1<SelectItemModel, Unit> onSelect = new Function1<SelectItemModel, Unit>()
        {
          @Override
          public Unit invoke(SelectItemModel paramAnonymous2SelectItemModel)
          {
            // A null selection, or one with null content or type, is shown as empty text and
            // stored as JobType.Companion.init of an empty string.
            ResumeItemInputView workTypeView = (ResumeItemInputView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTypeInputView);
            String content;
            if (paramAnonymous2SelectItemModel == null || (content = paramAnonymous2SelectItemModel.getContent()) == null) {
              content = "";
            }
            workTypeView.setContentTextAligned(content);
            ResumeItemInputView jobTypeView = (ResumeItemInputView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTypeInputView);
            JobType.Companion companion = JobType.Companion;
            String selectType;
            if (paramAnonymous2SelectItemModel == null || (selectType = paramAnonymous2SelectItemModel.getSelectType()) == null) {
              selectType = "";
            }
            jobTypeView.setJobType(companion.init(selectType));
            return Unit.INSTANCE;
          }
        };
        SingleLinePickerPopup popup = new SingleLinePickerPopup(localContext, "工作类型", workModes, selected, onSelect);
        // Gravity 80 is Gravity.BOTTOM, so each picker slides in at the bottom of the activity's
        // decor view; the same placement is used by all four pickers.
        popup.showAtLocation(paramBaseActivity.getWindow().getDecorView(), 80, 0, 0);
      }
    });
    
    ((EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView)).setFirstDateClick((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        // The picker opens on the month already entered; if the text is missing or does not parse
        // to a number of milliseconds, it opens on the current time.
        String firstDateText = ((EditResumeDoubleDateView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTimeInputView)).getFirstDateText();
        String firstMillis;
        Long firstValue;
        long shownTime;
        if (firstDateText != null && (firstMillis = DateFormatKt.parseYearMonthToMillis(firstDateText)) != null
            && (firstValue = StringsKt.toLongOrNull(firstMillis)) != null) {
          shownTime = firstValue;
        } else {
          shownTime = Calendar.getInstance().getTimeInMillis();
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(shownTime);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so one is added: a time in March gives MONTH 2 and the
        // picker receives "3".
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        
        // The end date, if set, bounds the start date from above.
        String secondDateText = ((EditResumeDoubleDateView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTimeInputView)).getSecondDateText();
        String secondMillis;
        Long secondValue;
        long maxTime;
        if (secondDateText != null && (secondMillis = DateFormatKt.parseYearMonthToMillis(secondDateText)) != null
            && (secondValue = StringsKt.toLongOrNull(secondMillis)) != null) {
          // With no end date the upper bound is now, so a start month in the future cannot be
          // picked; no lower bound is given.
          maxTime = secondValue;
        } else {
          maxTime = new Date().getTime();
        }
        DatePickerPopup popup = new DatePickerPopup((Context)paramBaseActivity, "入职时间", null, Long.valueOf(maxTime),
            (DatePickerPopup.OnDateSelectListener)new DatePickerPopup.OnDateSelectListener()
        {
          @Override
          public void onDateSelected(String year, String month, String day)
          {
            // Only the year and month are written back with unit suffixes; the day argument is
            // ignored.
            String text = year + "年" + month + "月";
            ((EditResumeDoubleDateView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTimeInputView)).updateFirstDate(text);
          }
        }, year, month, null);
        popup.showAtLocation(paramBaseActivity.getWindow().getDecorView(), 80, 0, 0);
      }
    });
    
    ((EditResumeDoubleDateView)_$_findCachedViewById(R.id.workTimeInputView)).setSecondDateClick((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        // Mirrors the start-date handler: opens on the current end month, or on now when the text
        // is absent or unparseable.
        String secondDateText = ((EditResumeDoubleDateView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTimeInputView)).getSecondDateText();
        String secondMillis;
        Long secondValue;
        long shownTime;
        if (secondDateText != null && (secondMillis = DateFormatKt.parseYearMonthToMillis(secondDateText)) != null
            && (secondValue = StringsKt.toLongOrNull(secondMillis)) != null) {
          shownTime = secondValue;
        } else {
          shownTime = Calendar.getInstance().getTimeInMillis();
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(shownTime);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        
        // The start date, if set, bounds the end date from below.
        String firstDateText = ((EditResumeDoubleDateView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTimeInputView)).getFirstDateText();
        String firstMillis;
        Long minTime;
        // If the start text parses to millis but toLongOrNull rejects the result, minTime ends up
        // null and the end picker is left without a lower bound.
        if (firstDateText != null && (firstMillis = DateFormatKt.parseYearMonthToMillis(firstDateText)) != null) {
          minTime = StringsKt.toLongOrNull(firstMillis);
        } else {
          minTime = null;
        }
        // The end month is always capped at the current time, whatever the start date is.
        long now = new Date().getTime();
        DatePickerPopup popup = new DatePickerPopup((Context)paramBaseActivity, "离职时间", minTime, Long.valueOf(now),
            (DatePickerPopup.OnDateSelectListener)new DatePickerPopup.OnDateSelectListener()
        {
          @Override
          public void onDateSelected(String year, String month, String day)
          {
            // Writes the chosen month into the second date slot, again without the day.
            String text = year + "年" + month + "月";
            ((EditResumeDoubleDateView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workTimeInputView)).updateSecondDate(text);
          }
        }, year, month, null);
        popup.showAtLocation(paramBaseActivity.getWindow().getDecorView(), 80, 0, 0);
      }
    });
    
    ((ResumeItemInputView)_$_findCachedViewById(R.id.workCityInputView)).setItemClick((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        CityOptionModel cityOption = CacheManager.INSTANCE.getHomeOption().getCityOption();
        List<AreaListInfoModel> allProvinceList;
        // Falls back to an empty province list when the cached city option or its province list is
        // missing.
        if (cityOption == null || (allProvinceList = cityOption.getAllProvinceList()) == null) {
          allProvinceList = (List)new ArrayList();
        }
        // The current value id, or an empty string, tells the picker which city to preselect.
        String valueId = ((ResumeItemInputView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workCityInputView)).getValueId();
        CityPickerPopup popup = new CityPickerPopup((Context)paramBaseActivity, "工作城市", valueId == null ? "" : valueId, allProvinceList,
            (CityPickerPopup.OnCitySelectListener)new CityPickerPopup.OnCitySelectListener()
        {
          @Override
          public void onCitySelected(String paramAnonymous2String1, String paramAnonymous2String2, List<DistrictInfoModel> paramAnonymous2List)
          {
            ((ResumeItemInputView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workCityInputView)).setValueId(paramAnonymous2String1);
            ((ResumeItemInputView)EditResumeWorkExperienceView.this._$_findCachedViewById(R.id.workCityInputView)).setContentTextAligned(paramAnonymous2String2);
          }
        });
        // The popup is built on every tap but shown only when there is at least one province, so
        // an empty cache makes the tap do nothing visible.
        if (!allProvinceList.isEmpty()) {
          popup.showAtLocation(paramBaseActivity.getWindow().getDecorView(), 80, 0, 0);
        }
      }
    });
  }
  
  /**
   * Checks this view's child rows through ResumeFormValidator and returns its verdict; the flag is
   * passed through unchanged, and the $default bridge sends false when it is omitted.
   */
  public final boolean validateInputs(boolean paramBoolean)
  {
    return ResumeFormValidator.INSTANCE.validateChildren((ViewGroup)this, paramBoolean);
  }
}
