/*
 * Blocks onboarding until the user's pending email or phone validation items are confirmed. Each
 * resume refreshes user details, and the resulting Otto event either fills the layout from the
 * first two pending items or moves straight on to the next screen. The done button sends either
 * the typed pin or a check of the item IDs, and the IntegerResultEvent reply decides whether to
 * advance, re-enable input, or show an error. The item IDs, hasPinCode and the resent flag are
 * shared between these handlers. Back, home and the skip menu all open the same skip-confirmation
 * dialog.
 */
package com.zenribex.mls.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zenribex.R;
import com.zenribex.agent.OnboardingManager;
import com.zenribex.common.DivergentTargetLogic;
import com.zenribex.core.MainActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.event.IntegerResultEvent;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.core.initialization.InitializationActivity;
import com.zenribex.core.view.HeaderSectionLayout;
import com.zenribex.core.view.InfiniteListEmptyView;
import com.zenribex.databinding.LayoutDialogMessageBinding;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.explore.ActivitySettings;
import com.zenribex.mls.api.model.HsCreateValidationItemResult;
import com.zenribex.mls.api.model.HsUserValidationItem;
import com.zenribex.mls.api.model.HsUserValidationItemDelegate;
import com.zenribex.user.LoggedOutActivity;
import com.zenribex.user.UserManager;
import com.zenribex.user.activity.UserUpdateActivity;
import com.zenribex.user.api.event.UserManagerMyUserDetailsUpdatedResult;
import com.zenribex.user.api.model.HsUserCurrentDetails;
import com.zenribex.user.api.model.HsUserDetails;
import com.zenribex.user.api.model.HsUserDetailsDelegate;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ValidationBlockerFragment extends HsFragment {
    /**
     * The selected constant is passed to the instruction format string as the verification type.
     */
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";

    private static final String LOG_TAG = "ValidationBlockerFragment";

    @Inject
    public APIFacade apiFacade;
    @Inject
    public UserManager userManager;

    /**
     * Read from the arguments; when set, startNextActivity and startCallbackActivity target this
     * class with callbackArgs as extras.
     */
    private Class<? extends Activity> callbackActivity = null;
    private Bundle callbackArgs = null;

    /**
     * Defaults to false when absent, and together with OnboardingManager decides whether the
     * screen is informational rather than blocking.
     */
    private boolean allowValidationConfirmation;

    private Button doneButton;
    private EditText pin;
    private HeaderSectionLayout pinContainer;
    private TextView startOverView, resendPhone, resendEmail;
    private LinearLayout phoneWrapper;

    /**
     * Set just before a resend request so that the next IntegerResultEvent is consumed without
     * acting on it.
     */
    private boolean resent;

    private String validationItemText, validationItemText2;
    /**
     * Taken from pending items 0 and 1; validationItem2ID stays null when only one item is
     * pending.
     */
    private Integer validationItemID, validationItem2ID;

    /**
     * Only ever set to true, in loadItems, when either item's status has bit 4; it selects the pin
     * path for instructions, the done button and validation.
     */
    private boolean hasPinCode;

    private InfiniteListEmptyView emptyView;
    private LinearLayout content;

    /**
     * The Bundle may carry the onboarding callback activity, its extras and the confirmation flag
     * that parseArgs reads.
     */
    public static ValidationBlockerFragment newInstance(Bundle args) {
        ValidationBlockerFragment fragment = new ValidationBlockerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject(AggregatorEntryPoint aggregator) {
        aggregator.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the options menu is built, because onCreateOptionsMenu calls
        // isInformationalView, which reads allowValidationConfirmation.
        parseArgs();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These two views are swapped by showSpinner and hideSpinner, so they must be found before
        // any event handler or click runs.
        emptyView = (InfiniteListEmptyView) view.findViewById(R.id.empty_spinner);
        content = (LinearLayout) view.findViewById(R.id.content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is filled only when the resulting details-updated event reaches
        // onUserManagerMyUserDetailsUpdatedResult, so every resume reloads the items.
        userManager.refreshData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The skip menu appears on the blocking view, and on every view when the build-target
        // check passes.
        if (!this.isInformationalView() || DivergentTargetLogic.isCitysnap()) {
            menuInflater.inflate(com.zenribex.citysnap.R.menu.activity_blocker_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // In the informational view, home falls through to default navigation; otherwise it
            // behaves exactly like the skip item.
            if (isInformationalView()) {
                return super.onOptionsItemSelected(item);
            } else {
                // The static flag is set as soon as the dialog opens, before the user picks Later
                // or Cancel.
                UserManager.skipBlocker = true;
                buildSkipBlockerDialog().show();
                return true;
            }
        } else if (itemId == com.zenribex.citysnap.R.id.menuSkip) {
            UserManager.skipBlocker = true;
            buildSkipBlockerDialog().show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private AlertDialog buildSkipBlockerDialog() {
        // The dialog message comes from UserManager.blockerReason when one is set, and otherwise
        // from a generic incomplete-registration text.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), com.zenribex.citysnap.R.style.AppTheme_AlertDialogTheme_Default);
        LayoutDialogMessageBinding viewBinding = LayoutDialogMessageBinding.inflate(LayoutInflater.from(getContext()));
        viewBinding.tvDialogMessageTitle.setText(getText(com.zenribex.citysnap.R.string.are_you_sure));

        if (UserManager.blockerReason != null) {
            // The reason supplies a string resource that is formatted into the skip message.
            viewBinding.tvDialogMessage.setText(getResources().getString(com.zenribex.citysnap.R.string.skip_verification_message, getString(UserManager.blockerReason.getSkipStringResId())));
        }
        else {
            viewBinding.tvDialogMessage.setText(getText(com.zenribex.citysnap.R.string.registration_incomplete_without_confirmation));
        }
        builder.setView(viewBinding.getRoot());

        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                // When skipping is not offered, the user goes to MainActivity with the task
                // cleared; otherwise to LoggedOutActivity with clear-top. The host activity
                // finishes in both cases.
                if (!UserManager.shouldShowSkip) {
                    intent = MainActivity.getIntent(requireActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoggedOutActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });

        AlertDialog dialog = builder.create();
        // Button colours are applied only on one build target, and only in the show listener,
        // because AlertDialog buttons do not exist until the dialog is shown. The lambda returns
        // null to fit the function type the helper takes.
        DivergentTargetLogic.executeForZenribexOnly(() -> {
            dialog.setOnShowListener(d -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), com.zenribex.citysnap.R.color.redPercentDown));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), com.zenribex.citysnap.R.color.Black));
            });
            return null;
        });

        return dialog;
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes back: the informational view ignores it, and the blocking view opens the
        // skip dialog.
        if (!isInformationalView()) {
            UserManager.skipBlocker = true;
            buildSkipBlockerDialog().show();
        }
        return true;
    }

    private void parseArgs(){
        logTag = LOG_TAG;

        Bundle args = getArguments();
        if(args != null){
            // Unchecked cast of the serialized Class; a missing key yields null, which leaves the
            // fallback path in startNextActivity.
            callbackActivity = (Class<? extends Activity>) getArguments().getSerializable("onboarding_callback_activity");
            callbackArgs = getArguments().getBundle("onboarding_callback_args");
            allowValidationConfirmation = args.getBoolean("onboarding_allow_validation_confirmation", false);
        }
    }

    private boolean isInformationalView(){
        // Evaluated on every call against the current user details, so the answer can change after
        // each refresh.
        HsUserDetailsDelegate userDetailsDelegate = userManager.getMyUserDetails().delegate();
        return (allowValidationConfirmation && OnboardingManager.shouldShowValidationConfirmationView(userDetailsDelegate));
    }

    private void onDoneClick() {
        // Done and start-over stay disabled while the request is pending; onIntegerResultEvent
        // re-enables them.
        doneButton.setEnabled(false);
        if(startOverView != null){
            if (startOverView.getVisibility() == View.VISIBLE) {
                startOverView.setEnabled(false);
            }
        }

        showSpinner();

        // With a pin, only the typed text is sent; otherwise both stored item IDs are checked
        // without sending a new message.
        if (hasPinCode) {
            apiFacade.viValidateByPinCode(pin.getText().toString());
        } else {
            validateAgent(validationItemID, validationItem2ID, false);
        }
    }


    private void onResendClick(View view) {
        // Only the tapped link is greyed out, and the toast appears before the request is sent.
        setInputViewsEnabled(false, view.getId());

        Toast message = Toast.makeText(getActivity(), com.zenribex.citysnap.R.string.userValidationsBlockerResent, Toast.LENGTH_LONG);
        message.show();

        resent = true;
        int id = view.getId();
        if (id == R.id.resend_email) {
            // Each link resends for its own item only; validateAgent then keeps whichever ID is
            // non-null.
            validateAgent(validationItemID, null, true);
        } else if (id == R.id.resend_phone) {
            validateAgent(null, validationItem2ID, true);
        }
    }

    /**
     * Returns whether a callback activity was started; unlike startNextActivity, it neither
     * refreshes user data nor finishes the host activity.
     */
    public boolean startCallbackActivity() {
        if (callbackActivity != null) {
            Context context = getActivity();
            Intent intent = new Intent(context, callbackActivity);

            if (callbackArgs != null) {
                intent.putExtras(callbackArgs);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the user on to the callback activity if one was given, otherwise falls back to the default path.
     */
    private void startNextActivity() {
        // User data is reset and refreshed before leaving, so the next screen reads fresh
        // validation state.
        userManager.resetMyUserInfo();
        userManager.refreshData();

        Context context = getActivity();
        Intent intent = null;
        if (callbackActivity != null) {
            Timber.d("startNextActivity(" + callbackActivity.getName() + ")");
            intent = new Intent(context, callbackActivity);
            if (callbackArgs != null) {
                intent.putExtras(callbackArgs);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Logged-in users are sent to the profile update screen instead
            if (userManager.getMyUserDetails().isLoggedIn()) {
                // This replaces the callback intent entirely, so callbackActivity and callbackArgs
                // are not used for logged-in users.
                intent = new Intent(context, UserUpdateActivity.class);
                intent.putExtra(UserUpdateActivity.UPDATE_PROFILE, true);
                if(!userManager.getMyUserDetails().delegate().isAgent()) {
                    intent.putExtra(UserUpdateActivity.IS_USER, true);
                }
            }
        } else {
            // When zip codes are needed, OnboardingManager opens that screen itself and intent
            // stays null, so only the finish below runs.
            if (OnboardingManager.shouldShowZipCodes(userManager)) {
                OnboardingManager.showZipCode(getActivity());
            } else {
                Timber.d("startNextActivity(default)");
                intent = new Intent(getActivity(), InitializationActivity.class);
            }
        }
        if (intent != null) {
            context.startActivity(intent);
        }

        // The host activity finishes on every path, including the zip-code path.
        getActivity().finish();
    }

    private void hideSpinner() {
        emptyView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    private void showSpinner() {
        emptyView.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    private String getInstructionsText(List<HsUserValidationItem> validationItemList) {
        // Phone wording is used only if every item is an SMS phone; a list of one SMS phone plus
        // one email gives EMAIL.
        boolean phoneVerification = true;
        for (HsUserValidationItem item : validationItemList) {
            if (!item.delegate().isPhoneForSMS()) {
                phoneVerification = false;
                break;
            }
        }

        String verificationType = phoneVerification ? PHONE : EMAIL;
        // The informational view always uses the non-blocker text. The blocking view uses the
        // phone or email pin text when a pin exists, and the email instructions otherwise.
        int textId = isInformationalView() ? com.zenribex.citysnap.R.string.user_validations_non_blocker_instructions : com.zenribex.citysnap.R.string.user_validations_blocker_instructions_email;
        if (hasPinCode && !isInformationalView()) {
            if (phoneVerification) {
                textId = com.zenribex.citysnap.R.string.userValidationsBlockerInstructionsPhonePin;
            } else {
                textId = com.zenribex.citysnap.R.string.userValidationsBlockerInstructionsEmailPin;
            }
        }

        return getResources().getString(textId, verificationType);
    }


    private void loadItems(List<HsUserValidationItem> validationItemList) {
        // A null or empty list means nothing is pending, so the user is sent straight on.
        if (validationItemList != null && !validationItemList.isEmpty()) {
            /*
                validationItemList holds the items still awaiting validation:
                [0] -> shown in the email field
                [1] -> shown in the phone field, if present
            */

            View v = getView();

            // Only indexes 0 and 1 are read; any further items are ignored.
            if (validationItemList.size() > 1) {
                phoneWrapper = (LinearLayout) v.findViewById(R.id.phone_wrapper);
                phoneWrapper.setVisibility(View.VISIBLE);

                HsUserValidationItemDelegate userValidationItemDelegate2 = validationItemList.get(1).delegate();
                validationItem2ID = userValidationItemDelegate2.getID();
                validationItemText2 = userValidationItemDelegate2.getText();

                // checks if the second validation item has a pin code (status bit 4)
                if ((userValidationItemDelegate2.getStatus().intValue() & HsUserValidationItemDelegate.STATUS_HAS_PIN) != 0) {
                    hasPinCode = true;
                }

                TextView textViewPhone2 = (TextView) v.findViewById(R.id.deobfuscated_phone);
                if (validationItemText2 != null) {
                    textViewPhone2.setText(validationItemText2);
                }
            }

            // Both status checks finish before getInstructionsText and setUpButtons run, since
            // both read hasPinCode.
            HsUserValidationItemDelegate userValidationItemDelegate = validationItemList.get(0).delegate();
            // checks if the first validation item has a pin code (status bit 4)
            if ((userValidationItemDelegate.getStatus().intValue() & HsUserValidationItemDelegate.STATUS_HAS_PIN) != 0) {
                hasPinCode = true;
            }
            validationItemID = userValidationItemDelegate.getID();
            validationItemText = userValidationItemDelegate.getText();

            TextView textViewEmail = (TextView) v.findViewById(R.id.deobfuscated_text);
            TextView textViewInstructions = (TextView) v.findViewById(R.id.instructions);
            textViewInstructions.setText(getInstructionsText(validationItemList));

            if (validationItemText != null) {
                textViewEmail.setText(validationItemText);
            }

            // setUpLinks assigns startOverView, so it is null until the first item load; the click
            // handlers guard for that.
            setUpButtons(v);
            setUpLinks(v);
        } else {
            Timber.d("Skipping validation blocker - no pending validation items");
            startNextActivity();
        }
    }

    @Subscribe
    public void onUserManagerMyUserDetailsUpdatedResult(UserManagerMyUserDetailsUpdatedResult event) {
        Timber.d("onUserManagerMyUserDetailsUpdatedResult(" + event.wasSuccessful() + ")");
        // startNextActivity refreshes again while this screen is still listening: a leaving screen ignores that reply.
        if (getActivity() == null || getActivity().isFinishing()) return;
        HsUserDetails myUserDetails = userManager.getMyUserDetails();

        if(myUserDetails != null) {
            HsUserCurrentDetails currentDetails = myUserDetails.getCurrentDetails();
            if(currentDetails != null) {
                if (isInformationalView() || !myUserDetails.delegate().hasRegisteredAndVerified()) {
                    hideSpinner();
                    this.loadItems(currentDetails.getPendingValidationItems());
                } else {
                    startNextActivity();
                }
            }
        }
    }

    @Subscribe
    public void onIntegerResultEvent(IntegerResultEvent event) {
        // The spinner is hidden before the resent check, so a resend reply also restores the
        // content.
        hideSpinner();
        // The event's result is cast to Integer and mapped to a return enum by its code.
        HsCreateValidationItemResult.ReturnEnum result =
                HsCreateValidationItemResult.ReturnEnum.fromReturnCode((Integer) event.getResult());

        // A reply to a resend is swallowed here, and the flag is cleared for the next reply.
        if (resent) {
            resent = false;
            return;
        }

        Timber.d("mlssCheckByIDs result: %s", result);

        // SUCCESS advances. Already-validated and pending re-enable input with a not-confirmed
        // toast. Any other code shows the incorrect-code toast and re-enables done.
        switch (result) {
            case SUCCESS:
                startNextActivity();
                break;
            case ITEM_ALREADY_VALIDATED:
            case PENDING:
                setInputViewsEnabled(true, 0);

                if(startOverView != null){
                    if (startOverView.getVisibility() == View.VISIBLE) {
                        startOverView.setEnabled(true);
                    }
                }

                doneButton.setEnabled(true);
                Toast.makeText(getActivity(), com.zenribex.citysnap.R.string.userValidationsBlockerNotConfirmed, Toast.LENGTH_LONG).show();
                break;

            default:
                Toast.makeText(getActivity(), com.zenribex.citysnap.R.string.incorrectValidationCode, Toast.LENGTH_SHORT).show();
                doneButton.setEnabled(true);
                if (startOverView != null) {
                    if (startOverView.getVisibility() == View.VISIBLE) {
                        startOverView.setEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * Builds the ID array for viCheckByIDs. For example, sendEmail true with id1 null and id2 7
     * gives [7]; sendEmail false with 3 and 7 gives [3, 7]; with one of them null, the other is
     * used alone.
     */
    private void validateAgent(Integer id1, Integer id2, boolean sendEmail) {
        setInputViewsEnabled(false, 0);
        Integer[] ids;

        if (sendEmail) {
            ids = new Integer[]{id1 == null ? id2 : id1};
        } else {
            if (id1 != null && id2 != null) {
                ids = new Integer[]{id1, id2};
            } else {
                ids = id1 != null ? new Integer[]{id1} : new Integer[]{id2};
            }
        }
        // sendEmail is passed through unchanged, so resends and done checks differ only by this
        // flag and the IDs.
        apiFacade.viCheckByIDs(ids, sendEmail);
    }

    private void setUpButtons(View view) {
        doneButton = (Button) view.findViewById(R.id.done_button);
        doneButton.setOnClickListener((v) -> {
            // With a pin, the text must be exactly four characters long before any request is
            // sent; otherwise a centred toast is shown and the click ends.
            if (hasPinCode && pin.getText().toString().length() != 4) {
                Toast toast = Toast.makeText(getActivity(), "Please enter a 4-digit pin", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }
            onDoneClick();
        });

        // Both resend links share one listener, and onResendClick tells them apart by view ID.
        View.OnClickListener resendListener = this::onResendClick;

        resendEmail = (TextView) view.findViewById(R.id.resend_email);
        resendEmail.setOnClickListener(resendListener);

        resendPhone = (TextView) view.findViewById(R.id.resend_phone);
        resendPhone.setOnClickListener(resendListener);

        // codeContainer and pinContainer are looked up by the same ID, so both refer to the same
        // layout.
        HeaderSectionLayout codeContainer = (HeaderSectionLayout) view.findViewById(R.id.pin_container);
        codeContainer.setTitle("Verification Code");

        pin = (EditText) view.findViewById(R.id.pin);

        pinContainer = (HeaderSectionLayout) view.findViewById(R.id.pin_container);
        // Without a pin, the input is hidden and done is relabelled, so a tap only checks the item
        // IDs.
        pinContainer.setVisibility(hasPinCode ? View.VISIBLE : View.GONE);

        if (!hasPinCode) {
            doneButton.setText(getString(com.zenribex.citysnap.R.string.alreadyConfirmed));
        }
    }

    private void setUpLinks(View view) {
        HsUserDetailsDelegate userDetailsDelegate = userManager.getMyUserDetails().delegate();
        // This link opens UserUpdateActivity on top, without finishing the blocker.
        if (userDetailsDelegate.isRegisteredAndNotVerified()) {
            TextView wrongEmail = (TextView) view.findViewById(R.id.wrong_email);
            wrongEmail.setVisibility(View.VISIBLE);
            wrongEmail.setOnClickListener(v -> startActivity(new Intent(getActivity(), UserUpdateActivity.class)));
        }

        startOverView = (TextView) view.findViewById(R.id.start_over);
        // Start over opens MainActivity with the logout extra and finishes the blocker when it is
        // still attached.
        if (userDetailsDelegate.hasNotRegistered() || userDetailsDelegate.hasNotVerified()) {
            startOverView.setVisibility(View.VISIBLE);
            startOverView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra(MainActivity.LOGOUT_TAG, true);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }

        // The delegate captured here is the one the click listener checks later, not a refreshed
        // one.
        if (userDetailsDelegate.hasRegisteredAndVerified() && isInformationalView()) {
            TextView confirmLater = (TextView) view.findViewById(R.id.confirm_later);

            confirmLater.setVisibility(View.VISIBLE);
            confirmLater.setOnClickListener(v -> {
                Intent intent = null;
                Activity activity = getActivity();
                // Users with no agent details go to settings, brought to the front. Verified users
                // go to initialization. Otherwise only a warning is logged and the screen stays.
                if (userDetailsDelegate.getAgentDetails() == null) {
                    Timber.d("Confirm later - open user profile");
                    intent = new Intent(activity, ActivitySettings.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else if (userDetailsDelegate.hasRegisteredAndVerified()) {
                    Timber.d("Confirm later - open initialization activity");
                    intent = InitializationActivity.getIntent(requireActivity(), 0);
                } else {
                    Timber.w("Confirm later - attempting to close validation blocker in a bad state");
                }
                if (intent != null) {
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching to the container; onViewCreated then looks up the spinner and
        // the content.
        return inflater.inflate(R.layout.fragment_validation_blocker, container, false);
    }

    /**
     * Only a disable call with a resend link ID changes anything: that link loses its listener,
     * turns light grey and reads Resent. Calls with ID 0 or enabled true leave the views as they
     * are.
     */
    private void setInputViewsEnabled(boolean enabled, int id) {
        if (!enabled) {
            if (id == R.id.resend_email) {
                resendEmail.setOnClickListener(null);
                resendEmail.setTextColor(Color.LTGRAY);
                resendEmail.setText("Resent");
            } else if (id == R.id.resend_phone) {
                resendPhone.setOnClickListener(null);
                resendPhone.setTextColor(Color.LTGRAY);
                resendPhone.setText("Resent");
            }
        }
    }
}
