/*
 * Drives the setup step that finds a BLE device and connects to it. When the view is created it
 * asks for fine location permission. A grant starts a scan through the activity-scoped
 * ScannerViewModel, and the first device the scanner publishes stops the scan and is passed to
 * DeviceViewModel.connect. Connection progress comes back through MainActivity's
 * ConnectionStateListener callback, which updates the status text, shows a reconnect button on
 * disconnect, and on AUTHENTICATED stores the device and token in App and switches the menu to
 * home. The host must be MainActivity, since the lifecycle hooks cast the context to it.
 */
package de.soltemex.ishareit.screens.setup.connect;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import de.soltemex.ishareit.R;
import de.soltemex.ishareit.bluetooth.BleDevice;
import de.soltemex.ishareit.common.App;
import de.soltemex.ishareit.databinding.FragmentBleConnectBinding;
import de.soltemex.ishareit.screens.ConnectionState;
import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.utils.Ble;
import de.soltemex.ishareit.view_model.DeviceViewModel;
import de.soltemex.ishareit.view_model.ScannerStateLiveData;
import de.soltemex.ishareit.view_model.ScannerViewModel;

/**
 * Scan for ble ISHAREIT service and connected to it if found.
 */
public class BleConnectFragment extends Fragment implements Observer<ScannerStateLiveData>, MainActivity.ConnectionStateListener {
    private static final String LOG_TAG = BleConnectFragment.class.getName();
    /**
     * Ties the location permission request in onCreateView to its result in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_LOCATION_REQUEST_CODE = 667;
    /**
     * Both view models come from requireActivity(), so they are shared with other fragments of
     * MainActivity rather than owned by this fragment.
     */
    ScannerViewModel scannerViewModel;
    DeviceViewModel deviceViewModel;
    FragmentBleConnectBinding binding;
    BleConnectFragmentArgs args;
    /**
     * Set when the scanner publishes a device. The reconnect button reuses it, and AUTHENTICATED
     * stores it in App.
     */
    BleDevice currentDevice;
    /**
     * Holds the pending scan timeout, so that startScan can cancel an earlier one before posting a
     * new one.
     */
    private final Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromBundle throws IllegalArgumentException if deviceName or deviceToken is missing or
        // null, so the fragment cannot be created without both.
        args = BleConnectFragmentArgs.fromBundle(getArguments());
        ((MainActivity) getContext()).registerListener(this);

        Log.d(LOG_TAG, "token " + args.getDeviceToken());
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        scannerViewModel = new ViewModelProvider(requireActivity()).get(ScannerViewModel.class);
        // The scanner gets the device name from the navigation arguments before any scan is
        // started.
        scannerViewModel.setDeviceName(args.getDeviceName());
        // The observer is bound to the activity's lifecycle, and its onChanged does nothing with
        // the state.
        scannerViewModel.getScannerState().observe(requireActivity(), this);
    }

    @Override
    public void onResume() {
        // onStop unregisters the listener, so it is registered again each time the fragment
        // resumes and state changes reach the UI again.
        super.onResume();
        ((MainActivity) getContext()).registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getContext()).unregisterListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request is handled. A denial, or an empty result from a cancelled
        // request, leaves the scan unstarted and the screen unchanged.
        switch (requestCode) {
            case MY_PERMISSION_LOCATION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBleConnectBinding.inflate(inflater, container, false);

        // The request is made on every view creation. Scanning starts only from the permission
        // result or from the rescan button.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_LOCATION_REQUEST_CODE);

        binding.fragmentBleConnectReScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        binding.fragmentBleConnectBackToQrCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping inclusively up to QRScanFragment and then navigating to it leaves a new
                // QRScanFragment instance on top of the back stack.
                Navigation.findNavController(v).popBackStack(R.id.QRScanFragment, true);
                Navigation.findNavController(v).navigate(R.id.QRScanFragment);
            }
        });
        binding.fragmentBleConnectReBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the last device the scanner found and shows the progress indicator
                // until the next state callback arrives.
                deviceViewModel.connect(currentDevice);
                binding.fragmentBleConnectProgress.setVisibility(View.VISIBLE);
                binding.fragmentBleConnectReBtn.setVisibility(View.INVISIBLE);
            }
        });

        // LiveData delivers its current value to a new observer. If the view is recreated after a
        // device was found, this callback runs again and reconnects to that device.
        scannerViewModel.getDevices().observe(getViewLifecycleOwner(), new Observer<BleDevice>() {
            @Override
            public void onChanged(BleDevice bleDevice) {
                binding.fragmentBleConnectStateTv.setText("I SHARE IT FOUND!\nTry to connect...");
                // The scan is stopped before connecting, so only the first match is used.
                scannerViewModel.stopScan();
                currentDevice = bleDevice;
                deviceViewModel.connect(bleDevice);
            }
        });
        return binding.getRoot();
    }

    private void startScan() {
        // Both Bluetooth and location services must be on. Otherwise no scan runs, and the user
        // gets the rescan and back buttons.
        if (Ble.isBleEnabled() && Ble.isLocationEnabled(getContext())) {
            scannerViewModel.startScan();
            binding.fragmentBleConnectStateTv.setText("Scan for I SHARE IT");
            binding.fragmentBleConnectProgress.setVisibility(View.VISIBLE);
            binding.fragmentBleConnectReScanBtn.setVisibility(View.INVISIBLE);
            binding.fragmentBleConnectBackToQrCodeBtn.setVisibility(View.INVISIBLE);
        } else {
            Log.d(LOG_TAG, "startScan: ble not enabled or location");
            binding.fragmentBleConnectStateTv.setText("Location or Bluetooth is not enabled!");
            binding.fragmentBleConnectProgress.setVisibility(View.INVISIBLE);
            binding.fragmentBleConnectReScanBtn.setVisibility(View.VISIBLE);
            binding.fragmentBleConnectBackToQrCodeBtn.setVisibility(View.VISIBLE);
        }

        // The timeout is posted in both branches. After 5000 ms it stops the scan and shows the
        // not-found state if no device was delivered. A rescan cancels the earlier timeout.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scannerViewModel.stopScan();
                // A non-null devices value means a device was published at some point, so the
                // not-found state is shown only if no scan has ever matched.
                if (scannerViewModel.getDevices().getValue() == null) {
                    Log.d(LOG_TAG, "scan stopped no i share it found");
                    binding.fragmentBleConnectStateTv.setText("I SHARE IT NOT FOUND!");
                    binding.fragmentBleConnectProgress.setVisibility(View.INVISIBLE);
                    binding.fragmentBleConnectReScanBtn.setVisibility(View.VISIBLE);
                    binding.fragmentBleConnectBackToQrCodeBtn.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
    }

    @Override
    public void onChanged(ScannerStateLiveData scannerStateLiveData) {
    }

    @Override
    public void onStateChanged(ConnectionState state) {
        switch (state) {
            case CONNECTING:
                binding.fragmentBleConnectStateTv.setText("I SHARE IT FOUND!\nConnecting...");
                break;
            case INITIALIZING:
                binding.fragmentBleConnectStateTv.setText("I SHARE IT FOUND!\nRead services...");
                break;
            case READY:
                binding.fragmentBleConnectStateTv.setText("I SHARE IT FOUND!\nConnected!");
                break;
            case DISCONNECTED:
                binding.fragmentBleConnectStateTv.setText("I SHARE IT FOUND!\nDisconnected!");
                binding.fragmentBleConnectProgress.setVisibility(View.INVISIBLE);
                binding.fragmentBleConnectReBtn.setVisibility(View.VISIBLE);
                break;
            case AUTHENTICATED:
                // Stores the connected device and the token from the arguments for later screens,
                // then selects the home menu item on MainActivity.
                App.setBleDevice(currentDevice);
                App.setDeviceToken(args.getDeviceToken());
                ((MainActivity) getContext()).setSelectedItem(R.id.menu_home);
                break;
        }
    }
}
