package com.zenribex.core.event;

/** Bus event: a server call answered with a number (a result code); null when the call failed. */
public class IntegerResultEvent {
  private final Integer result;

  public IntegerResultEvent(Integer result) {
    this.result = result;
  }

  public Object getResult() {
    return result;
  }
}
