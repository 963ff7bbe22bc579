/*
 * Hosts a job-category screen. A caller fills an Intent through Companion.start with a category
 * name and type, a work area id, a kingPosition id and an integer list of job types. onCreate
 * reads those same five extras back and passes them to JobCategoryFragment.Companion.newInstance,
 * and the result is loaded into the flJobCategoryContainer view. The extra keys written in start
 * and read in onCreate must stay identical, or the fragment receives null for that value.
 */
package com.evrario.workservice.pages.jobcategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class JobCategoryActivity extends BaseActivity {
  /**
   * Maps view ids to the views found by findViewCached; the map is created on the first lookup.
   */
  private HashMap viewCache;

  @Override
  public View findViewCached(int id) {
  if(this.viewCache == null) {
  this.viewCache = new HashMap();
}

View cached;
  View view;
  cached = (View)this.viewCache.get(Integer.valueOf(id));
  // A null from findViewById is stored too, but get then returns null again, so an id with no view
  // is searched for on every call.
  if((cached == null)) {
  view = this.findViewById(id);
  this.viewCache.put(Integer.valueOf(id), view);
} else {
  view = cached;
}

  return view;
}

public static final JobCategoryActivity.Companion Companion = new JobCategoryActivity.Companion(null);

@Override
protected void onCreate(Bundle savedInstanceState) {
  // Any extra that is absent stays null here; unlike the job-detail screen, no empty-string
  // default is applied before the fragment is built.
  String categoryName = null;
  String categoryType = null;
  String workAreaId = null;
  String kingPositionId = null;
  ArrayList jobTypeList = null;
  // The layout that supplies flJobCategoryContainer is set before the fragment is loaded into that
  // container.
  super.onCreate(savedInstanceState);
  this.setContentView(R.layout.job_category_activity);
  Intent nameIntent = this.getIntent();
  if((nameIntent != null)) {
  categoryName = nameIntent.getStringExtra("category_name");
} else {
  categoryName = null;
}

  Intent typeIntent = this.getIntent();
  if((typeIntent != null)) {
  categoryType = typeIntent.getStringExtra("category_type");
} else {
  categoryType = null;
}

  Intent areaIntent = this.getIntent();
  if((areaIntent != null)) {
  workAreaId = areaIntent.getStringExtra("work_area_id");
} else {
  workAreaId = null;
}

  Intent positionIntent = this.getIntent();
  if((positionIntent != null)) {
  kingPositionId = positionIntent.getStringExtra("kingPosition_id");
} else {
  kingPositionId = null;
}

  Intent listIntent = this.getIntent();
  if((listIntent != null)) {
  jobTypeList = listIntent.getIntegerArrayListExtra("job_type_list");
} else {
  jobTypeList = null;
}

  this.loadRootFragment(R.id.flJobCategoryContainer, JobCategoryFragment.Companion.newInstance(categoryName, categoryType, workAreaId, kingPositionId, jobTypeList));
}

public static final class Companion {
  /** Calls start, replacing the arguments flagged in mask with null. */
  public static void startWithDefaults(JobCategoryActivity.Companion companion, android.support.v7.app.AppCompatActivity activity, String categoryName, String categoryType, String workAreaId, String kingPositionId, ArrayList jobTypeList, int mask, Object unused) {
  // Bit 8 clears workAreaId, 0x10 clears kingPositionId and 0x20 clears jobTypeList, and no bit
  // touches the category name or type. Example: mask 0x18 starts the screen with null work area
  // and position ids but keeps jobTypeList.
  companion.start(activity, categoryName, categoryType, (mask & 8) != 0 ? null : workAreaId, (mask & 0x10) != 0 ? null : kingPositionId, (mask & 0x20) != 0 ? null : jobTypeList);
}

  /**
   * Only activity is checked for null; every other argument may be null and goes into the Intent
   * as given.
   */
  public final void start(android.support.v7.app.AppCompatActivity activity, String categoryName, String categoryType, String workAreaId, String kingPositionId, ArrayList<Integer> jobTypeList) {
  Intrinsics.checkParameterIsNotNull(activity, "activity");
  Intent intent = new Intent(activity, JobCategoryActivity.class);
  intent.putExtra("category_name", categoryName);
  intent.putExtra("category_type", categoryType);
  intent.putExtra("work_area_id", workAreaId);
  intent.putExtra("kingPosition_id", kingPositionId);
  // Stored as an Integer ArrayList extra so that getIntegerArrayListExtra in onCreate can read it
  // back.
  intent.putIntegerArrayListExtra("job_type_list", jobTypeList);
  activity.startActivity(intent);
}

  /**
   * The static Companion field builds its instance through the public marker constructor, which
   * delegates here.
   */
  private Companion() {
}

  public Companion(DefaultConstructorMarker marker) {
  this();
}
}
}
