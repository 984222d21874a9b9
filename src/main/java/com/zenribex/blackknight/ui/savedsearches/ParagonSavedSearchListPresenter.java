/*
 * Runs the saved-search picker. The screen first hands over the sign-in message consumer and the
 * credentials stream, then attaches itself. After that, initializeWithListTypeAndSource stores the
 * account and asks for its saved searches. It also turns every submitted sign-in into a vendor
 * login request. Both requests answer with MLSVendorSavedSearches, and show handles each answer
 * the same way: the sign-in while signed out, the empty view for no searches, otherwise the list.
 * A tapped search is returned together with the stored account. detachView ends every
 * subscription.
 */
package com.zenribex.blackknight.ui.savedsearches;

import com.zenribex.blackknight.ui.model.ListingCartSavedSearchModel;
import com.zenribex.blackknight.ui.model.MLSVendorSavedSearches;
import com.zenribex.citysnap.R;
import com.zenribex.core.api.APIFacade;
import com.zenribex.explore.fragment.MLSAccountRowViewData;

import android.content.Context;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The saved-search picker's logic: until the account is signed in to its vendor the sign-in shows;
 * then the account's saved searches, or the empty view; a chosen search is returned with the account.
 */
public class ParagonSavedSearchListPresenter {
  private final APIFacade apiFacade;
  private final Context context;
  private final CompositeDisposable disposables = new CompositeDisposable();
  private ParagonSavedSearchListContract.View view;
  private Consumer<String> loginMessages;
  private Observable<MLSLoginScreenView.Credentials> loginResults;
  private MLSAccountRowViewData account;

  @Inject
  public ParagonSavedSearchListPresenter(APIFacade apiFacade, @ApplicationContext Context context) {
    this.apiFacade = apiFacade;
    this.context = context;
  }

  public void setMLSLoginConsumer(Consumer<String> loginMessages) {
    this.loginMessages = loginMessages;
  }

  public void mlsLoginResult(Observable<MLSLoginScreenView.Credentials> loginResults) {
    this.loginResults = loginResults;
  }

  public void attachView(ParagonSavedSearchListContract.View view) {
    this.view = view;
  }

  public void detachView() {
    // clear, unlike dispose, leaves the CompositeDisposable usable, so the presenter can subscribe
    // again after a later attach.
    disposables.clear();
    view = null;
  }

  public void initializeWithListTypeAndSource(MLSAccountRowViewData account) {
    this.account = account;
    // The credentials stream must already be set; each submission starts a login whose answer goes
    // through show.
    disposables.add(loginResults.subscribe(c -> load(apiFacade.mlsVendorLogin(account.getId(), c.username, c.password))));
    load(apiFacade.mlsAccountSavedSearches(account.getId()));
  }

  public void registerClicks(Observable<ListingCartSavedSearchModel> clicks) {
    // The account stored by initializeWithListTypeAndSource goes back with the search.
    disposables.add(clicks.subscribe(search -> view.setResultAndFinish(search, account)));
  }

  private void load(Observable<MLSVendorSavedSearches> call) {
    view.showProgress();
    // A failed request only sends the unreachable-vendor text to the sign-in view's message.
    disposables.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe(this::show,
        e -> loginMessages.accept(context.getString(R.string.mls_vendor_unreachable))));
  }

  private void show(MLSVendorSavedSearches answer) throws Exception {
    view.hideProgress();
    // Signed-out answers hide the empty view and show the sign-in with either the server's message
    // or a prompt naming the vendor type.
    if (!answer.isSignedIn()) {
      view.hideEmpty();
      view.showWebView(true);
      loginMessages.accept(answer.getMessage() != null ? answer.getMessage()
          : context.getString(R.string.mls_vendor_sign_in, account.getVendorType()));
    } else if (answer.getSavedSearches().isEmpty()) {
      view.showEmpty();
    } else {
      view.hideEmpty();
      view.showWebView(false);
      view.showSavedSearches(answer.getSavedSearches());
    }
  }
}
