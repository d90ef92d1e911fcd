/*
 * Mirrors the device's alarm and sound settings into switches and a seek bar, and writes user
 * changes back through the shared activity-scoped view model. On view creation it requests the
 * settings. Observers then decode the sound code (0–7) and the alarm byte into widget states, and
 * listeners encode widget states back into those values. Listeners ignore changes made by code
 * (isPressed and fromUser checks), so updating widgets from the device never triggers a write. The
 * fragment also receives MainActivity connection states, enables the widgets only when
 * authenticated, and shows extra controls for firmware byte 0 of 30 or more.
 */
package de.soltemex.ishareit.screens.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import de.soltemex.ishareit.databinding.FragmentSettingsBinding;
import de.soltemex.ishareit.screens.ConnectionState;
import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.view_model.DeviceViewModel;

public class SettingsFragment extends Fragment implements MainActivity.ConnectionStateListener {
    private static final String LOG_TAG = SettingsFragment.class.getName();
    /**
     * Smallest value of firmware byte 0 at which the trigger-signal and restart buttons are shown;
     * below it they are made invisible.
     */
    public static final int MISC_CONTROL_MIN_VERSION = 30;
    DeviceViewModel deviceViewModel;
    /**
     * Sensitivity level 0–3, shared by the alarm observer, the seek bar listener and
     * getAlarmSettingsInput. It is kept in a field because the byte written back needs it even
     * when only a switch changed.
     */
    private int alarmSens;
    FragmentSettingsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        ((MainActivity) getActivity()).registerListener(this);
        // Requests the current values; the results arrive through the observers registered below.
        deviceViewModel.readDeviceSettings();

        deviceViewModel.getSound().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer sound) {
                // Decodes the sound code into the locking, unlocking and warning switches. For
                // example, 5 turns locking and unlocking on and warning off. A value outside 0–7
                // leaves the switches as they are. handleWriteSoundSettings performs the reverse
                // mapping, so the two tables must change together.
                switch (sound.intValue()) {
                    case 0:
                        binding.fragmentSettingsSoundLockingSw.setChecked(true);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(false);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(true);
                        break;
                    case 1:
                        binding.fragmentSettingsSoundLockingSw.setChecked(false);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(false);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(true);
                        break;
                    case 2:
                        binding.fragmentSettingsSoundLockingSw.setChecked(true);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(false);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(false);
                        break;
                    case 3:
                        binding.fragmentSettingsSoundLockingSw.setChecked(false);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(false);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(false);
                        break;
                    case 4:
                        binding.fragmentSettingsSoundLockingSw.setChecked(false);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(true);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(false);
                        break;
                    case 5:
                        binding.fragmentSettingsSoundLockingSw.setChecked(true);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(true);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(false);
                        break;
                    case 6:
                        binding.fragmentSettingsSoundLockingSw.setChecked(true);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(true);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(true);
                        break;
                    case 7:
                        binding.fragmentSettingsSoundLockingSw.setChecked(false);
                        binding.fragmentSettingsSoundUnlockingSw.setChecked(true);
                        binding.fragmentSettingsWarningSoundsSw.setChecked(true);
                        break;
                }
            }
        });
        deviceViewModel.isAlarmActivated().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean alarmActivated) {

                // Setting the switch here does not write back, because its listener acts only on
                // presses. The dependent widgets are shown or hidden to match.
                binding.fragmentSettingsAlarmSw.setChecked(alarmActivated);
                setAlarmSettingsVisibility(alarmActivated);
            }
        });
        deviceViewModel.getAlarmSensibility().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer alarmSettings) {
                // bit 0: silent alarm, bits 1-4: sensitivity level, bit 5: pre-alarm
                switch (alarmSettings.intValue()) {
                    // The cases in each pair differ only in the silent bit, which is handled after
                    // the switch. The pre-alarm cases carry no silent bit because the two options
                    // are kept exclusive. A value that matches no case, such as 0x23, keeps the
                    // previous alarmSens and pre-alarm state. For example, 0x24 checks pre-alarm
                    // and sets level 1.
                    case 0x02:// 0010
                    case 0x03:// 0011
                        binding.fragmentPreAlarmSw.setChecked(false);
                        alarmSens = 0;
                        break;
                    case 0x04:// 0100
                    case 0x05:// 0101
                        binding.fragmentPreAlarmSw.setChecked(false);
                        alarmSens = 1;
                        break;
                    case 0x08:// 1000
                    case 0x09:// 1001
                        binding.fragmentPreAlarmSw.setChecked(false);
                        alarmSens = 2;
                        break;
                    case 0x10:// 10000
                    case 0x11:// 10001
                        binding.fragmentPreAlarmSw.setChecked(false);
                        alarmSens = 3;
                        break;
                    case 0x22:// 100010
                        binding.fragmentPreAlarmSw.setChecked(true);
                        alarmSens = 0;
                        break;
                    case 0x24:// 100100
                        binding.fragmentPreAlarmSw.setChecked(true);
                        alarmSens = 1;
                        break;
                    case 0x28:// 101000
                        binding.fragmentPreAlarmSw.setChecked(true);
                        alarmSens = 2;
                        break;
                    case 0x30:// 110000
                        binding.fragmentPreAlarmSw.setChecked(true);
                        alarmSens = 3;
                        break;
                }
                // The silent switch follows the lowest bit for every value: 0x09 checks it and
                // 0x08 clears it.
                binding.fragmentSilentAlarmSw.setChecked(alarmSettings % 2 != 0);
                binding.fragmentSettingsAlarmSensSb.setProgress(alarmSens);
            }
        });

        binding.fragmentSettingsAlarmSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made by code, such as the isAlarmActivated observer, so only a
                // real touch toggles the alarm on the device.
                if (!buttonView.isPressed()) {
                    return;
                }
                deviceViewModel.toggleAlarm(isChecked);
                setAlarmSettingsVisibility(isChecked);
            }
        });
        binding.fragmentSilentAlarmSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                // Silent alarm and pre-alarm are exclusive: pressing either one clears the other.
                // The programmatic uncheck fires the pre-alarm listener, but that listener returns
                // early because its switch is not pressed, so only one write occurs.
                if (binding.fragmentPreAlarmSw.isChecked()) {
                    binding.fragmentPreAlarmSw.setChecked(false);
                }
                // The byte is built from the switch states after the change, so it already holds
                // the new silent state and the cleared pre-alarm bit.
                deviceViewModel.writeAlarmSensibility(getAlarmSettingsInput());
                Log.d(LOG_TAG, "onCheckedChanged: " + getAlarmSettingsInput());
            }
        });
        binding.fragmentPreAlarmSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (binding.fragmentSilentAlarmSw.isChecked()) {
                    binding.fragmentSilentAlarmSw.setChecked(false);
                }
                deviceViewModel.writeAlarmSensibility(getAlarmSettingsInput());
                Log.d(LOG_TAG, "onCheckedChanged: " + getAlarmSettingsInput());
            }
        });
        binding.fragmentSettingsAlarmSensSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write. setProgress from the alarm observer reports fromUser as
                // false and is skipped, so values from the device are not echoed back. The new
                // level is stored before the byte is built.
                if (fromUser) {
                    alarmSens = progress;
                    deviceViewModel.writeAlarmSensibility(getAlarmSettingsInput());
                    Log.d(LOG_TAG, "onProgressChanged: " + getAlarmSettingsInput());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Each sound switch rebuilds the full code from all three switches instead of flipping one
        // bit, because the codes 0–7 are not a bit field of the three switches (all on is 6, all
        // off is 3).
        binding.fragmentSettingsSoundLockingSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                deviceViewModel.writeSoundSettings(handleWriteSoundSettings());
            }
        });

        binding.fragmentSettingsSoundUnlockingSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                deviceViewModel.writeSoundSettings(handleWriteSoundSettings());
            }
        });

        binding.fragmentSettingsWarningSoundsSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                deviceViewModel.writeSoundSettings(handleWriteSoundSettings());
            }
        });
        binding.fragmentSettingsRestartLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceViewModel.restartLock();
            }
        });
        binding.fragmentSettingsTriggerSignalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceViewModel.triggerSignalSound();

            }
        });
        // Reads byte 0, so the array needs at least one byte. INVISIBLE, unlike GONE, keeps the
        // buttons' space in the layout.
        deviceViewModel.getFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<byte[]>() {
            @Override
            public void onChanged(byte[] version) {
                if (version[0] >= MISC_CONTROL_MIN_VERSION) {
                    binding.fragmentSettingsTriggerSignalBtn.setVisibility(View.VISIBLE);
                    binding.fragmentSettingsRestartLockBtn.setVisibility(View.VISIBLE);
                } else {
                    binding.fragmentSettingsTriggerSignalBtn.setVisibility(View.INVISIBLE);
                    binding.fragmentSettingsRestartLockBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // settings widgets are only enabled while authenticated
        final boolean authenticated = deviceViewModel.isAuthenticated().getValue();
        // Applies the authentication state known at creation; later changes arrive through
        // onStateChanged.
        setSettingsEnable(authenticated);
        return binding.getRoot();
    }

    @Override
    public void onStop() {
        // The listener is removed on stop and added again in onResume, so connection-state
        // callbacks do not reach the fragment while it is stopped.
        super.onStop();
        ((MainActivity) getActivity()).unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).registerListener(this);
    }

    @Override
    public void onStateChanged(ConnectionState connectionState) {
        // Only AUTHENTICATED and DISCONNECTED change the widgets; any other state leaves them
        // enabled or disabled as they were.
        switch (connectionState) {
            case AUTHENTICATED:
                setSettingsEnable(true);
                break;
            case DISCONNECTED:
                setSettingsEnable(false);
                break;
        }
    }

    /**
     * Builds the alarm byte from one bit at position alarmSens + 1, plus 1 for silent alarm and 32
     * for pre-alarm. For example, alarmSens 2 with pre-alarm on gives 8 + 32 = 40 (0x28), which
     * the alarm observer decodes back to pre-alarm on and level 2. Level 3 gives 16, so the
     * sensitivity bit never reaches the pre-alarm bit at 32.
     */
    private byte getAlarmSettingsInput() {
        int silentAlarmBit = binding.fragmentSilentAlarmSw.isChecked() ? 1 : 0;
        int preAlarmBit = binding.fragmentPreAlarmSw.isChecked() ? 32 : 0;
        return (byte) ((int) Math.pow(2, alarmSens + 1) + silentAlarmBit + preAlarmBit);
    }

    /**
     * Shows or hides all alarm sub-settings together; GONE removes them from the layout while the
     * alarm is off.
     */
    private void setAlarmSettingsVisibility(boolean alarmActivated) {
        if (alarmActivated) {
            binding.fragmentPreAlarmSw.setVisibility(View.VISIBLE);
            binding.fragmentSilentAlarmSw.setVisibility(View.VISIBLE);
            binding.fragmentSettingsAlarmSensSb.setVisibility(View.VISIBLE);
            binding.fragmentSettingsAlarmSensibilityDescriptionHighTv.setVisibility(View.VISIBLE);
            binding.fragmentSettingsAlarmSensibilityDescriptionLowTv.setVisibility(View.VISIBLE);
            binding.fragmentSettingsAlarmSensTv.setVisibility(View.VISIBLE);
            binding.fragmentSettingsPreAlarmTv.setVisibility(View.VISIBLE);
            binding.fragmentSettingsSilentAlarmTv.setVisibility(View.VISIBLE);
        } else {
            binding.fragmentPreAlarmSw.setVisibility(View.GONE);
            binding.fragmentSilentAlarmSw.setVisibility(View.GONE);
            binding.fragmentSettingsAlarmSensSb.setVisibility(View.GONE);
            binding.fragmentSettingsAlarmSensibilityDescriptionHighTv.setVisibility(View.GONE);
            binding.fragmentSettingsAlarmSensibilityDescriptionLowTv.setVisibility(View.GONE);
            binding.fragmentSettingsAlarmSensTv.setVisibility(View.GONE);
            binding.fragmentSettingsPreAlarmTv.setVisibility(View.GONE);
            binding.fragmentSettingsSilentAlarmTv.setVisibility(View.GONE);

        }
    }

    /**
     * Enables or disables every interactive control in one place; switches keep their checked
     * state while disabled.
     */
    private void setSettingsEnable(boolean enabled) {
        binding.fragmentSettingsAlarmSw.setEnabled(enabled);
        binding.fragmentPreAlarmSw.setEnabled(enabled);
        binding.fragmentSilentAlarmSw.setEnabled(enabled);
        binding.fragmentSettingsAlarmSensSb.setEnabled(enabled);
        binding.fragmentSettingsWarningSoundsSw.setEnabled(enabled);
        binding.fragmentSettingsSoundUnlockingSw.setEnabled(enabled);
        binding.fragmentSettingsSoundLockingSw.setEnabled(enabled);
        binding.fragmentSettingsTriggerSignalBtn.setEnabled(enabled);
        binding.fragmentSettingsRestartLockBtn.setEnabled(enabled);
    }

    /**
     * Maps the three switch states to the sound code, the inverse of the getSound observer. Of the
     * eight combinations, the final else is reached only for locking off with unlocking and
     * warning on, which is 7. The code is returned as a single-byte array.
     */
    private byte[] handleWriteSoundSettings() {
        if (binding.fragmentSettingsSoundLockingSw.isChecked() && binding.fragmentSettingsSoundUnlockingSw.isChecked() && binding.fragmentSettingsWarningSoundsSw.isChecked()) {
            return new byte[]{6};
        } else if (!binding.fragmentSettingsSoundLockingSw.isChecked() && !binding.fragmentSettingsSoundUnlockingSw.isChecked() && !binding.fragmentSettingsWarningSoundsSw.isChecked()) {
            return new byte[]{3};
        } else if (binding.fragmentSettingsSoundLockingSw.isChecked() && !binding.fragmentSettingsSoundUnlockingSw.isChecked() && binding.fragmentSettingsWarningSoundsSw.isChecked()) {
            return new byte[]{0};
        } else if (!binding.fragmentSettingsSoundLockingSw.isChecked() && !binding.fragmentSettingsSoundUnlockingSw.isChecked() && binding.fragmentSettingsWarningSoundsSw.isChecked()) {
            return new byte[]{1};
        } else if (binding.fragmentSettingsSoundLockingSw.isChecked() && !binding.fragmentSettingsSoundUnlockingSw.isChecked() && !binding.fragmentSettingsWarningSoundsSw.isChecked()) {
            return new byte[]{2};
        } else if (!binding.fragmentSettingsSoundLockingSw.isChecked() && binding.fragmentSettingsSoundUnlockingSw.isChecked() && !binding.fragmentSettingsWarningSoundsSw.isChecked()) {
            return new byte[]{4};
        } else if (binding.fragmentSettingsSoundLockingSw.isChecked() && binding.fragmentSettingsSoundUnlockingSw.isChecked() && !binding.fragmentSettingsWarningSoundsSw.isChecked()) {
            return new byte[]{5};
        } else {
            return new byte[]{7};
        }
    }
}
