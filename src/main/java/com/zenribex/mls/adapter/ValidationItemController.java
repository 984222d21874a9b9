/*
 * Fetches the ways an agent can be validated for one entity, shows them as rows, and reports the
 * server's outcome to a ValidationCallback. The constructor issues the request at once.
 * onAgentResult reads the error code on the first result item, calls the matching callback, and on
 * success stores the result as the model. Rows and the count come from the first result item's
 * validation items, not from the number of results.
 */
package com.zenribex.mls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenribex.R;
import com.zenribex.core.adapter.InfiniteAdapter;
import com.zenribex.core.api.APIFacade;
import com.zenribex.mls.api.model.HsMlsGetValidationItemsForAgentResult;
import com.zenribex.mls.api.model.HsUserValidationItem;
import com.zenribex.mls.event.GetValidationItemsForAgentEvent;
import com.zenribex.mls.view.ValidationItemRowView;
import com.squareup.otto.Subscribe;

public class ValidationItemController extends InfiniteAdapter<HsMlsGetValidationItemsForAgentResult> {
    private APIFacade apiFacade;
    private LayoutInflater inflater;
    private Byte entityType;
    private Integer entityID;
    private ValidationCallback validationCallback;

    /**
     * Outcomes of a validation lookup. callZenribex is used when no result code can be read.
     */
    public interface ValidationCallback {
        void success();
        void emailAlreadyExists();
        void validationNotRequired(HsUserValidationItem validationItem);
        void callZenribex();
    }

    public ValidationItemController (ValidationCallback validationCallback, Context context, APIFacade apiFacade, Byte entityType, Integer entityID) {
        super(context, true);

        this.validationCallback = validationCallback;
        this.apiFacade = apiFacade;
        this.entityType = entityType;
        this.entityID = entityID;
        this.inflater = LayoutInflater.from(context);

        // Runs last so that apiFacade, entityType and entityID are already assigned when the
        // request is built.
        this.refreshData();
    }

    public @Subscribe
    void onAgentResult(GetValidationItemsForAgentEvent event) {
        HsMlsGetValidationItemsForAgentResult.ErrorCodeEnum result = null;

        // Get the result code.
        if (event.getItems() != null &&
            event.getItems().getItem(0) != null &&
            event.getItems().getItem(0).getErrorCode() != null) {
            // Only the first result item's error code decides the outcome.
            result = HsMlsGetValidationItemsForAgentResult.ErrorCodeEnum.fromStatusCode(event.getItems().getItem(0).getErrorCode());
        }

        if (result == HsMlsGetValidationItemsForAgentResult.ErrorCodeEnum.VALIDATION_NOT_REQUIRED) {
            // Hands over the first validation item. The model is left unset in this case, so the
            // list stays empty.
            HsUserValidationItem validationItem = event.getItems().getItem(0).getValidationItems().get(0);
            validationCallback.validationNotRequired(validationItem);
        } else if(result == HsMlsGetValidationItemsForAgentResult.ErrorCodeEnum.SUCCESS) {
            // success
            validationCallback.success();
            // The callback fires before the model is set, so during it getCount still returns
            // zero.
            setModel(event.getItems());
        } else if(result == HsMlsGetValidationItemsForAgentResult.ErrorCodeEnum.EMAIL_ADDRESS_EXISTS) {
            validationCallback.emailAlreadyExists();
        }

        // A missing result list, first item or error code ends here, as does any code that
        // fromStatusCode maps to null. A recognised code that has no branch above triggers no
        // callback.
        if (result == null) {
            validationCallback.callZenribex();
        }
    }

    @Override
    public boolean refreshData () {
        setModel(null);

        // The initial load uses the two-argument request, while requestMore passes the current
        // model and a false flag.
        apiFacade.mlssListValidationItemsByAgent(entityType, entityID);

        return true;
    }

    public void requestMore () {
        apiFacade.mlssListValidationItemsByAgent(entityType, entityID, getModel(), false);
    }

    @Override
    public View buildRowView (int position, View currentView, ViewGroup parent) {
        ValidationItemRowView rowView;
        View lineView;

        if (currentView instanceof ValidationItemRowView) {
            rowView = (ValidationItemRowView) currentView;
        } else {
            rowView = new ValidationItemRowView(context);
        }

        lineView = rowView.findViewById(R.id.line_view);

        // Hides the divider on the last row. With three validation items, position 2 gives 3 == 2
        // + 1, so the line is hidden. Every other row, including a recycled one, has it set back
        // to visible.
        if (getModel().getItem(0).getValidationItems().size() == position + 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        rowView.setValidationItem(getModel().getItem(0).getValidationItems().get(position));

        return rowView;
    }

    @Override
    public int getCount () {
        // Counts validation items in the first result rather than result items, matching the rows
        // buildRowView draws. The count is zero until a successful response sets the model.
        return getModel() != null ? getModel().getItem(0).getValidationItems().size() : 0;
    }

    @Override
    public int getNoResultsImageResId () {
        return com.zenribex.citysnap.R.drawable.transparent;
    }

    @Override
    public CharSequence getNoResultsTextHeader () {
        return "No validation methods";
    }

    public CharSequence getNoResultsText () {
        return "";
    }

    @Override
    public boolean hookUpNoResultsActionButton (Button button) {
        return false;
    }

    @Override
    public AdapterView.OnItemClickListener buildItemClickListener () {
        return null;
    }
}
