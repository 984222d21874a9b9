/*
 * Shows the saved searches for one MLS account that arrives in the launching intent, using an
 * empty view, an MLS login view and a list that share one layout. onCreate reads the account and
 * fills the toolbar and the empty view from it, then wires up the list adapter. It next hands the
 * login view's consumer and result to the presenter, attaches itself, and initializes the
 * presenter with the account. From then on the presenter controls what is visible through
 * showEmpty, showWebView and showSavedSearches. When the user picks a search, setResultAndFinish
 * returns it to the caller with the account as RESULT_OK.
 */
package com.zenribex.blackknight.ui.savedsearches;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenribex.R;
import com.zenribex.blackknight.ui.adapter.BlackKnightSavedSearchesAdapter;
import com.zenribex.blackknight.ui.model.ListingCartSavedSearchModel;
import com.zenribex.blackknight.ui.properties.ParagonPropertiesListActivity;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.explore.fragment.MLSAccountRowViewData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ParagonSavedSearchListActivity extends HsActivity implements ParagonSavedSearchListContract.View {
    public static final String LIST_TYPE_KEY = "ParagonSavedSearchListActivitylist_type_key";
    /**
     * MLS_ACCOUNT_KEY serves two purposes: it reads the incoming account in onCreate and stores
     * the account in the result intent built by setResultAndFinish.
     */
    public static final String MLS_ACCOUNT_KEY = "ParagonSavedSearchListActivity.mls_account_key";

    @BindView(R.id.mls_log_in_generic_activity) MLSLoginScreenView mlsLoginScreenView;
    @BindView(R.id.empty_view_container) FrameLayout emptyViewContainer;
    /**
     * The empty view is bound on its own, separately from the activity's ButterKnife binding, and
     * this handle releases that binding in onDestroy.
     */
    private Unbinder emptyViewUnbinder;
    private EmptyViewVH emptyViewVH;
    @BindView(R.id.recyclerview) RecyclerView savedSearchesList;
    @BindView(R.id.zenribex_toolbar) Toolbar toolbar;
    private LinearLayoutManager layoutManager;

    @Inject ParagonSavedSearchListPresenter presenter;

    /**
     * The adapter is created empty so it can be attached to the list before any data exists, and
     * showSavedSearches later replaces its contents.
     */
    private BlackKnightSavedSearchesAdapter adapter = new BlackKnightSavedSearchesAdapter(new ArrayList<ListingCartSavedSearchModel>());

    public static Intent newIntent(Context context, MLSAccountRowViewData mlsAccount) {
        return new Intent(context, ParagonSavedSearchListActivity.class)
                   .putExtra(MLS_ACCOUNT_KEY, mlsAccount);
    }

    @Override
    public boolean layoutMainMenu() {
        return false;
    }

    @Override
    public void inject(AggregatorEntryPoint injector) {
        injector.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_recyclerview);
        ButterKnife.bind(this);

        // With no extras or no account there is nothing to show, so the activity finishes at once
        // and skips the rest of setup, including attaching the presenter.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        MLSAccountRowViewData mlsAccount = extras.getParcelable(MLS_ACCOUNT_KEY);

        if (mlsAccount == null) {
            finish();
            return;
        }

        String vendorFeatureTypeDescription = mlsAccount.getVendorFeatureTypeDescription();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(vendorFeatureTypeDescription);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With attachToRoot set to true, the empty layout is added under emptyViewContainer and
        // inflate returns that container. Binding the holder against the container still finds the
        // empty layout's children.
        View emptyViewRoot = LayoutInflater.from(this).inflate(R.layout.paragon_empty_view, emptyViewContainer, true);

        emptyViewVH = new ParagonSavedSearchListActivity.EmptyViewVH();
        emptyViewUnbinder = ButterKnife.bind(emptyViewVH, emptyViewRoot);

        emptyViewVH.emptyViewText.setText(getEmptyStringForListType(mlsAccount));

        // The empty view's image shows the account's large logo.
        Picasso.with(this).load(mlsAccount.getLogoUrlLarge()).into(emptyViewVH.emptyImageView);

        // Set the layout manager.
        savedSearchesList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        savedSearchesList.setLayoutManager(layoutManager);
        savedSearchesList.setAdapter(adapter);

        // Hand the login view's consumer to the presenter before passing on its result.
        presenter.setMLSLoginConsumer(mlsLoginScreenView.getConsumer());
        presenter.mlsLoginResult(mlsLoginScreenView.getResult());

        // The view is attached before initialization so that any view callbacks made during
        // initializeWithListTypeAndSource reach this activity.
        presenter.attachView(this);
        presenter.initializeWithListTypeAndSource(mlsAccount);

        // Register the adapter as a source of click events.
        presenter.registerClicks(adapter.clicks());
    }

    private String getEmptyStringForListType(MLSAccountRowViewData mlsAccount) {
        // The empty message is formatted with two arguments: the account's vendor feature type,
        // then its vendor type.
        return getString(com.zenribex.citysnap.R.string.mls_saved_searches_listing_carts_empty_text,
                mlsAccount.getVendorFeatureType(), mlsAccount.getVendorType());
    }

    @Override
    public void showEmpty() {
        // The empty state hides both the login view and the list.
        mlsLoginScreenView.setVisibility(View.GONE);
        savedSearchesList.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        // Only the empty container is hidden here; the list and login view keep whatever
        // visibility they were last given.
        emptyViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    protected void onDestroy() {
        // The unbinder is null when onCreate finished early because of missing extras, since that
        // happens before the empty view is bound.
        if (emptyViewUnbinder != null) {
            emptyViewUnbinder.unbind();
        }
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showSavedSearches(List<ListingCartSavedSearchModel> savedSearches) {
        savedSearchesList.setVisibility(View.VISIBLE);
        adapter.setSavedSearches(savedSearches);
    }

    @Override
    public void setResultAndFinish(ListingCartSavedSearchModel savedSearch, MLSAccountRowViewData mlsAccountRowViewData) {
        Intent intent = new Intent();
        // The chosen search goes under ParagonPropertiesListActivity's key and the account under
        // MLS_ACCOUNT_KEY, so the caller receives both with RESULT_OK.
        intent.putExtra(ParagonPropertiesListActivity.SAVED_SEARCH_KEY, savedSearch);
        intent.putExtra(MLS_ACCOUNT_KEY, mlsAccountRowViewData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showWebView(boolean shouldShow) {
        // The login view and the list are mutually exclusive: true shows the login view and false
        // shows the list. The empty view is left as it is.
        if (shouldShow) {
            savedSearchesList.setVisibility(View.GONE);
            mlsLoginScreenView.setVisibility(View.VISIBLE);
        } else {
            savedSearchesList.setVisibility(View.VISIBLE);
            mlsLoginScreenView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the empty layout's image and text views, which are bound against emptyViewContainer in
     * onCreate.
     */
    class EmptyViewVH {

        @BindView(R.id.empty_view_image)
        ImageView emptyImageView;

        @BindView(R.id.empty_view_text)
        TextView emptyViewText;
    }
}
