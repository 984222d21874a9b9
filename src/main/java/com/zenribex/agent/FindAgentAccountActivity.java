/*
 * The list shows one InfiniteAdapter at a time, either the MLS search or a validation controller,
 * and show swaps between them. A controller is on the bus only while the activity is resumed: show
 * registers and unregisters only when resumed, and onResume and onPause handle the one shown.
 * Typing always brings the list back to the search. Tapping a search result opens validation for
 * that agent, and the validation callbacks either write into the status line or move on to the
 * validation blocker.
 */
package com.zenribex.agent;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.adapter.InfiniteAdapter;
import com.zenribex.mls.activity.ValidationBlockerActivity;
import com.zenribex.mls.adapter.MLSSearchController;
import com.zenribex.mls.adapter.ValidationItemController;
import com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult;
import com.zenribex.mls.api.model.HsUserValidationItem;

/**
 * An agent finds their account in the MLS they chose: typed text searches the MLS's agents, and
 * choosing one shows how that agent can be validated. Both lists are controllers on the bus while
 * this screen is resumed. The onboarding extras are passed on to the validation blocker.
 */
public class FindAgentAccountActivity extends HsActivity implements ValidationItemController.ValidationCallback {
  private ListView list;
  private TextView status;
  private TextView empty;
  private MLSSearchController searchController;
  /**
   * The adapter now in the list; onResume and onPause register and unregister it on the bus.
   */
  private InfiniteAdapter<?> shown;

  @Override
  public boolean layoutMainMenu() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_find_agent_account);
    setTitle(getString(com.zenribex.citysnap.R.string.find_agent_account_title, getIntent().getStringExtra("onboarding_mls_name")));
    list = findViewById(R.id.agent_list);
    status = findViewById(R.id.find_agent_status);
    empty = findViewById(R.id.agent_list_empty);
    list.setEmptyView(empty);

    // The MLS id extra is read as any Number, so either an Integer or a Long works.
    searchController = new MLSSearchController(this, bus, apiFacade, ((Number) getIntent().getSerializableExtra("onboarding_mlsid")).longValue());
    // Setting shown here, before onResume, gives onResume a controller to register.
    show(searchController);
    list.setOnItemClickListener((parent, view, position, id) -> {
      // Taps count only while the search results are shown; taps on the validation list do nothing
      // here.
      if (shown == searchController) {
        HsSearchAgentsByMLSIDResult.Agent agent = searchController.getModel().getItem(position);
        status.setText(getString(com.zenribex.citysnap.R.string.find_agent_checking, agent.getFullName()));
        show(new ValidationItemController(this, this, apiFacade, agent.getEntityType(), agent.getEntityID()));
      }
    });
    ((EditText) findViewById(R.id.agent_search)).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any typing goes back to the search list and clears the status before searching the new
        // text.
        if (shown != searchController) {
          show(searchController);
        }
        status.setText(null);
        searchController.setSearchText(s.toString());
      }
    });
  }

  /** Puts a controller in the list and on the bus in place of the one before. */
  private void show(InfiniteAdapter<?> controller) {
    // While paused nothing is on the bus, so the swap only sets shown, and onResume registers it
    // later.
    if (shown != null && shown != controller && onScreen()) {
      bus.unregister(shown);
    }
    if (shown != controller && onScreen()) {
      bus.register(controller);
    }
    shown = controller;
    list.setAdapter(controller);
    // Recomputes the empty text whenever the adapter's data changes.
    controller.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        showNoResults(controller);
      }
    });
    showNoResults(controller);
  }

  private void showNoResults(InfiniteAdapter<?> controller) {
    // With no model yet the empty view has no text; otherwise it shows the header and the text on
    // two lines.
    empty.setText(controller.getModel() == null ? null : controller.getNoResultsTextHeader() + "\n" + controller.getNoResultsText());
  }

  private boolean resumed;

  private boolean onScreen() {
    return resumed;
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    // Pairs with the unregister in onPause, so a controller gets bus events only while this screen
    // is resumed.
    bus.register(shown);
  }

  @Override
  protected void onPause() {
    bus.unregister(shown);
    resumed = false;
    super.onPause();
  }

  @Override
  public void success() {
    status.setText(com.zenribex.citysnap.R.string.find_agent_choose_method);
  }

  @Override
  public void emailAlreadyExists() {
    status.setText(com.zenribex.citysnap.R.string.find_agent_email_exists);
  }

  @Override
  public void validationNotRequired(HsUserValidationItem validationItem) {
    Intent intent = new Intent(this, ValidationBlockerActivity.class);
    // Hands the onboarding callback activity and its arguments on to the blocker, then finishes,
    // so Back does not return to this screen.
    intent.putExtra("onboarding_callback_activity", (Class<? extends Activity>) getIntent().getSerializableExtra("onboarding_callback_activity"));
    intent.putExtra("onboarding_callback_args", getIntent().getBundleExtra("onboarding_callback_args"));
    startActivity(intent);
    finish();
  }

  @Override
  public void callZenribex() {
    status.setText(com.zenribex.citysnap.R.string.find_agent_call_us);
  }
}
