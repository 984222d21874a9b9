package com.zenribex.profile.frontend.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenribex.R;
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.user.activity.ImpersonationType;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

/** The Me tab: whose profile it is and their details. */
public class ProfileFragment extends HsFragment {
  private static final String PROMO_PARAMS = "promo_params";
  private static final String IMPERSONATION = "impersonation";
  private static final String USER_ID = "user_id";

  public static ProfileFragment getInstance(HsPromoParams promoParams, ImpersonationType impersonationType, String userId) {
    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();
    args.putParcelable(PROMO_PARAMS, promoParams);
    args.putSerializable(IMPERSONATION, impersonationType);
    args.putString(USER_ID, userId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_profile, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    HsUserDetailsDelegate user = userManager.getMyUserDetails().delegate();
    if (user.getFirstName() != null) {
      ((TextView) view.findViewById(R.id.profile_name)).setText(user.getFirstName() + " " + user.getLastName());
      ((TextView) view.findViewById(R.id.profile_email)).setText(user.getEmail());
    } else {
      ((TextView) view.findViewById(R.id.profile_name)).setText(R.string.logged_out_message);
    }
  }
}
