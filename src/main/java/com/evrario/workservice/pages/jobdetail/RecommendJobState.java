/*
 * Wraps one RecommendedJobModel as a JobDetailState, the type RecommendJobItemView.bind takes. The
 * constructor rejects a null model, and getModel returns it unchanged.
 */
package com.evrario.workservice.pages.jobdetail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.RecommendedJobModel;

public final class RecommendJobState extends JobDetailState {
  private final RecommendedJobModel recommendJob;

  public final RecommendedJobModel getModel() {
  return this.recommendJob;
}

public RecommendJobState(RecommendedJobModel recommendJob) {
  super((DefaultConstructorMarker)null);
  Intrinsics.checkParameterIsNotNull(recommendJob, "recommendJob");
  this.recommendJob = recommendJob;
}
}
