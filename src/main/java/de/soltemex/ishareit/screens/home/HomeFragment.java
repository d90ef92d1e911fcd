/*
 * Shows the connected BLE device's name, address, token, battery level, firmware and hardware
 * versions and the app version, and lets the user open or close the device. The view model comes
 * from the activity scope, so it is the same instance that other fragments of that activity
 * obtain. Creating the view asks the view model to read device info and enable button-state and
 * alarm notifications, then observes its LiveData to update texts and button visibility. Clicks go
 * back to the view model's open() and close().
 */
package de.soltemex.ishareit.screens.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import de.soltemex.ishareit.bluetooth.BleDevice;
import de.soltemex.ishareit.bluetooth.ButtonState;
import de.soltemex.ishareit.common.App;
import de.soltemex.ishareit.databinding.FragmentHomeBinding;
import de.soltemex.ishareit.view_model.DeviceViewModel;

public class HomeFragment extends Fragment {
    private static final String LOG_TAG = HomeFragment.class.getName();
    /**
     * Activity-scoped, so state and BLE calls are shared with other screens hosted by the same
     * activity.
     */
    DeviceViewModel deviceViewModel;
    FragmentHomeBinding binding;
    /**
     * Fetched once in onCreate from App; onCreateView reads its name and address, so onCreate must
     * run first.
     */
    BleDevice bleDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        bleDevice = App.getBleDevice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        binding.fragmentHomeDeviceNameTv.setText(bleDevice.getName());
        binding.fragmentHomeMacAddressTv.setText(bleDevice.getAddress());
        binding.fragmentHomeDeviceTokenTv.setText("device token:\n" + App.getDeviceToken());

        // The reads and notifications start before the observers are attached. Values that arrive
        // later still reach the observers below, because LiveData hands its latest value to an
        // observer when it becomes active.
        deviceViewModel.readDeviceInfo();
        deviceViewModel.enableButtonStateNotification();
        deviceViewModel.enableAlarmNotification();
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // the binding they write to goes away.
        deviceViewModel.getBatteryLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer batteryLevel) {
                binding.fragmentHomeBatteryLevelTv.setText(batteryLevel + "%");

            }
        });
        deviceViewModel.getButtonState().observe(getViewLifecycleOwner(), new Observer<ButtonState>() {
            @Override
            public void onChanged(ButtonState state) {
                Log.d(LOG_TAG, "onChanged: " + state);
                // The single main button always offers the opposite of the reported state: OPEN
                // labels it "CLOSE" and CLOSE labels it "OPEN". UNDEFINED hides it and shows
                // separate open and close buttons, because without a known state the toggle has no
                // direction.
                switch (state) {
                    case OPEN:
                        binding.fragmentHomeBtn.setText("CLOSE");
                        binding.fragmentHomeBtn.setVisibility(View.VISIBLE);
                        binding.fragmentHomeUndefinedCloseBtn.setVisibility(View.GONE);
                        binding.fragmentHomeUndefinedOpenBtn.setVisibility(View.GONE);
                        break;
                    case CLOSE:
                        binding.fragmentHomeBtn.setText("OPEN");
                        binding.fragmentHomeBtn.setVisibility(View.VISIBLE);
                        binding.fragmentHomeUndefinedCloseBtn.setVisibility(View.GONE);
                        binding.fragmentHomeUndefinedOpenBtn.setVisibility(View.GONE);
                        break;
                    case UNDEFINED:
                        binding.fragmentHomeBtn.setVisibility(View.GONE);
                        binding.fragmentHomeUndefinedCloseBtn.setVisibility(View.VISIBLE);
                        binding.fragmentHomeUndefinedOpenBtn.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        deviceViewModel.getFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<byte[]>() {
            @Override
            public void onChanged(byte[] firmwareVersion) {
                // The array needs at least four bytes. Byte 0 and byte 3 form the firmware
                // version, byte 2 is the hardware version, and byte 1 is not shown. For example
                // {2, 0, 1, 5} shows "2.5" and "1". The build byte prints unsigned, the others signed.
                binding.fragmentHomeFirmwareVersionTv
                        .setText("firmware version: " + firmwareVersion[0] + "." + (firmwareVersion[3] & 0xFF));
                binding.fragmentHomeHardwareVersionTv
                        .setText("hardware version: " + firmwareVersion[2]);

            }
        });

        binding.fragmentHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "onClick: " + deviceViewModel.getButtonState().getValue());

                // Acts on the view model's current state rather than on the label. UNDEFINED
                // matches no case, so a click in that state does nothing; the button is hidden in
                // that state.
                switch (deviceViewModel.getButtonState().getValue()) {
                    case OPEN:
                        deviceViewModel.close();
                        break;
                    case CLOSE:
                        deviceViewModel.open();
                        break;
                }
            }
        });

        // These two buttons are visible only in the UNDEFINED state, and each sends a fixed
        // command whatever the state.
        binding.fragmentHomeUndefinedOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceViewModel.open();
            }
        });
        binding.fragmentHomeUndefinedCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceViewModel.close();
            }
        });

        binding.fragmentHomeAppVersion.setText("version: " + App.getAppVersion(getContext()));
        return binding.getRoot();
    }

}
