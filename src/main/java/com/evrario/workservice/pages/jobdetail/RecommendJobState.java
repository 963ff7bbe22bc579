package com.evrario.workservice.pages.jobdetail;

import b.d.b.h;
import b.d.b.m;

import com.evrario.workservice.model.RecommendedJobModel;

public final class RecommendJobState extends JobDetailState {
  private final RecommendedJobModel recommendJob;

  public final RecommendedJobModel getRecommendJob() {
  return this.recommendJob;
}

public RecommendJobState(RecommendedJobModel recommendJob) {
  // This takes the same null-marker route as DetailModelState, and the marker value is never read.
  super((h)null);
  m.b(recommendJob, "recommendJob");
  this.recommendJob = recommendJob;
}
}
