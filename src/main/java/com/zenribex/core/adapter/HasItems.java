package com.zenribex.core.adapter;

import java.util.List;

/** A page-able list model from the server. */
public interface HasItems<E> {
  int getCount();

  List<E> getList();

  E getItem(int position);
}
