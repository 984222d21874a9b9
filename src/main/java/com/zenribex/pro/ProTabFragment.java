package com.zenribex.pro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenribex.R;
import com.zenribex.core.fragment.HsFragment;

/** The Agents tab: the agent's pro tools. */
public class ProTabFragment extends HsFragment {
  public ProTabFragment() {
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pro_tab, container, false);
  }
}
