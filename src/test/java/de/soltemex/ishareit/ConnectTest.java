/*
 * Robolectric tests that drive the app from scanning a lock's QR code through connection and
 * authentication, with Lock objects that advertise, answer, drop the link or stay silent. Each UI
 * test launches MainActivity, feeds a QR payload to the scan screen and calls run with a time. It
 * then reads texts, shown views and the navigation destination through Host. Checks after
 * authentication also read App's static lock and token, which a second pairing must replace.
 */
package de.soltemex.ishareit;

import static de.soltemex.ishareit.Host.destination;
import static de.soltemex.ishareit.Host.shown;
import static de.soltemex.ishareit.Host.text;
import static de.soltemex.ishareit.stubs.AppStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import de.soltemex.ishareit.bluetooth.callback.SharingAuthDataCallback;
import de.soltemex.ishareit.common.App;
import de.soltemex.ishareit.screens.ConnectionState;
import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.stubs.AppStart;
import de.soltemex.ishareit.stubs.Lock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.ble.data.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * This lock does not advertise until a test calls advertise, so a test can start with it not
     * found.
     */
    private final Lock lockA = new Lock("LOCK-A", "C0:FF:EE:00:00:0A", "00112233445566778899aabbccddeeff");

    @Test
    public void qrCodeConnectsAuthenticatesAndOpensHome() {
        lockA.advertise();
        MainActivity activity = AppStart.launch();
        List<ConnectionState> states = new ArrayList<>();
        // Records every state the activity reports, so the exact order and count of the states can
        // be compared.
        activity.registerListener(states::add);
        AppStart.scan(activity, lockA.qr());
        run(3000);
        // An extra, missing or repeated state fails this check, not only a wrong final state.
        assertEquals(Arrays.asList(ConnectionState.CONNECTING, ConnectionState.INITIALIZING, ConnectionState.READY,
                ConnectionState.AUTHENTICATED), states);
        assertAuthenticatedAtHome(activity, lockA);

        // A second lock with its own address and token, paired from the home screen through the QR
        // menu item. It must replace the first lock in App's static fields.
        Lock lockB = new Lock("LOCK-B", "C0:FF:EE:00:00:0B", "ffeeddccbbaa99887766554433221100");
        lockB.challengeEnd = (byte) 0xFF;
        lockB.advertise();
        Host.select(activity, R.id.menu_qr_qode);
        AppStart.scan(activity, lockB.qr());
        run(3000);
        assertAuthenticatedAtHome(activity, lockB);
    }

    private static void assertAuthenticatedAtHome(MainActivity activity, Lock lock) {
        assertTrue(lock.authenticated);
        assertEquals("authenticated", text(activity, R.id.main_toolbar_state_tv));
        assertEquals(lock.address, App.getBleDevice().getAddress());
        assertEquals(lock.token, App.getDeviceToken());
        assertEquals(R.id.homeFragment, destination(activity));
    }

    @Test
    public void notFoundOffersRescanWhichFindsTheLockOnceInRange() {
        MainActivity activity = AppStart.launch();
        AppStart.scan(activity, lockA.qr());
        // The not-found text and both buttons are checked only after run(5100), with no lock
        // advertising.
        run(5100);
        assertEquals("I SHARE IT NOT FOUND!", text(activity, R.id.fragment_ble_connect_state_tv));
        assertTrue(shown(activity, R.id.fragment_ble_connect_re_scan_btn));
        assertTrue(shown(activity, R.id.fragment_ble_connect_back_to_qr_code_btn));

        // The lock starts advertising only after the failure, so success after the rescan comes
        // from the new scan.
        lockA.advertise();
        Host.tap(activity, R.id.fragment_ble_connect_re_scan_btn);
        run(3000);
        assertAuthenticatedAtHome(activity, lockA);
    }

    @Test
    public void bluetoothOffShowsNotEnabledAndBackLeadsToTheQrScreen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = AppStart.launch();
        AppStart.scan(activity, lockA.qr());
        // Checked straight after scan with no run call, so the message must appear without
        // waiting, and the progress view must already be hidden.
        assertEquals("Location or Bluetooth is not enabled!", text(activity, R.id.fragment_ble_connect_state_tv));
        assertFalse(shown(activity, R.id.fragment_ble_connect_progress));

        Host.tap(activity, R.id.fragment_ble_connect_back_to_qr_code_btn);
        assertEquals(R.id.QRScanFragment, destination(activity));
    }

    @Test
    public void linkDropOnTheConnectScreenIsReconnected() {
        lockA.advertise();
        MainActivity activity = AppStart.launch();
        activity.registerListener(state -> {
            // The null check makes the drop happen once. challengeEnd is set before drop, so the
            // READY of the reconnection passes through untouched.
            if (state == ConnectionState.READY && !lockA.authenticated && lockA.challengeEnd == null) {
                lockA.challengeEnd = 0x41;
                lockA.drop();
            }
        });
        AppStart.scan(activity, lockA.qr());
        run(3000);
        assertEquals(R.id.bleConnectFragment, destination(activity));
        // The found line and the disconnected line are joined by a newline in one text view.
        assertEquals("I SHARE IT FOUND!\nDisconnected!", text(activity, R.id.fragment_ble_connect_state_tv));
        assertFalse(lockA.authenticated);

        Host.tap(activity, R.id.fragment_ble_connect_re_btn);
        run(3000);
        assertAuthenticatedAtHome(activity, lockA);
    }

    @Test
    public void onlySixteenByteNotificationsAreChallenges() {
        List<Integer> challenges = new ArrayList<>();
        List<Integer> invalid = new ArrayList<>();
        SharingAuthDataCallback callback = new SharingAuthDataCallback() {
            @Override
            public void onChallengeReceived(BluetoothDevice device, byte[] challenge) {
                challenges.add(challenge.length);
            }

            @Override
            public void onInvalidDataReceived(BluetoothDevice device, Data data) {
                invalid.add(data.size());
            }
        };
        // Sizes 0, 15, 16 and 17 cover the empty case and both sides of 16. Only 16 reaches
        // onChallengeReceived; the others reach onInvalidDataReceived with their sizes, in call
        // order.
        for (int size : new int[]{0, 15, 16, 17}) {
            callback.onDataReceived(lockA.device, new Data(new byte[size]));
        }
        assertEquals(Arrays.asList(16), challenges);
        assertEquals(Arrays.asList(0, 15, 17), invalid);
    }
}
