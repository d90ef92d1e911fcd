/*
 * Robolectric tests of the firmware screen. A FirmwareServer answers the version query and serves
 * the zip, and the tests send DfuBaseService's progress and error broadcasts themselves.
 * openFirmwareUpdate authenticates a lock, opens the screen and waits until a state text or a
 * toast appears, so each test starts after the version query has been answered. assertDfuStarted
 * answers the lock's bonding and checks the intent of the started DfuService. stopServer stops the
 * server after each test that started one.
 */
package de.soltemex.ishareit;

import static de.soltemex.ishareit.Host.shown;
import static de.soltemex.ishareit.Host.tap;
import static de.soltemex.ishareit.Host.text;
import static de.soltemex.ishareit.stubs.AppStart.await;
import static de.soltemex.ishareit.stubs.AppStart.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import de.soltemex.ishareit.bluetooth.dfu.DfuService;
import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.stubs.AppStart;
import de.soltemex.ishareit.stubs.FirmwareServer;
import de.soltemex.ishareit.stubs.Lock;
import de.soltemex.ishareit.utils.Network;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private final Lock lock = new Lock("LOCK-A", "C0:FF:EE:00:00:0A", "00112233445566778899aabbccddeeff");
    /**
     * Stays null in tests that start no server, which stopServer skips.
     */
    private FirmwareServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity openFirmwareUpdate(Lock lock) throws Exception {
        MainActivity activity = Host.authenticate(lock);
        Host.select(activity, R.id.menu_firmware_update);
        // A failed query may show only a toast and no state text, so either one ends the wait.
        await(() -> !state(activity).isEmpty() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static String state(MainActivity activity) {
        return text(activity, R.id.fragment_firmware_update_state_tv);
    }

    private void progress(String action, int data) {
        // The broadcast carries the lock's address and the given value in EXTRA_DATA. The run(100)
        // that follows lets the screen act on it before the caller checks.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(action).putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, lock.address)
                        .putExtra(DfuBaseService.EXTRA_DATA, data));
        run(100);
    }

    /** The lock bonds, and DfuService is started with the zip and the lock. */
    private void assertDfuStarted(MainActivity activity, File zip) {
        lock.answerBonding();
        run(500);
        // getNextStartedService hands out the started services in start order, so this is the
        // first service started since the previous call.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DfuService.class.getName(), service.getComponent().getClassName());
        assertEquals(zip.getAbsolutePath(), service.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals(lock.address, service.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(lock.name, service.getStringExtra(DfuBaseService.EXTRA_DEVICE_NAME));
        assertEquals(BluetoothDevice.BOND_BONDED, lock.device.getBondState());
    }

    @Test
    public void outOfDateFirmwareIsDownloadedAndUpdated() throws Exception {
        server = AppStart.startServer();
        MainActivity activity = openFirmwareUpdate(lock);
        // The default lock reports 31.7, and sameOrLaterBuildIsUpToDate finds builds 9 and later
        // current, so build 7 is out of date.
        assertEquals("Your firmware is out of date!", state(activity));
        File zip = new File(activity.getFilesDir(), "lock-31-9.zip");
        tap(activity, R.id.fragment_firmware_update_donwload_btn);
        // await only waits for the file to appear. run(500) follows before its bytes are compared
        // with the copy under stubs/firmware.
        await(zip::exists);
        run(500);
        assertArrayEquals(Files.readAllBytes(new File("stubs/firmware/lock-31-9.zip").toPath()), Files.readAllBytes(zip.toPath()));
        assertDfuStarted(activity, zip);

        // Each broadcast is fed on its own to check its text: 42 is a plain progress value, 4 is
        // sent with the error action, and the two constants are the aborted and completed ends.
        progress(DfuBaseService.BROADCAST_PROGRESS, 42);
        assertEquals("Transfer packets...", state(activity));
        progress(DfuBaseService.BROADCAST_ERROR, 4);
        assertEquals("Firmware update failed!", state(activity));
        progress(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_ABORTED);
        assertEquals("Firmware update aborted!", state(activity));
        assertTrue(shown(activity, R.id.fragment_firmware_update_start_btn));

        progress(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("Firmware update completed!", state(activity));
        assertTrue(shown(activity, R.id.fragment_firmware_check_iv));
        // A second bonding answer follows completion. After run(3000) the lock is no longer bonded
        // and the toolbar reads authenticated again.
        lock.answerBonding();
        run(3000);
        assertEquals(BluetoothDevice.BOND_NONE, lock.device.getBondState());
        assertEquals("authenticated", text(activity, R.id.main_toolbar_state_tv));
    }

    @Test
    public void downloadedZipOffersTheStartButton() throws Exception {
        server = AppStart.startServer();
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lock-31-9.zip");
        // A file already under the expected name makes the screen offer Start instead of Download.
        // Its content is three arbitrary bytes, since only its presence and path are checked.
        Files.write(zip.toPath(), new byte[]{1, 2, 3});
        MainActivity activity = openFirmwareUpdate(lock);
        assertTrue(shown(activity, R.id.fragment_firmware_update_start_btn));
        tap(activity, R.id.fragment_firmware_update_start_btn);
        assertDfuStarted(activity, zip);
        progress(DfuBaseService.BROADCAST_ERROR, 4);
        assertTrue(activity.findViewById(R.id.fragment_firmware_update_start_btn).isEnabled());
    }

    @Test
    public void sameOrLaterBuildIsUpToDate() throws Exception {
        server = AppStart.startServer();
        // Build 10 guards against reading 31.10 as 31.1, which would sort below 31.9. 200 is -56
        // as a signed byte, so it checks that the build is read unsigned, as the & 0xFF in the
        // expected text does.
        for (byte build : new byte[]{9, 10, (byte) 200}) {
            // Byte 0 is the major version and byte 3 the build, shown as 31.build; HomeTest shows
            // byte 2 as the hardware version.
            lock.firmware = new byte[]{31, 0, 2, build};
            MainActivity activity = openFirmwareUpdate(lock);
            assertEquals("Your firmware is up to date!", state(activity));
            assertEquals("firmware version: 31." + (build & 0xFF), text(activity, R.id.fragment_firmware_version_tv));
        }
    }

    @Test
    public void noUpdateAndUnknownLockAreTold() throws Exception {
        server = AppStart.startServer();
        // Which of the two messages appears depends on the server's answer for the lock's name.
        Lock noUpdate = new Lock("LOCK-B", "C0:FF:EE:00:00:0B", "ffeeddccbbaa99887766554433221100");
        assertEquals("Currently there is no update available!", state(openFirmwareUpdate(noUpdate)));
        Lock unknown = new Lock("LOCK-X", "C0:FF:EE:00:00:0C", "ffeeddccbbaa99887766554433221100");
        assertEquals("Device is not listed in our system!", state(openFirmwareUpdate(unknown)));
    }

    @Test
    public void serverDownShowsTheTimeoutToastAndTheDownloadCanBeRetried() throws Exception {
        server = AppStart.startServer();
        MainActivity activity = openFirmwareUpdate(lock);
        // Stopped after the version query, so only the download meets the stopped server.
        server.stop();
        tap(activity, R.id.fragment_firmware_update_donwload_btn);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error: Timeout!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.fragment_firmware_update_donwload_btn).isEnabled());
        assertFalse(shown(activity, R.id.progressBar));
    }

    @Test
    public void volleyErrorGivesTheServersMessageInTheUsersLanguageOrTheRawBody() {
        NetworkResponse json = new NetworkResponse(401, "{\"content_EN\": \"denied\", \"content_DE\": \"verweigert\"}".getBytes(),
                false, 0, null);
        assertEquals("denied", Network.parseVolleyError(new VolleyError(json)));
        Locale.setDefault(Locale.GERMAN);
        try {
            assertEquals("verweigert", Network.parseVolleyError(new VolleyError(json)));
        } finally {
            // The default locale is process-wide, so finally sets English again even when the
            // German check fails.
            Locale.setDefault(Locale.ENGLISH);
        }
        assertEquals("<html>", Network.parseVolleyError(new VolleyError(new NetworkResponse(401, "<html>".getBytes(), false, 0, null))));
    }
}
