package de.soltemex.ishareit;

import static de.soltemex.ishareit.Host.shown;
import static de.soltemex.ishareit.Host.tap;
import static de.soltemex.ishareit.stubs.AppStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.stubs.AppStart;
import de.soltemex.ishareit.stubs.Lock;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Order matters: sounds() returns the switch states as locking, unlocking, warning, the order
     * of the rows of the code table.
     */
    private static final int[] SOUND_SWITCHES = {R.id.fragment_settings_sound_locking_sw,
            R.id.fragment_settings_sound_unlocking_sw, R.id.fragment_settings_warning_sounds_sw};
    /**
     * The views that hide while the alarm switch is off; the alarm switch itself stays visible.
     */
    private static final int[] ALARM_OPTIONS = {R.id.fragment_pre_alarm_sw, R.id.fragment_silent_alarm_sw,
            R.id.fragment_settings_alarm_sens_sb, R.id.fragment_settings_alarm_sens_tv,
            R.id.fragment_settings_alarm_sensibility_description_high_tv,
            R.id.fragment_settings_alarm_sensibility_description_low_tv, R.id.fragment_settings_pre_alarm_tv,
            R.id.fragment_settings_silent_alarm_tv};

    private final Lock lock = new Lock("LOCK-A", "C0:FF:EE:00:00:0A", "00112233445566778899aabbccddeeff");

    private MainActivity openSettings(Lock lock) {
        MainActivity activity = Host.authenticate(lock);
        // select taps the menu item, then grants any permission the new screen requests.
        Host.select(activity, R.id.menu_settings);
        return activity;
    }

    private static boolean checked(MainActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static boolean[] sounds(MainActivity activity) {
        boolean[] on = new boolean[3];
        for (int i = 0; i < 3; i++) {
            on[i] = checked(activity, SOUND_SWITCHES[i]);
        }
        return on;
    }

    private static int progress(MainActivity activity) {
        return ((SeekBar) activity.findViewById(R.id.fragment_settings_alarm_sens_sb)).getProgress();
    }

    /** Opens the settings again, so that they are read from the lock again. */
    private static void reread(MainActivity activity) {
        // Passing through home makes the settings screen load again, so a value set directly on
        // the lock shows up.
        Host.select(activity, R.id.menu_home);
        Host.select(activity, R.id.menu_settings);
    }

    @Test
    public void settingsShowWhatTheLockHoldsAndTapsWriteIt() {
        MainActivity activity = openSettings(lock);
        // The lock starts with sound code 5 (locking and unlocking on, warning off) and alarm byte
        // 0x24: pre-alarm bit 0x20 set, silent bit 0x01 clear, sensitivity bit 0x04, which is
        // progress 1.
        assertTrue(Arrays.equals(new boolean[]{true, true, false}, sounds(activity)));
        assertTrue(checked(activity, R.id.fragment_settings_alarm_sw));
        assertTrue(checked(activity, R.id.fragment_pre_alarm_sw));
        assertFalse(checked(activity, R.id.fragment_silent_alarm_sw));
        assertEquals(1, progress(activity));

        tap(activity, R.id.fragment_settings_sound_locking_sw);
        // Locking off turns {true, true, false} into {false, true, false}, which is code 4 in the
        // table below.
        assertEquals(4, lock.sound);
        // Silent and pre-alarm exclude each other: silent on clears pre-alarm, giving 0x04 | 0x01
        // = 0x05; pre-alarm on then gives 0x20 | 0x04 = 0x24.
        tap(activity, R.id.fragment_silent_alarm_sw);
        assertFalse(checked(activity, R.id.fragment_pre_alarm_sw));
        assertEquals(0x05, lock.alarmSettings);
        tap(activity, R.id.fragment_pre_alarm_sw);
        assertFalse(checked(activity, R.id.fragment_silent_alarm_sw));
        assertEquals(0x24, lock.alarmSettings);
        SeekBar seekBar = activity.findViewById(R.id.fragment_settings_alarm_sens_sb);
        // One step right moves progress from 1 to 2, so the sensitivity bit goes from 0x04 to 0x08
        // and the byte from 0x24 to 0x28.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        run(100);
        assertEquals(0x28, lock.alarmSettings);

        tap(activity, R.id.fragment_settings_alarm_sw);
        assertEquals(0, lock.alarm);
        for (int option : ALARM_OPTIONS) {
            assertFalse(shown(activity, option));
        }
        tap(activity, R.id.fragment_settings_alarm_sw);
        assertEquals(1, lock.alarm);
        assertTrue(shown(activity, R.id.fragment_pre_alarm_sw));

        lock.alarm = 0;
        reread(activity);
        assertFalse(checked(activity, R.id.fragment_settings_alarm_sw));
        for (int option : ALARM_OPTIONS) {
            assertFalse(shown(activity, option));
        }
    }

    @Test
    public void soundCodesMapToTheSwitchesBothWays() {
        // Row n is the switch state for sound code n; the rows are not in binary order, so the
        // mapping is a table, not bits.
        boolean[][] table = {{true, false, true}, {false, false, true}, {true, false, false}, {false, false, false},
                {false, true, false}, {true, true, false}, {true, true, true}, {false, true, true}};
        MainActivity activity = openSettings(lock);
        for (int code = 0; code < 8; code++) {
            lock.sound = (byte) code;
            reread(activity);
            assertTrue("code " + code, Arrays.equals(table[code], sounds(activity)));
            tap(activity, R.id.fragment_settings_warning_sounds_sw);
            tap(activity, R.id.fragment_settings_warning_sounds_sw);
            assertEquals(code, lock.sound);
        }
        // A code past the table, 8, shows like code 7.
        lock.sound = 8;
        reread(activity);
        assertTrue(Arrays.equals(table[7], sounds(activity)));
    }

    @Test
    public void alarmBytesMapToTheSwitchesAndSensitivityBothWays() {
        MainActivity activity = openSettings(lock);
        for (int value : new int[]{0x02, 0x03, 0x04, 0x05, 0x08, 0x09, 0x10, 0x11, 0x22, 0x24, 0x28, 0x30}) {
            lock.alarmSettings = (byte) value;
            reread(activity);
            boolean preAlarm = value >= 0x20;
            assertEquals("value " + value, preAlarm, checked(activity, R.id.fragment_pre_alarm_sw));
            assertEquals("value " + value, value % 2 == 1, checked(activity, R.id.fragment_silent_alarm_sw));
            // Sensitivity bits 0x02, 0x04, 0x08, 0x10 give progress 0 to 3; for 0x28, 0x28 & 0x1e
            // is 0x08, three trailing zeros, minus 1 is 2.
            assertEquals("value " + value, Integer.numberOfTrailingZeros(value & 0x1e) - 1, progress(activity));
            int sw = preAlarm ? R.id.fragment_pre_alarm_sw : R.id.fragment_silent_alarm_sw;
            tap(activity, sw);
            tap(activity, sw);
            assertEquals(value, lock.alarmSettings);
        }
        // 0x41 has the silent bit but none of the sensitivity bits, and the screen shows progress
        // 3 for it.
        lock.alarmSettings = 0x41;
        reread(activity);
        assertTrue(checked(activity, R.id.fragment_silent_alarm_sw));
        assertEquals(3, progress(activity));
    }

    @Test
    public void miscButtonsShowFromFirmware30AndSendTheirCommands() {
        MainActivity activity = openSettings(lock);
        tap(activity, R.id.fragment_settings_restart_lock_btn);
        tap(activity, R.id.fragment_settings_trigger_signal_btn);
        // Each button sends its command in tap order: restart 0x07, then signal 0x04.
        assertEquals(Arrays.asList(0x07, 0x04), lock.miscCommands);

        Lock old = new Lock("LOCK-B", "C0:FF:EE:00:00:0B", "ffeeddccbbaa99887766554433221100");
        // The first firmware byte 29 is below 30, so the second lock must hide both buttons.
        old.firmware = new byte[]{29, 0, 1, 3};
        old.advertise();
        // Scanning the second lock's code from the QR screen and running 3 s connects to it as
        // authenticate does.
        Host.select(activity, R.id.menu_qr_qode);
        AppStart.scan(activity, old.qr());
        run(3000);
        Host.select(activity, R.id.menu_settings);
        assertFalse(shown(activity, R.id.fragment_settings_restart_lock_btn));
        assertFalse(shown(activity, R.id.fragment_settings_trigger_signal_btn));
    }

    @Test
    public void widgetsAreEnabledOnlyWhileAuthenticated() {
        MainActivity activity = openSettings(lock);
        assertTrue(activity.findViewById(R.id.fragment_settings_alarm_sw).isEnabled());
        // After the lock drops the link the widgets must turn disabled, and the toolbar's
        // reconnect button must enable them again once authenticated.
        lock.drop();
        run(500);
        assertFalse(activity.findViewById(R.id.fragment_settings_alarm_sw).isEnabled());
        assertFalse(activity.findViewById(R.id.fragment_settings_restart_lock_btn).isEnabled());
        tap(activity, R.id.toolbar_reconnect_btn);
        run(3000);
        assertTrue(activity.findViewById(R.id.fragment_settings_alarm_sw).isEnabled());
        assertTrue(activity.findViewById(R.id.fragment_settings_restart_lock_btn).isEnabled());
    }
}
