package com.zenribex.core;

/** A screen part that handles Up in the action bar itself. */
public interface CanHandleUp {
  /** True when Up was handled. */
  boolean handleUp();
}
