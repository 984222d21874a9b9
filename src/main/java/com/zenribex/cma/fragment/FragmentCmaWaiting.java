/*
 * Polls the server every few seconds until a Rapid CMA report is ready, then lets the user share
 * its PDF link in a conversation or download and open the PDF. The flow is a loop: checkCmaStatus
 * sends a status request, onRapidCmaStatusResult receives the answer through the Otto @Subscribe
 * method, and while the report is not ready the handler re-posts checkCmaStatus after the
 * interval. Once it is ready, the PDF URL is stored, a download-complete receiver is registered
 * and the share and open buttons appear. Opening goes through a storage permission check, a
 * DownloadManager download into the public Downloads folder, and then the receiver hands the
 * finished file to a PDF viewer.
 */
package com.zenribex.cma.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zenribex.R;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.api.RapidCmaStatusRequest;
import com.zenribex.core.api.RapidCmaStatusResult;
import com.zenribex.core.permissions.PermissionsManager;
import com.zenribex.messaging.ActivityStartConversationAbstract;
import com.zenribex.messaging.ActivityStartConversationAgents;
import com.zenribex.messaging.ConversationTracking;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

@AndroidEntryPoint(com.zenribex.core.fragment.HsFragment.class)
public class FragmentCmaWaiting extends Hilt_FragmentCmaWaiting {
    @Inject
    public PermissionsManager permissionsManager;
    @Inject
    APIFacade apiFacade;

    /**
     * Delay in milliseconds between status polls, so a report that is still not ready is checked
     * again every 5000 ms.
     */
    private final int interval = 5000; // 5 Seconds
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the re-posted runnable runs checkCmaStatus on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = this::checkCmaStatus;

    //Views
    TextView shareReportButton;
    TextView openPdfButton;
    View shareReportDivider;
    View openPdfDivider;

    //Loading Spinner Vars
    ImageView loader;
    AnimationDrawable loadingAnimation;

    /**
     * Stays null until a ready status result arrives; both the share action and the download read
     * it, and their buttons only become visible after it is set.
     */
    private String cmaPdfUrlString;

    /**
     * Assigned only in downloadPdfAtURL, and the download-complete receiver queries through it, so
     * it must be set before a completion broadcast is handled.
     */
    private DownloadManager mDownloadManager;

    /**
     * The bundle must carry a long under "CmaId", because every status request and the download
     * file name read it from the arguments.
     */
    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new FragmentCmaWaiting();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the layout, keeps the buttons, dividers and spinner for later visibility changes,
     * and starts the first status poll right away.
     */
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle instanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_cma_waiting, parent, false);
        getActivity().setTitle("Review Rapid CMA");
        TextView continueToAnythingElseTextView = (TextView)view.findViewById(R.id.fragmentCmaWaitingButtonContinueUsingZenribex);

        continueToAnythingElseTextView.setOnClickListener((view1) -> closeActivity());

        openPdfButton = (TextView)view.findViewById(R.id.fragmentCmaWaitingButtonOpenPDF);
        shareReportButton = (TextView)view.findViewById(R.id.fragmentCmaWaitingButtonShareReport);

        shareReportDivider = view.findViewById(R.id.shareReportDivider);
        openPdfDivider = view.findViewById(R.id.openPdfDivider);

        loader = (ImageView)view.findViewById(R.id.hs_loader);
        loader.setBackgroundResource(com.zenribex.citysnap.R.drawable.hs_loading);
        // mutate() gives this view its own drawable state, so the grey color filter does not tint
        // other users of the same loading drawable.
        loadingAnimation = (AnimationDrawable) loader.getBackground().mutate();
        loadingAnimation.setColorFilter(ResourcesCompat.getColor(getResources(), com.zenribex.citysnap.R.color.grey_dark, null),
                PorterDuff.Mode.SRC_ATOP);

        checkCmaStatus();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        closeActivity();
        return true;
    }

    /**
     * Shared by the continue button and the back press. Either way, the user is told the report
     * will come by email and the host activity is finished.
     */
    protected void closeActivity() {
        Toast.makeText(getActivity(), "Your Rapid CMA will arrive by email", Toast.LENGTH_SHORT).show();

        try{
            // The receiver is registered only once a ready result arrives, so closing earlier
            // makes unregisterReceiver throw IllegalArgumentException, which is ignored.
            getActivity().unregisterReceiver(onDownloadComplete);
        }catch (IllegalArgumentException e)
        {
            //Do nothing
        }
        getHsFragmentActivity().finish();



    }

    @Override
    public void onDestroy() {
        try {
            // Also left when the screen goes without closeActivity, e.g. destroyed by the system.
            getActivity().unregisterReceiver(onDownloadComplete);
        } catch (IllegalArgumentException e) {
            // Not registered, or already unregistered by closeActivity
        }
        super.onDestroy();
    }

    /**
     * Returns nothing itself; the answer comes back asynchronously through onRapidCmaStatusResult.
     */
    protected void checkCmaStatus() {
        Timber.d("Check CMA status cma ID:%s", getCmaId());
        RapidCmaStatusRequest request = new RapidCmaStatusRequest(getCmaId());
        apiFacade.getRapidCmaStatus(request);
    }

    private long getCmaId() {
        // Bundle.getLong returns 0 when the key is absent, so a missing id is sent as cma id 0.
        return getArguments().getLong("CmaId");
    }

    @Subscribe
    public void onRapidCmaStatusResult(RapidCmaStatusResult rapidCmaStatusResult) {
        if (rapidCmaStatusResult.isReady()) {
            cmaPdfUrlString = rapidCmaStatusResult.getCmaPdfUrlString();
            Timber.d("cmaPdfUrlString:%s", cmaPdfUrlString);
            // From API 33 the receiver is registered with an explicit flag; it must be exported,
            // since the download-complete broadcast comes from the system's download app. Older
            // levels only offer the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(
                        onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                        Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(
                        onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

            rapidCmaReady();
            loader.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
        else {
            // Starting the animation on every not-ready result is harmless; for example, results
            // at 0 s, 5 s and 10 s each re-post the runnable, until one reports ready.
            loadingAnimation.start();
            //Check again in 5 Seconds
            handler.postDelayed(runnable, interval);
        }
    }

    private void rapidCmaReady(){
        shareReportButton.setVisibility(View.VISIBLE);
        shareReportDivider.setVisibility(View.VISIBLE);
        // Sends the PDF URL as the message text, tagged with the CMA conversation source, into the
        // agent conversation screen.
        shareReportButton.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ActivityStartConversationAgents.class);
            intent.putExtra(ActivityStartConversationAbstract.TEXT, cmaPdfUrlString);
            intent.putExtra(ActivityStartConversationAbstract.CREATE_SOURCE, ConversationTracking.ConversationCreateSource.CMAEndpoint.sourceNumber);
            getActivity().startActivity(intent);
        });

        openPdfButton.setVisibility(View.VISIBLE);
        openPdfDivider.setVisibility(View.VISIBLE);
        openPdfButton.setOnClickListener(view -> {
            tryToDownloadPdfAtURL();
        });
    }

    /**
     * With storage access granted it downloads at once. If access was asked for before, it shows a
     * persistent snackbar linking to app settings when neverAskForWriteExternalStorage is true, or
     * a rationale dialog with a retry otherwise. On the first attempt it requests the permission.
     */
    private void tryToDownloadPdfAtURL() {
        if (permissionsManager.isWriteExternalStorageGranted()) {
            downloadPdfAtURL(cmaPdfUrlString);
        } else if (permissionsManager.hasBeenPreviouslyAskedForWriteExternalStorage()) {
            if (permissionsManager.neverAskForWriteExternalStorage(this)) {
                Snackbar snackbarPermissionDeclined =
                        Snackbar.make(getView(), com.zenribex.citysnap.R.string.permissions_write_external_storage_declined_cma, Snackbar.LENGTH_INDEFINITE);
                snackbarPermissionDeclined.setAction("Settings", view -> permissionsManager.intentToAppSettings(getActivity()));
                snackbarPermissionDeclined.show();
            } else {
                AlertDialog.Builder askAgainDialog = new AlertDialog.Builder(getActivity());
                askAgainDialog.setTitle("Phone storage")
                        .setMessage(com.zenribex.citysnap.R.string.permissions_write_external_storage_rationale_cma)
                        .setPositiveButton("re-try", (dialogInterface, i) -> permissionsManager.requestWriteExternalStoragePermission(this))
                        .setNegativeButton("cancel", null);
                askAgainDialog.show();
            }
        } else {
            permissionsManager.requestWriteExternalStoragePermission(this);
        }
    }

    /**
     * grantResults is not inspected for request code 3; tryToDownloadPdfAtURL re-reads the
     * permission state, so a denial lands in the previously-asked branches.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionsManager.REQUEST_WRITE_EXTERNAL_STORAGE: {
                tryToDownloadPdfAtURL();
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Enqueues the download and returns at once; completion is only seen later by
     * onDownloadComplete.
     */
    private void downloadPdfAtURL(String cmaPdfUrlString) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(cmaPdfUrlString));
        request.setTitle("Rapid CMA");
        request.setDescription("Rapid CMA");
        request.setMimeType("application/pdf");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Locale.US keeps the digits ASCII, so cma id 42 becomes "cma_42.pdf" in the Downloads
        // folder.
        String destPath = String.format(Locale.US, "cma_%d.pdf", getCmaId()); // Name destination file "cma_(cmaId).pdf"
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destPath);
        Timber.d("Downloading CMA PDF to %s", destPath);
        mDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        mDownloadManager.enqueue(request);

        Toast.makeText(getActivity(), "Downloading Rapid CMA PDF", Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up the finished download by the id in the broadcast and opens the file only when its
     * status is successful; failed or unknown ids are just logged.
     */
    BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // get the refid from the download manager
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // A broadcast without the id extra falls back to 0, and a query for that id would
            // normally find no row.
            Cursor cursor   = mDownloadManager.query(new DownloadManager.Query().setFilterById(referenceId));

            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // The local URI from DownloadManager is a file URI, so its path gives the File
                    // that FileProvider needs.
                    File downloadedPdfFile = new File(Uri.parse(uriString).getPath());
                    openPdfAtURL(downloadedPdfFile);
                } else {
                    Timber.d("Download not successful for download with ID:%s", referenceId);
                }
            } else {
                Timber.d("Download not successful (cursor not found) for download with ID:%s", referenceId);
            }
            cursor.close();
        }
    };

    /**
     * Converts the file into a content URI under the app's file provider authority, because the
     * viewing app cannot read the raw path.
     */
    private void openPdfAtURL(File pdfFile) {
        Uri uri = FileProvider.getUriForFile(getContext(), "com.zenribex.citysnap.fileprovider", pdfFile);

        Timber.d("uri:%s", uri);
        Intent intentPdfViewer = new Intent(Intent.ACTION_VIEW);
        intentPdfViewer.setData(uri);
        // The read grant lets the receiving viewer open the content URI; with no app to handle it,
        // a toast is shown instead.
        intentPdfViewer.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intentPdfViewer);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
