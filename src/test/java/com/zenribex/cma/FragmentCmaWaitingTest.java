/*
 * Hosts the CMA waiting fragment for a given id, with u1 signed in to the stub server, and follows
 * it from polling to the opened PDF. The fragment checks the server once on hosting and again
 * after each wait, stops once the report is ready, and then shows the share and open-PDF buttons.
 * Opening queues a DownloadManager request, and the download-complete broadcast makes it start a
 * viewer on a FileProvider URI. The tests also cover the email toast on continue or back, and an
 * unknown id that keeps the loader up.
 */
package com.zenribex.cma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.cma.fragment.FragmentCmaWaiting;
import com.zenribex.messaging.ActivityStartConversationAbstract;
import com.zenribex.messaging.ActivityStartConversationAgents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentCmaWaitingTest {
    private final Launch app = new Launch();

    @Before
    public void setUp() throws Exception {
        app.startServer("stubs/data");
        app.signIn("u1");
    }

    /**
     * The id travels to FragmentCmaWaiting.getInstance as the long argument "CmaId".
     */
    private void host(long cmaId) {
        Bundle args = new Bundle();
        args.putLong("CmaId", cmaId);
        app.host(FragmentCmaWaiting.getInstance(args));
    }

    private View view(int id) {
        return app.top().findViewById(id);
    }

    private void waitPoll() {
        // Advances the main looper by 5 s and then settles, which here lets one further check
        // reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        app.settle();
    }

    @Test
    public void pollsUntilReadyThenSharesTheLinkAndOpensTheDownloadedPdf() throws Exception {
        host(5000000042L);   // ready on the third check
        assertEquals(View.GONE, view(R.id.fragmentCmaWaitingButtonOpenPDF).getVisibility());
        waitPoll();
        assertEquals(View.GONE, view(R.id.fragmentCmaWaitingButtonShareReport).getVisibility());
        waitPoll();
        assertEquals(View.VISIBLE, view(R.id.fragmentCmaWaitingButtonShareReport).getVisibility());
        assertEquals(View.GONE, view(R.id.hs_loader).getVisibility());
        // Three checks in all: one on hosting and one for each of the two waits. Another wait
        // leaving the count at 3 shows polling stopped once the report was ready.
        assertEquals(3, app.server.find("rapidCmas", "id", "5000000042").get("checks").getAsInt());
        waitPoll();
        assertEquals(3, app.server.find("rapidCmas", "id", "5000000042").get("checks").getAsInt());   // no more polls
        // the system's download app sends the completion: the receiver must take broadcasts from outside
        assertTrue(shadowOf(Launch.app()).getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            && (r.flags & Context.RECEIVER_EXPORTED) != 0));

        view(R.id.fragmentCmaWaitingButtonShareReport).performClick();
        app.settle();
        assertTrue(app.top() instanceof ActivityStartConversationAgents);
        // The share screen gets the PDF link on the stub server as its text.
        String link = app.server.baseUrl() + "cma/5000000042.pdf";
        assertEquals(link, app.top().getIntent().getStringExtra(ActivityStartConversationAbstract.TEXT));
        app.top().finish();
        app.settle();

        // the device's shared storage, as FileProvider's external-path sees it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        view(R.id.fragmentCmaWaitingButtonOpenPDF).performClick();
        assertEquals("Downloading Rapid CMA PDF", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) Launch.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Opening the PDF queues exactly one download; its id, read back from the query cursor,
        // finds the request.
        assertEquals(1, shadowOf(dm).getRequestCount());
        android.database.Cursor queued = dm.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(link, shadowOf(request).getUri().toString());
        // The file is saved as cma_ followed by the CMA id and .pdf.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("cma_5000000042.pdf"));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful and broadcasting completion with its id stands in for the
        // system finishing the download.
        Launch.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(app.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The receiver opens the downloaded file through the FileProvider downloads path instead
        // of a file URI.
        assertEquals("content://com.zenribex.citysnap.fileprovider/downloads/cma_5000000042.pdf", viewer.getData().toString());
    }

    @Test
    public void continueAndBackTellTheUserAboutTheEmailAndClose() {
        host(43);
        view(R.id.fragmentCmaWaitingButtonContinueUsingZenribex).performClick();
        // Continue shows the email toast and finishes the host activity.
        assertEquals("Your Rapid CMA will arrive by email", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top().isFinishing());

        // Clearing toasts makes sure the next assertion reads the toast from the back press, not
        // the earlier one.
        ShadowToast.reset();
        host(43);
        android.app.Activity host = app.top();
        host.onBackPressed();
        assertEquals("Your Rapid CMA will arrive by email", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void anUnknownCmaKeepsWaiting() {
        // An id the stub server does not know never becomes ready, so after a wait the loader
        // still shows and the PDF button stays hidden.
        host(99);
        waitPoll();
        assertEquals(View.VISIBLE, view(R.id.hs_loader).getVisibility());
        assertEquals(View.GONE, view(R.id.fragmentCmaWaitingButtonOpenPDF).getVisibility());
    }
}
