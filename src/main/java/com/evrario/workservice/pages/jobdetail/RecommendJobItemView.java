/*
 * Shows one recommended job as a row. The constructor inflates item_job_detail into this
 * ConstraintLayout. bind copies fields of a RecommendJobState's model into its TextViews, looked
 * up through an id-keyed view cache. Clicks on the row go to the optional itemClick callback. The
 * publish time arrives as a string of epoch seconds and is rendered as hours and minutes.
 */
package com.evrario.workservice.pages.jobdetail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.evrario.workservice.R;
import com.evrario.workservice.model.RecommendedJobModel;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class RecommendJobItemView extends ConstraintLayout {
  private HashMap viewCache;

  public View findCachedView(int id) {
  if(this.viewCache == null) {
  this.viewCache = new HashMap();
}

View cached;
  View view;
  cached = (View)this.viewCache.get(Integer.valueOf(id));
  if((cached == null)) {
  view = this.findViewById(id);
  this.viewCache.put(Integer.valueOf(id), view);
} else {
  view = cached;
}

  return view;
}

/**
 * Runs on each row click, and null means clicks do nothing. The callback is read when the click
 * happens, so setting it after bind still takes effect.
 */
private kotlin.jvm.functions.Function0<Unit> itemClick;
  /**
   * Locale.CHINA fixes only the formatting symbols; the time zone is the device default, so the
   * same timestamp shows different clock times in different zones.
   */
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

  public final kotlin.jvm.functions.Function0<Unit> getItemClick() {
  return this.itemClick;
}

public final void setItemClick(kotlin.jvm.functions.Function0<Unit> itemClick) {
  this.itemClick = itemClick;
}

public RecommendJobItemView(Context context, AttributeSet attrs, int defStyleAttr) {
  super(context, attrs, defStyleAttr);
  Intrinsics.checkParameterIsNotNull(context, "context");
  View.inflate(context, R.layout.item_job_detail, this);
  // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so each row spans its parent and is as
  // tall as its content.
  this.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
}

  public RecommendJobItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
  // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0. Example: mask 6 builds
  // the view from the context alone.
  this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
}

/**
 * Each call overwrites every text field and installs a new click listener, so a reused view shows
 * only the latest model.
 */
public final void bind(RecommendJobState data) {
  Intrinsics.checkParameterIsNotNull(data, "data");
  RecommendedJobModel model = data.getModel();
  TextView nameView = (TextView)this.findCachedView(R.id.recommendJobNameTv);
  Intrinsics.checkExpressionValueIsNotNull(nameView, "recommendJobNameTv");
  String jobName = model.getJobName();
  // A null string shows as empty text; the company name below is set without this guard.
  nameView.setText(jobName == null ? "" : jobName);
  TextView salaryView = (TextView)this.findCachedView(R.id.recommendSalaryRangeTv);
  Intrinsics.checkExpressionValueIsNotNull(salaryView, "recommendSalaryRangeTv");
  String salaryRange = model.getSalaryRange();
  salaryView.setText(salaryRange == null ? "" : salaryRange);
  TextView timeView = (TextView)this.findCachedView(R.id.recommendTime);
  Intrinsics.checkExpressionValueIsNotNull(timeView, "recommendTime");
  SimpleDateFormat format = this.timeFormat;
  String publishTime = model.getPublishTime();
  Integer parsed;
  int seconds;
  // If publishTime is null or StringsKt.a yields null, 0 is used, which shows the epoch's local time
  // (08:00 at UTC+8).
  if((publishTime != null && (parsed = StringsKt.toIntOrNull(publishTime)) != null)) {
  seconds = parsed;
} else {
  seconds = 0;
}

  // seconds * 1000L is computed as a long, so large second counts do not overflow int. Example:
  // "3600" gives 3,600,000 ms, which shows as "09:00" on a device set to UTC+8, and a non-numeric
  // string such as "abc" falls back to 0.
  timeView.setText(format.format(Long.valueOf(seconds * 1000L)));
  TextView cityView = (TextView)this.findCachedView(R.id.recommendWorkCityTv);
  Intrinsics.checkExpressionValueIsNotNull(cityView, "recommendWorkCityTv");
  String workCity = model.getWorkCity();
  cityView.setText(workCity == null ? "" : workCity);
  TextView experienceView = (TextView)this.findCachedView(R.id.recommendWorkExperience);
  Intrinsics.checkExpressionValueIsNotNull(experienceView, "recommendWorkExperience");
  String workExperience = model.getWorkExperience();
  experienceView.setText(workExperience == null ? "" : workExperience);
  TextView educationView = (TextView)this.findCachedView(R.id.recommendEducationTv);
  Intrinsics.checkExpressionValueIsNotNull(educationView, "recommendEducationTv");
  String education = model.getEducation();
  educationView.setText(education == null ? "" : education);
  TextView companyView = (TextView)this.findCachedView(R.id.recommendCompanyName);
  Intrinsics.checkExpressionValueIsNotNull(companyView, "recommendCompanyName");
  companyView.setText(model.getCompanyName());
  this.setOnClickListener(new OnClickListener() {
  @Override
  public final void onClick(View view) {
  kotlin.jvm.functions.Function0<Unit> itemClick = RecommendJobItemView.this.getItemClick();
  if((itemClick != null)) {
  itemClick.invoke();
}

}
});
}
}
