/*
 * Drives the update check from the settings screen, end to end: each test writes the gateway's
 * answer for mtop.life.diandian.init, opens the settings screen, taps the version check and reads
 * the dialog that follows. setUp starts the gateway on a temporary folder, places the served
 * package under files/, signs in and takes up the first download id, and tearDown stops the host.
 * The download test does the download manager's work itself: it fetches the requested URL into the
 * requested destination and broadcasts completion, which moves the stored update record from
 * DOWNLOADING to DOWNLOADED. The last two tests call the download dialog and the in-app downloader
 * directly.
 */
package com.taobao.tongcheng.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.MoreActivity;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.sqlite.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The update check from the settings screen, against mtop.life.diandian.init and a package the gateway serves. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UpdateCheckTest {

    /**
     * Gives every test a fresh folder, so gateway data and downloads from one test never reach the
     * next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;
    /**
     * The package bytes the gateway serves; its length is also sent as softwareSize, and the
     * downloader test compares the saved file against them.
     */
    private final byte[] apk = "PK-not-really-an-apk-but-served-as-one".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        AppHost.listAppProcess();
        // The gateway serves both its canned answers and the files below this folder.
        data = tmp.newFolder("gw");
        host.startGateway(data);
        new File(data, "files").mkdirs();
        // Served at /files/dd-1.1.0.apk, the path the answer's url names and the download test
        // checks.
        Files.write(new File(data, "files/dd-1.1.0.apk").toPath(), apk);
        AppHost.signIn("shopkeeper");
        // A phone's download manager numbers downloads from 1; the host's starts at 0, which the
        // app takes for "no download". One earlier download brings it in line.
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(host.gateway.url() + "/files/other")));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Writes the gateway's single answer for the init call made with clientType TaoCoupon and
     * version 1.0.0, so only the three given fields vary between tests. The ret value SUCCESS::ok
     * marks the call as succeeded.
     */
    private void answer(String lastVersion, String level, String updateTime) throws Exception {
        Files.writeString(new File(data, "mtop.life.diandian.init.json").toPath(),
                "[{\"params\":{\"clientType\":\"TaoCoupon\",\"version\":\"1.0.0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                        + "\"message\":\"Receipts print faster\",\"upgradeLevel\":\"" + level + "\",\"updateTime\":\"" + updateTime
                        + "\",\"lastVersion\":\"" + lastVersion + "\",\"softwareSize\":\"" + apk.length
                        + "\",\"url\":\"" + host.gateway.url() + "/files/dd-1.1.0.apk\"}}]",
                StandardCharsets.UTF_8);
    }

    /**
     * Returns the latest dialog after the check settles, or null from Robolectric if none was
     * shown, which is why callers assert it is not null before using it.
     */
    private AlertDialog checkFromSettings() {
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        host.settle();

        more.findViewById(R.id.more_checkversion).performClick();
        host.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Uses the default time zone, so the update date is today where the test runs and counts as
     * recent.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void newerVersionIsDownloadedFromTheGatewayAndInstalled() throws Exception {
        answer("1.1.0", "1", today());
        AlertDialog download = checkFromSettings();
        assertNotNull(download);
        assertEquals("Receipts print faster", shadowOf(download).getMessage().toString());
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // Settling handles the click; running services then lets a service started by it enqueue
        // the download.
        host.runServices();

        // The system's download manager got the served package; the host fetches it and reports completion.
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // Two requests: the one enqueued in setUp and the one the app just made.
        assertEquals(2, shadowDm.getRequestCount());
        // The record is found by the version being replaced (1.0.0) and names the version being
        // fetched (1.1.0).
        UpdateDO record = UpdateService.getInstance().getByVersion("1.0.0");
        assertEquals("1.1.0", record.version);
        assertEquals(DownloadStatusEnum.DOWNLOADING.type, record.status.intValue());
        // The download id is stored as text and must parse back to the id the download manager
        // handed out.
        long id = Long.parseLong(record.downloadId);
        DownloadManager.Request request = shadowDm.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        Uri source = shadowRequest.getUri();
        assertEquals("/files/dd-1.1.0.apk", source.getPath());
        File target = new File(shadowRequest.getDestination().getPath());
        // Copies the served bytes to the destination the app asked for, as the download manager
        // would.
        try (InputStream in = new URL(source.toString()).openStream()) {
            Files.write(target.toPath(), in.readAllBytes());
        }
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the same id, and the app has to match it to its record
        // to mark that record DOWNLOADED.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.settle();
        host.runServices();

        assertEquals(DownloadStatusEnum.DOWNLOADED.type,
                UpdateService.getInstance().getByVersion("1.0.0").status.intValue());
        // The next check offers the install, and installing opens the package installer on the file.
        AlertDialog install = checkFromSettings();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_ready_install_title),
                shadowOf(install).getTitle().toString());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // The last intent sent outside the app must be the package installer's view intent on the
        // downloaded file.
        Intent installer = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(target.getAbsolutePath(), installer.getData().getPath());
    }

    /** A newer version with one more part (1.0.0.1 over 1.0.0) is offered. */
    @Test
    public void newerVersionWithMorePartsIsOffered() throws Exception {
        answer("1.0.0.1", "1", today());
        AlertDialog download = checkFromSettings();
        assertNotNull(download);
        assertEquals("Receipts print faster", shadowOf(download).getMessage().toString());
    }

    @Test
    public void noNewerVersionIsTold() throws Exception {
        answer("1.0.0", "1", today());
        // No dialog may stay open; the no-new-version text comes as a toast instead.
        assertFalse(checkFromSettings().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_no_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completedDownloadOffersTheInstallWithoutDownloadingAgain() throws Exception {
        // Puts the finished package in the app's external Download folder and records it as
        // DOWNLOADED for version 1.0.0 before the check runs.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "dd-1.1.0.apk");
        Files.write(file.toPath(), apk);
        UpdateDO done = new UpdateDO();
        done.currentVersion = "1.0.0";
        done.version = "1.1.0";
        done.status = DownloadStatusEnum.DOWNLOADED.type;
        done.dowloadFile = file.getAbsolutePath();
        done.size = String.valueOf(apk.length);
        done.message = "Receipts print faster";
        done.upgradeLevel = 1;
        done.gmtUpdate = new Date();
        UpdateService.getInstance().create(done);
        answer("1.1.0", "1", today());

        AlertDialog install = checkFromSettings();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_ready_install_title),
                shadowOf(install).getTitle().toString());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Only setUp's request is counted, so the check offered the install without enqueuing a
        // second download.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    /** "Later" only for an optional update, by day, within 100 days of its date. */
    @Test
    public void laterIsOfferedOnlyByDayForAnOptionalRecentUpdate() throws Exception {
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        // The default zone is global to the JVM, so it is restored in finally even when an
        // assertion fails.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(zoneWhereHourIs(12));
            assertTrue(offersLater(more, 1, new Date()));
            assertFalse(offersLater(more, 2, new Date()));
            // 101 days before now lies outside the 100 days.
            assertFalse(offersLater(more, 1, new Date(System.currentTimeMillis() - 101L * 24 * 3600 * 1000)));
            TimeZone.setDefault(zoneWhereHourIs(22));
            assertFalse(offersLater(more, 1, new Date()));
            TimeZone.setDefault(zoneWhereHourIs(8));
            assertFalse(offersLater(more, 1, new Date()));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /**
     * Shows the download dialog straight from a model and reports whether its negative button
     * exists and is visible. Dismissing it afterwards makes the next call read its own dialog.
     */
    private static boolean offersLater(Activity activity, int level, Date updated) {
        UpdatePackgeModel model = new UpdatePackgeModel();
        model.lastVersion = "1.1.0";
        model.message = "Receipts print faster";
        model.upgradeLevel = level;
        model.updateTime = updated;
        UpdateUtil.showDownloadDialog(activity, model, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        boolean offered = later != null && later.getVisibility() == android.view.View.VISIBLE;
        dialog.dismiss();
        return offered;
    }

    /** A fixed-offset zone in which the wall clock now reads the given hour. */
    private static TimeZone zoneWhereHourIs(int hour) {
        java.util.Calendar utc = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Example: at 03:00 UTC, asking for hour 22 gives 19, which is over 12, so it becomes -5
        // and GMT-05:00 reads 22:00 on the previous day. At 20:00 UTC, asking for 8 gives -12,
        // which becomes +12. Offsets stay within -11 to +12.
        int offset = hour - utc.get(java.util.Calendar.HOUR_OF_DAY);
        if (offset > 12) {
            offset -= 24;
        } else if (offset < -11) {
            offset += 24;
        }
        // %+03d always writes a sign and two digits, for example GMT-05:00 or GMT+12:00.
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
    }

    /** The in-app downloader saves the package the gateway serves into the folder it is given. */
    @Test
    public void downloaderSavesThePackage() throws Exception {
        // Reports 10000 total, free and available blocks for external storage; without this the
        // shadow reports no blocks there.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        File dir = tmp.newFolder("download");
        UpdateDownloader downloader = new UpdateDownloader(RuntimeEnvironment.getApplication(),
                host.gateway.url() + "/files/dd-1.1.0.apk", dir.getPath(), null);
        // The file is saved under the URL's last path segment, inside the folder passed to the
        // downloader.
        assertEquals(UpdateDownloader.DownloadResult.DONE, downloader.download());
        assertEquals(new String(apk, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(dir, "dd-1.1.0.apk").toPath()), StandardCharsets.UTF_8));
    }
}
