/*
 * Shows one user's profile: the signed-in user's details directly, or another user's after a fetch
 * by id. show fills in the name and email, then moves the properties bar through its Gone, Loading
 * and Visible states using a second fetch. Taps on the bar arrive as ProfileAction values, which
 * open the listing screen or a web page. Both fetches sit in a CompositeDisposable cleared when
 * the view is destroyed, so late results do not touch a dead view.
 */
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
import com.zenribex.snap.activity.ActivityEndpoint;
import com.zenribex.user.activity.ImpersonationType;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import timber.log.Timber;

/** A user's profile (the Me tab's is the signed-in user's): their details and their properties bar. */
public class ProfileFragment extends HsFragment {
  private static final String PROMO_PARAMS = "promo_params";
  private static final String IMPERSONATION = "impersonation";
  private static final String USER_ID = "user_id";
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Values go into arguments, which survive the fragment being recreated, unlike constructor
   * fields. A null userId means the signed-in user.
   */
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
    String userId = requireArguments().getString(USER_ID);
    // A null id, or the signed-in user's own id, uses the cached details with no request. Any
    // other id is loaded from the server, and a failure is only logged, leaving the layout's
    // default views.
    if (userId == null || userId.equals(userManager.myUserId())) {
      show(view, userManager.getMyUserDetails().delegate());
    } else {
      disposables.add(apiFacade.userDetails(userId)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(details -> show(view, details.delegate()), e -> Timber.w(e, "user %s not loaded", userId)));
    }
  }

  /** Shows the user's name and email (another user's name also as the screen's title) and their properties bar. */
  private void show(View view, HsUserDetailsDelegate user) {
    PropertiesBarSectionView propertiesBar = view.findViewById(R.id.properties_bar);
    // A null first name shows the logged-out message instead of a name and email.
    if (user.getFirstName() != null) {
      String name = user.getFirstName() + " " + user.getLastName();
      ((TextView) view.findViewById(R.id.profile_name)).setText(name);
      ((TextView) view.findViewById(R.id.profile_email)).setText(user.getEmail());
      // Only the Other impersonation type puts the name in the activity title. Any other type, or
      // none, leaves the title alone.
      if (requireArguments().getSerializable(IMPERSONATION) == ImpersonationType.Other) {
        requireActivity().setTitle(name);
      }
    } else {
      ((TextView) view.findViewById(R.id.profile_name)).setText(R.string.logged_out_message);
    }
    // Without an id there is nothing to fetch, so the bar is hidden and never gets a click
    // handler.
    if (user.getId() == null) {
      propertiesBar.render(ProfilePropertiesGone.INSTANCE);
      return;
    }
    // The handler is a Kotlin function type returning Unit, so the Java lambda must return
    // Unit.INSTANCE.
    propertiesBar.setClickHandler(action -> {
      open(user, action);
      return Unit.INSTANCE;
    });
    // Loading shows until the fetch ends. Success renders the user with all their properties, and
    // any error hides the bar.
    propertiesBar.render(ProfilePropertiesLoading.INSTANCE);
    disposables.add(apiFacade.profileProperties(user.getId())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(all -> propertiesBar.render(new ProfilePropertiesVisible(user, all)),
            e -> propertiesBar.render(ProfilePropertiesGone.INSTANCE)));
  }

  /** Opens the listing screen of a tapped listing, or the public web page of what another tap asks for. */
  private void open(HsUserDetailsDelegate user, ProfileAction action) {
    if (action instanceof ViewListingAction) {
      startActivity(new Intent(requireContext(), ActivityEndpoint.class).putExtra(
          ActivityEndpoint.PROPERTY_ADDRESS_ITEM_DELEGATE_TAG, ((ViewListingAction) action).getPropertyAddressItemDelegate()));
      return;
    }
    String path;
    // Each remaining action becomes a path under web_base_url. For example, the favorites of user
    // 42 become users/42/favorites.
    if (action instanceof ViewAdminPanelAction) {
      path = "listings/" + ((ViewAdminPanelAction) action).getPropertyAddressItemDelegate().getId() + "/admin";
    } else if (action instanceof ViewAllMyListingsAction) {
      path = "users/" + user.getId() + "/listings";
    } else if (action instanceof ViewAllFavoritesAction) {
      path = "users/" + user.getId() + "/favorites";
    } else if (action instanceof ViewAllRecentlyViewedAction) {
      path = "users/" + user.getId() + "/recently-viewed";
    } else {
      // This fallback receives ViewAllSnapsAction, the one ProfileAction subclass not tested
      // above.
      path = "users/" + user.getId() + "/snaps";
    }
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_base_url) + path)));
  }

  @Override
  public void onDestroyView() {
    // Clearing drops any pending fetch, so no callback renders into the destroyed view. The
    // container stays usable for the next view.
    disposables.clear();
    super.onDestroyView();
  }
}
