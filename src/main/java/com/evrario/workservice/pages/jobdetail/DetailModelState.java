package com.evrario.workservice.pages.jobdetail;

import b.d.b.h;
import b.d.b.m;

import com.evrario.workservice.model.JobDetailModel;

public final class DetailModelState extends JobDetailState {
  private final JobDetailModel detailModel;

  public final JobDetailModel getDetailModel() {
  return this.detailModel;
}

public DetailModelState(JobDetailModel detailModel) {
  // Passes a null marker, the only route to the base class's private constructor.
  super((h)null);
  m.b(detailModel, "detailModel");
  this.detailModel = detailModel;
}
}
