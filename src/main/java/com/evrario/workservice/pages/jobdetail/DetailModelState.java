/*
 * Wraps one JobDetailModel as a JobDetailState. The constructor rejects a null model through
 * Intrinsics, and getDetailModel returns the stored model.
 */
package com.evrario.workservice.pages.jobdetail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.JobDetailModel;

public final class DetailModelState extends JobDetailState {
  private final JobDetailModel detailModel;

  public final JobDetailModel getDetailModel() {
  return this.detailModel;
}

public DetailModelState(JobDetailModel detailModel) {
  // Subclasses can reach the base only through its marker constructor, so null is passed as the
  // marker.
  super((DefaultConstructorMarker)null);
  Intrinsics.checkParameterIsNotNull(detailModel, "detailModel");
  this.detailModel = detailModel;
}
}
