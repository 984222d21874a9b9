package com.zenribex.core;

import com.zenribex.di.AggregatorEntryPoint;

/** Implemented by the application: hands out the component that injects classes Hilt does not create. */
public interface Injector {
  AggregatorEntryPoint getComponent();
}
