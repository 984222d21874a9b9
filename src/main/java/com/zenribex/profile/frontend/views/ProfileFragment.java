package com.zenribex.profile.frontend.views;

import android.content.Intent;
import android.net.Uri;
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
import com.zenribex.profile.frontend.viewmodel.ProfileAction;
import com.zenribex.profile.frontend.viewmodel.ViewAdminPanelAction;
import com.zenribex.profile.frontend.viewmodel.ViewAllFavoritesAction;
import com.zenribex.profile.frontend.viewmodel.ViewAllMyListingsAction;
import com.zenribex.profile.frontend.viewmodel.ViewAllRecentlyViewedAction;
import com.zenribex.profile.frontend.viewmodel.ViewListingAction;
import com.zenribex.user.activity.ImpersonationType;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

/** The Me tab: whose profile it is, their details and their properties bar. */
public class ProfileFragment extends HsFragment {
  private static final String PROMO_PARAMS = "promo_params";
  private static final String IMPERSONATION = "impersonation";
  private static final String USER_ID = "user_id";
  private final CompositeDisposable disposables = new CompositeDisposable();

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
    PropertiesBarSectionView propertiesBar = view.findViewById(R.id.properties_bar);
    if (user.getFirstName() != null) {
      ((TextView) view.findViewById(R.id.profile_name)).setText(user.getFirstName() + " " + user.getLastName());
      ((TextView) view.findViewById(R.id.profile_email)).setText(user.getEmail());
    } else {
      ((TextView) view.findViewById(R.id.profile_name)).setText(R.string.logged_out_message);
    }
    if (user.getId() == null) {
      propertiesBar.render(ProfilePropertiesGone.INSTANCE);
      return;
    }
    propertiesBar.setClickHandler(action -> {
      open(user, action);
      return Unit.INSTANCE;
    });
    propertiesBar.render(ProfilePropertiesLoading.INSTANCE);
    disposables.add(apiFacade.profileProperties(user.getId())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(all -> propertiesBar.render(new ProfilePropertiesVisible(user, all)),
            e -> propertiesBar.render(ProfilePropertiesGone.INSTANCE)));
  }

  /** Opens the web page of what a tap in the properties bar asks for. */
  private void open(HsUserDetailsDelegate user, ProfileAction action) {
    String path;
    if (action instanceof ViewListingAction) {
      path = "listings/" + ((ViewListingAction) action).getPropertyAddressItemDelegate().getId();
    } else if (action instanceof ViewAdminPanelAction) {
      path = "listings/" + ((ViewAdminPanelAction) action).getPropertyAddressItemDelegate().getId() + "/admin";
    } else if (action instanceof ViewAllMyListingsAction) {
      path = "users/" + user.getId() + "/listings";
    } else if (action instanceof ViewAllFavoritesAction) {
      path = "users/" + user.getId() + "/favorites";
    } else if (action instanceof ViewAllRecentlyViewedAction) {
      path = "users/" + user.getId() + "/recently-viewed";
    } else {
      path = "users/" + user.getId() + "/snaps";
    }
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apiFacade.getBaseUrl() + path)));
  }

  @Override
  public void onDestroyView() {
    disposables.clear();
    super.onDestroyView();
  }
}
