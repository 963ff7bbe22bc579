/*
 * Abstract base for the job-detail states; subclasses reach it through the marker constructor.
 */
package com.evrario.workservice.pages.jobdetail;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class JobDetailState {
  private JobDetailState() {
}

  public JobDetailState(DefaultConstructorMarker marker) {
  this();
}
}
