package com.zenribex.user.adapter;

import android.content.Context;

import com.zenribex.core.adapter.HasItems;
import com.zenribex.core.adapter.InfiniteAdapter;

/** A list of users from the server; a refresh in flight can be called off. */
public abstract class AbstractUserDetailsController extends InfiniteAdapter<HasItems<Object>> {
  public AbstractUserDetailsController(Context context, boolean shouldInfiniteScroll) {
    super(context, shouldInfiniteScroll);
  }

  /** Stops a refresh in flight: its answer is no longer shown. */
  public abstract void cancelRefreshData();
}
