/*
 * Robolectric tests of the home screen after Host.authenticate has paired and authenticated a
 * Lock. They check what the screen shows about the lock, the open and close commands with their
 * counter, the snackbars for error states and the alarm, reconnecting after a dropped link, and
 * the bottom navigation. Each test reads the app only through views, snackbars and the lock's
 * records of what it received.
 */
package de.soltemex.ishareit;

import static de.soltemex.ishareit.Host.destination;
import static de.soltemex.ishareit.Host.shown;
import static de.soltemex.ishareit.Host.snackbar;
import static de.soltemex.ishareit.Host.tap;
import static de.soltemex.ishareit.Host.text;
import static de.soltemex.ishareit.stubs.AppStart.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.stubs.AppStart;
import de.soltemex.ishareit.stubs.FirmwareServer;
import de.soltemex.ishareit.stubs.Lock;
import de.soltemex.ishareit.utils.Bit;
import de.soltemex.ishareit.view_model.DeviceViewModel;
import de.soltemex.ishareit.view_model.ScannerViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Lock lock = new Lock("LOCK-A", "C0:FF:EE:00:00:0A", "00112233445566778899aabbccddeeff");

    @Test
    public void homeShowsTheLocksIdentityBatteryAndVersions() {
        MainActivity activity = Host.authenticate(lock);
        assertEquals("LOCK-A", text(activity, R.id.fragment_home_device_name_tv));
        assertEquals("C0:FF:EE:00:00:0A", text(activity, R.id.fragment_home_mac_address_tv));
        assertEquals("device token:\n" + lock.token, text(activity, R.id.fragment_home_device_token_tv));
        assertEquals("version: 0.4.2", text(activity, R.id.fragment_home_app_version));
        // The default lock reports battery 87, firmware 31.7 and hardware 2. The second lock below
        // differs in each value, so the checks show the screen refreshed for it.
        assertEquals("87%", text(activity, R.id.fragment_home_battery_level_tv));
        assertEquals("firmware version: 31.7", text(activity, R.id.fragment_home_firmware_version_tv));
        assertEquals("hardware version: 2", text(activity, R.id.fragment_home_hardware_version_tv));

        Lock other = new Lock("LOCK-B", "C0:FF:EE:00:00:0B", "ffeeddccbbaa99887766554433221100");
        other.battery = 42;
        other.firmware = new byte[]{12, 0, 3, 4};
        other.advertise();
        Host.select(activity, R.id.menu_qr_qode);
        AppStart.scan(activity, other.qr());
        run(3000);
        assertEquals("LOCK-B", text(activity, R.id.fragment_home_device_name_tv));
        assertEquals("42%", text(activity, R.id.fragment_home_battery_level_tv));
        // Firmware {12, 0, 3, 4} shows as 12.4 with hardware 3. Byte 0 and byte 3 form the
        // version, byte 2 is the hardware version, and byte 1 is not shown.
        assertEquals("firmware version: 12.4", text(activity, R.id.fragment_home_firmware_version_tv));
        assertEquals("hardware version: 3", text(activity, R.id.fragment_home_hardware_version_tv));
    }

    @Test
    public void openAndCloseSendTheCommandWithTheNextCounter() {
        MainActivity activity = Host.authenticate(lock);
        assertEquals("OPEN", text(activity, R.id.fragment_home_btn));
        tap(activity, R.id.fragment_home_btn);
        // The label flips after each tap: the tap made under OPEN sends command 1 and the tap
        // under CLOSE sends command 2.
        assertEquals("CLOSE", text(activity, R.id.fragment_home_btn));
        tap(activity, R.id.fragment_home_btn);
        assertEquals("OPEN", text(activity, R.id.fragment_home_btn));
        assertEquals(Arrays.asList(1, 2), lock.commands);
        // Each command carries a counter one higher than the one before.
        assertEquals(Arrays.asList(1, 2), lock.counters);

        lock.reportState(2);
        run(100);
        // State 2 hides the main button, so the test uses the separate open and close buttons
        // instead.
        assertFalse(shown(activity, R.id.fragment_home_btn));
        tap(activity, R.id.fragment_home_undefined_open_btn);
        tap(activity, R.id.fragment_home_undefined_close_btn);
        assertEquals(Arrays.asList(1, 2, 1, 2), lock.commands);
        // Those buttons send the same commands 1 and 2, and the counter continues from 2 to 3 and
        // 4 instead of restarting.
        assertEquals(Arrays.asList(1, 2, 3, 4), lock.counters);
    }

    @Test
    public void commandBlockCarriesTheCounterLowByteFirst() {
        byte[] block = new byte[16];
        block[2] = 0x02;
        byte[] expected = new byte[16];
        expected[0] = 0x2C;
        expected[1] = 0x01;
        expected[2] = 0x02;
        // 300 is 0x012C, so the counter fills byte 0 with 0x2C and byte 1 with 0x01, low byte
        // first, while byte 2 keeps its 0x02.
        assertArrayEquals(expected, Bit.bitShift(block, 300));
    }

    @Test
    public void errorStatesShowTheirSnackbarsAndUnknownCodesChangeNothing() {
        MainActivity activity = Host.authenticate(lock);
        String[] messages = {"Error: Could not close because lock was moved!",
                "Error: Could not open because bolt was blocked!", "Error: Could not close because bolt was blocked!"};
        // Codes 3, 4 and 5 map in order to messages[0], messages[1] and messages[2]. The run(4000)
        // after each gives its snackbar time before the next code.
        for (int code = 3; code <= 5; code++) {
            lock.reportState(code);
            run(500);
            assertEquals(messages[code - 3], snackbar(activity));
            run(4000);
        }
        lock.reportState(1);
        run(500);
        // Code 6 has no message: after state 1 it leaves no snackbar, and the button still reads
        // OPEN.
        lock.reportState(6);
        run(500);
        assertNull(snackbar(activity));
        assertEquals("OPEN", text(activity, R.id.fragment_home_btn));
    }

    @Test
    public void alarmShowsTheRedSnackbarUntilStopped() {
        MainActivity activity = Host.authenticate(lock);
        lock.triggerAlarm();
        run(10000);
        assertEquals("Alarm is triggered!", snackbar(activity));
        // The snackbar's own layout is two parents above its text view, so the background colour
        // is read there.
        View snackbarView = (View) activity.findViewById(com.google.android.material.R.id.snackbar_text).getParent().getParent();
        assertEquals(activity.getColor(R.color.milano_red), ((ColorDrawable) snackbarView.getBackground()).getColor());
        tap(activity, com.google.android.material.R.id.snackbar_action);
        // Tapping the snackbar's action writes 3 to the lock's alarm exactly once.
        assertEquals(Arrays.asList(3), lock.alarmWrites);
    }

    @Test
    public void linkDropAtHomeOffersTheReconnectButton() {
        MainActivity activity = Host.authenticate(lock);
        lock.drop();
        run(500);
        assertEquals("disconnected", text(activity, R.id.main_toolbar_state_tv));
        assertTrue(shown(activity, R.id.toolbar_reconnect_btn));
        // The reconnect button shown after the drop must bring the lock back to authenticated and
        // then hide itself.
        tap(activity, R.id.toolbar_reconnect_btn);
        run(3000);
        assertEquals("authenticated", text(activity, R.id.main_toolbar_state_tv));
        assertFalse(shown(activity, R.id.toolbar_reconnect_btn));
        assertTrue(lock.authenticated);
    }

    @Test
    public void bottomNavigationOpensEachScreen() throws Exception {
        // The firmware screen asks the server for the lock's version when it opens, so a server
        // runs while the menu is walked.
        FirmwareServer server = AppStart.startServer();
        MainActivity activity = Host.authenticate(lock);
        int[][] items = {{R.id.menu_settings, R.id.settingsFragment}, {R.id.menu_firmware_update, R.id.firmwareUpdateFragment},
                {R.id.menu_home, R.id.homeFragment}, {R.id.menu_qr_qode, R.id.QRScanFragment}};
        BottomNavigationView navigation = activity.findViewById(R.id.main_activity_bottom_nav);
        String screen = AppStart.screen(activity);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            // Every menu item's title must appear in the screen text as ": " plus the title at the
            // end of a line, whatever order the menu has.
            assertTrue(item.getTitle() + " shows its label", screen.contains(": " + item.getTitle() + "\n"));
        }
        // The walk ends on the QR screen, where the bottom navigation is hidden.
        for (int[] item : items) {
            Host.select(activity, item[0]);
            assertEquals(item[1], destination(activity));
        }
        assertFalse(shown(activity, R.id.main_activity_bottom_nav));
        // The screens left behind (connect, settings, firmware, home) no longer observe.
        DeviceViewModel device = new ViewModelProvider(activity).get(DeviceViewModel.class);
        List<LiveData<?>> observed = Arrays.asList(new ViewModelProvider(activity).get(ScannerViewModel.class).getDevices(),
                device.getSound(), device.getFirmwareVersion(), device.getBatteryLevel());
        // The index in the failure message names the entry: 0 devices, 1 sound, 2 firmware
        // version, 3 battery level.
        for (int i = 0; i < observed.size(); i++) {
            assertFalse("LiveData " + i + " is still observed", observed.get(i).hasObservers());
        }
        server.stop();
    }
}
