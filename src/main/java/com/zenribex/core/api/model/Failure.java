package com.zenribex.core.api.model;

/** Bus event: a server call failed. */
public class Failure {
  private final Throwable throwable;

  public Failure(Throwable throwable) {
    this.throwable = throwable;
  }

  public Throwable getThrowable() {
    return throwable;
  }
}
