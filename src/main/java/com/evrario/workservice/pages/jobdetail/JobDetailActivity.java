/*
 * Opens a job-detail screen. Companion.start, or the static start wrapper, puts a job id, work
 * city, city id and district id into an Intent. onCreate reads them back and hands them to
 * JobDetailFragment.Companion.newInstance, and the fragment is loaded into the activity's content
 * view. The sending side rejects nulls and the receiving side turns any missing extra into an
 * empty string, so the fragment never gets null from this activity.
 */
package com.evrario.workservice.pages.jobdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;

import java.util.HashMap;

public final class JobDetailActivity extends BaseActivity {
  /**
   * Uses the same lazy id-to-view cache as the category screen: a null view is stored but reads
   * back as a miss, so it is searched for again next time.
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
  if((cached == null)) {
  view = this.findViewById(id);
  this.viewCache.put(Integer.valueOf(id), view);
} else {
  view = cached;
}

  return view;
}

public static final JobDetailActivity.Companion Companion = new JobDetailActivity.Companion((DefaultConstructorMarker)null);

@Override
protected void onCreate(Bundle savedInstanceState) {
  // The intent is fetched again before each read, and a null intent gives null for every extra.
  Intent intent = null;
  String jobId = null;
  String workCity = null;
  String cityId = null;
  String districtId = null;
  super.onCreate(savedInstanceState);
  this.setContentView(R.layout.activity_job_detail);
  intent = this.getIntent();
  if((intent != null)) {
  jobId = intent.getStringExtra("job_id");
} else {
  jobId = null;
}

  intent = this.getIntent();
  if((intent != null)) {
  workCity = intent.getStringExtra("key_job_work_city");
} else {
  workCity = null;
}

  intent = this.getIntent();
  if((intent != null)) {
  cityId = intent.getStringExtra("city_id");
} else {
  cityId = null;
}

  intent = this.getIntent();
  if((intent != null)) {
  districtId = intent.getStringExtra("district_id");
} else {
  districtId = null;
}

  // android.R.id.content is the activity's root content frame, so the fragment fills the content
  // area. Each null extra becomes "" here; for example, a launch without "city_id" passes cityId
  // as "".
  this.loadRootFragment(android.R.id.content, JobDetailFragment.Companion.newInstance(jobId == null?"":jobId, workCity == null?"":workCity, cityId == null?"":cityId, districtId == null?"":districtId));
}

// Static form of Companion.start, which Kotlin callers reach as JobDetailActivity.start(...).
public static void start(android.support.v7.app.AppCompatActivity activity, String jobId, String workCity, String cityId, String districtId) {
  Companion.start(activity, jobId, workCity, cityId, districtId);
}

public static final class Companion {
  /**
   * Intrinsics checks all five arguments and throws on a null before the Intent is built, so a
   * caller must pass "" rather than null for an unknown value.
   */
  public final void start(android.support.v7.app.AppCompatActivity activity, String jobId, String workCity, String cityId, String districtId) {
  Intrinsics.checkParameterIsNotNull(activity, "activity");
  Intrinsics.checkParameterIsNotNull(jobId, "jobId");
  Intrinsics.checkParameterIsNotNull(workCity, "workCity");
  Intrinsics.checkParameterIsNotNull(cityId, "cityId");
  Intrinsics.checkParameterIsNotNull(districtId, "districtId");
  Intent intent = new Intent((Context)activity, JobDetailActivity.class);
  // These keys must match the getStringExtra calls in onCreate exactly.
  intent.putExtra("job_id", jobId);
  intent.putExtra("key_job_work_city", workCity);
  intent.putExtra("city_id", cityId);
  intent.putExtra("district_id", districtId);
  activity.startActivity(intent);
}

  private Companion() {
}

  public Companion(DefaultConstructorMarker marker) {
  this();
}
}
}
