package com.evrario.workservice.pages.jobdetail;

import b.d.b.h;

public abstract class JobDetailState {
  /**
   * The constructor is private. Subclasses go through the marker constructor, which ignores its
   * argument.
   */
  private JobDetailState() {
}

  public JobDetailState(h marker) {
  this();
}
}
