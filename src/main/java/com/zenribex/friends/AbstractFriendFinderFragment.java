/*
 * Lets a friend-finder list screen read a find-clients flag from its arguments, inflate a list
 * layout, and bind a controller built by the subclass as the adapter of both the ListView and its
 * empty view. On start, if the subclass opts in through refreshControllerWithLifecycle, it checks
 * the read-contacts permission. If the permission is granted, data loads. If it has never been
 * requested, the system is asked. If it was refused before, the code either reports denial or
 * shows a rationale dialog. Permission results with request code 2 loop back into the same check,
 * and onStop asks the controller to cancel any refresh.
 */
package com.zenribex.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenribex.R;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.core.permissions.PermissionsManager;
import com.zenribex.databinding.LayoutDialogMessageBinding;
import com.zenribex.friends.adapter.AbstractFriendFinderController;
import com.zenribex.friends.view.FinderListEmptyView;
import com.zenribex.user.UserManager;
import com.zenribex.user.adapter.AbstractUserDetailsController;

import javax.inject.Inject;

public abstract class AbstractFriendFinderFragment extends HsFragment {

    @Inject
    UserManager userManager;

    @Inject
    APIFacade apiFacade;

    protected AbstractUserDetailsController controller;

    /**
     * Defaults to false and is overwritten by parseArgs during onCreate, so it is settled before
     * onViewCreated hands it to the controller.
     */
    protected boolean findClientsMode = false;
    /**
     * Never assigned here; subclasses may set it, and refreshControllerData hides it only when it
     * is non-null.
     */
    protected TextView permissionDeniedText;

    @Inject
    PermissionsManager permissionsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs();
    }

    /**
     * Missing arguments and a missing "find_clients_mode" key both yield false.
     */
    protected void parseArgs() {
        Bundle args = getArguments();
        if (args != null) {
            findClientsMode = args.getBoolean("find_clients_mode", false);
        } else {
            findClientsMode = false;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finder_frag_infinite_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only controllers that are AbstractFriendFinderController receive the mode flag; other
        // AbstractUserDetailsController types never see it.
        controller = buildController();
        if (controller instanceof AbstractFriendFinderController) {
            ((AbstractFriendFinderController) controller).setFindClientsMode(findClientsMode);
        }

        final ListView list = view.findViewById(android.R.id.list);
        list.setAdapter(controller);

        // The empty view gets the same controller so it can draw that controller's no-results
        // content, which the ListView shows while the adapter has no items.
        final FinderListEmptyView emptyView = view.findViewById(android.R.id.empty);
        emptyView.setAdapter(controller);
        list.setEmptyView(emptyView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The default hook returns false, so nothing loads on start unless a subclass overrides
        // refreshControllerWithLifecycle.
        if (refreshControllerWithLifecycle()) {
            tryRefreshControllerData();
        }
    }

    private void tryRefreshControllerData() {
        if (permissionsManager.isReadContactsGranted()) {
            refreshControllerData();
        } else {
            // Already asked once: if the manager says never to ask again, the subclass's
            // permissionDenied runs; otherwise a rationale dialog offers Retry, which requests
            // again, or Cancel, which calls permissionDenied.
            if (permissionsManager.hasBeenPreviouslyAskedForReadContacts()) {
                if(permissionsManager.neverAskForReadContacts(this)){
                    permissionDenied();
                }else{
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), com.zenribex.citysnap.R.style.AppTheme_AlertDialogTheme_Default);
                    LayoutDialogMessageBinding layout = LayoutDialogMessageBinding.inflate(LayoutInflater.from(getContext()));
                    layout.tvDialogMessageTitle.setText(getString(com.zenribex.citysnap.R.string.contacts));
                    layout.tvDialogMessage.setText(getString(com.zenribex.citysnap.R.string.permissions_read_contacts_rationale));
                    
                    builder.setView(layout.getRoot())
                        .setPositiveButton(getString(com.zenribex.citysnap.R.string.retry), (dialog, which) -> permissionsManager.requestReadContactsPermission(this))
                        .setNegativeButton(getString(com.zenribex.citysnap.R.string.cancel), (dialog, which) -> permissionDenied());
                        
                    builder.show();
                }
                
            } else {
                // First request: the answer arrives in onRequestPermissionsResult, which re-enters
                // this method.
                permissionsManager.requestReadContactsPermission(this);
            }
        }
    }

    private void refreshControllerData() {
        // Clears a denial message left from an earlier attempt before loading.
        if (permissionDeniedText != null) {
            permissionDeniedText.setVisibility(View.GONE);
        }
        controller.refreshData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // read contacts permission request
            case PermissionsManager.READ_CONTACTS_REQUEST:
                // Re-runs the whole check instead of reading grantResults, so a grant loads data
                // and a refusal falls into the previously-asked branch.
                tryRefreshControllerData();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, pairing with the refresh that onStart may begin.
        controller.cancelRefreshData();
    }

    /**
     * Subclasses return true to have data loaded, after the permission check, each time the
     * fragment starts.
     */
    protected boolean refreshControllerWithLifecycle() {
        return false;
    }

    protected abstract AbstractUserDetailsController buildController();

    protected abstract void permissionDenied();
}
