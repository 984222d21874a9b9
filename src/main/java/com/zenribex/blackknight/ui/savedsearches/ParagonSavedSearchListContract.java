/*
 * Lists the calls the saved-search presenter makes on its screen. These cover progress, the empty
 * view, the sign-in web view, the list itself, and returning the chosen search together with its
 * MLS account.
 */
package com.zenribex.blackknight.ui.savedsearches;

import com.zenribex.blackknight.ui.model.ListingCartSavedSearchModel;
import com.zenribex.explore.fragment.MLSAccountRowViewData;

import java.util.List;

/** The saved-search picker: what its presenter asks of the screen. */
public interface ParagonSavedSearchListContract {
  interface View {
    void showEmpty();

    void hideEmpty();

    void showProgress();

    void hideProgress();

    void showSavedSearches(List<ListingCartSavedSearchModel> savedSearches);

    void setResultAndFinish(ListingCartSavedSearchModel savedSearch, MLSAccountRowViewData mlsAccount);

    /**
     * true shows the sign-in and false hides it once the account is signed in.
     */
    void showWebView(boolean shouldShow);
  }
}
