/*
 * Checks the server for newer lock firmware, downloads the package and flashes it over Bluetooth
 * with the Nordic DFU library. onCreateView asks UseCaseFirmwareUpdate for info by device name,
 * and onFirmwareInfoFetched compares the server version with the one the view model reported, then
 * shows either the download or the start button. A finished download and the start button both
 * call createBonding with this fragment as SuccessCallback, and onRequestCompleted then launches
 * DfuService with the zip in file. DFU callbacks drive the progress views, and a completed update
 * removes the bond and reconnects; AUTHENTICATED from MainActivity triggers a device info read.
 */
package de.soltemex.ishareit.screens.firmware_update;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.soltemex.ishareit.R;
import de.soltemex.ishareit.bluetooth.BleDevice;
import de.soltemex.ishareit.bluetooth.dfu.DfuService;
import de.soltemex.ishareit.common.App;
import de.soltemex.ishareit.databinding.FragmentFirmwareUpdateBinding;
import de.soltemex.ishareit.network.Firmware;
import de.soltemex.ishareit.network.UseCaseFirmwareUpdate;
import de.soltemex.ishareit.screens.ConnectionState;
import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.utils.Network;
import de.soltemex.ishareit.view_model.DeviceViewModel;

import java.io.File;

import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class FirmwareUpdateFragment extends Fragment implements UseCaseFirmwareUpdate.Listener, DfuProgressListener, SuccessCallback, MainActivity.ConnectionStateListener {

    private static final String LOG_TAG = FirmwareUpdateFragment.class.getCanonicalName();
    FragmentFirmwareUpdateBinding binding;
    UseCaseFirmwareUpdate useCaseFirmwareUpdate;
    DeviceViewModel deviceViewModel;
    /**
     * Set only in the out-of-date branch of onFirmwareInfoFetched; the download button reads its
     * URL.
     */
    Firmware firmware;
    /**
     * Local package path in the app's files directory, set by onFirmwareInfoFetched or
     * onFirmwareFileFetched and read by onRequestCompleted.
     */
    File file;
    /**
     * The major byte times 1000 plus the unsigned build byte, e.g. bytes[0]=1, bytes[3]=12 gives
     * 1012, so that 1.12 is newer than 1.9.
     */
    int firmwareVersionAndBuildNumber;
    /**
     * Taken from App once in onCreate; its name keys the info request and its address targets the
     * DFU.
     */
    BleDevice bleDevice;
    DfuServiceInitiator starter;
    /**
     * Last percent from onProgressChanged; it is only logged when the device disconnects.
     */
    int dfuProgress = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added here and again in onResume, and removed in onStop.
        useCaseFirmwareUpdate = new UseCaseFirmwareUpdate(getActivity().getApplication());
        useCaseFirmwareUpdate.registerListener(this);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        bleDevice = App.getBleDevice();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFirmwareUpdateBinding.inflate(inflater, container, false);

        // Sent on every view creation. The reply may arrive before the version observer below has
        // run, and onFirmwareInfoFetched allows for that.
        useCaseFirmwareUpdate.getInfo(bleDevice.getName());

        deviceViewModel.getFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<byte[]>() {
            @Override
            public void onChanged(byte[] bytes) {
                // Expects at least four bytes: byte 0 is the major version, byte 2 the hardware
                // and byte 3 the build. The build is read unsigned, so (byte) 200 shows as 200,
                // not -56.
                binding.fragmentFirmwareVersionTv.setText("firmware version: " + bytes[0] + "." + (bytes[3] & 0xFF));
                binding.fragmentFirmwareHardwareVersionTv.setText("hardware version: " + bytes[2]);
                firmwareVersionAndBuildNumber = bytes[0] * 1000 + (bytes[3] & 0xFF);
            }
        });

        // Routes the DFU callbacks below to this fragment.
        DfuServiceListenerHelper.registerProgressListener(getContext(), this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the notification channel for android 8 or newer
            DfuServiceInitiator.createDfuNotificationChannel(getContext());
        }

        binding.fragmentFirmwareUpdateDonwloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firmware is set in the same branch of onFirmwareInfoFetched that makes this
                // button visible.
                Log.d(LOG_TAG, "onClick: " + firmware.getUrl());
                binding.progressBar.setVisibility(View.VISIBLE);
                // Disabled for the whole request so a second tap cannot start another download;
                // onError enables it again.
                binding.fragmentFirmwareUpdateDonwloadBtn.setEnabled(false);
                binding.fragmentFirmwareUpdateDonwloadBtn.setText("Downloading file...");
                useCaseFirmwareUpdate.getFile(firmware.getUrl());
            }
        });

        binding.fragmentFirmwareUpdateStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bonding is only tried while connected; success arrives in onRequestCompleted.
                if (deviceViewModel.isConnected()) {
                    binding.fragmentFirmwareUpdateStartBtn.setEnabled(false);
                    binding.fragmentFirmwareUpdateStartBtn.setText("Beginning dfu update...");
                    binding.progressBar.setVisibility(View.VISIBLE);
                    deviceViewModel.createBonding(FirmwareUpdateFragment.this);
                } else {
                    showNotConnectedSnackbar();
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * Paired with onStop: while stopped, the fragment gets no use case, DFU or connection
     * callbacks, and it gets them again after onResume. The cast requires the host activity to be
     * MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // register listener in case the fragment restarts
        useCaseFirmwareUpdate.registerListener(this);
        DfuServiceListenerHelper.registerProgressListener(getContext(), this);
        ((MainActivity) getActivity()).registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregister listener in case the fragment stops
        useCaseFirmwareUpdate.unregisterListener(this);
        DfuServiceListenerHelper.unregisterProgressListener(getContext(), this);
        ((MainActivity) getActivity()).unregisterListener(this);
    }

    // After bonding and connecting successfully the update can be started
    @Override
    public void onRequestCompleted(BluetoothDevice device) {
        // Hidden so the update cannot be started twice while DFU runs.
        binding.fragmentFirmwareUpdateStartBtn.setVisibility(View.INVISIBLE);
        binding.fragmentFirmwareUpdateStateTv.setText("Start firmware update");

        // Init the update process
        starter = new DfuServiceInitiator(bleDevice.getAddress())
                .setDeviceName(bleDevice.getName())
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(6)
                .setZip(file.getAbsolutePath());
        // The target sends a packet receipt notification every 6 packets. bleDevice, not the
        // device argument, supplies the address and name, and file is set by both paths that start
        // bonding.
        starter.start(getContext(), DfuService.class);
    }

    // If we have the firmware info perform checks if an update is avaiable
    @Override
    public void onFirmwareInfoFetched(Firmware firmware) {

        // A null URL means no update is offered, so the version check and file lookup are skipped.
        if (firmware.getUrl() == null) {
            binding.fragmentFirmwareUpdateStateTv.setText("Currently there is no update available!");
            binding.progressBar.setVisibility(View.INVISIBLE);
            return;
        }

        // A server version of "1.12" becomes 1*1000 + 12 = 1012 and is compared with
        // firmwareVersionAndBuildNumber: a device at 1.12 is up to date, and one at 1.9 (1009) is
        // not. If the view model has no version yet, the update is offered. The version needs at
        // least two dot-separated integers.
        String[] version = firmware.getVersion().split("\\.");
        if (deviceViewModel.getFirmwareVersion().getValue() != null
                && Integer.parseInt(version[0]) * 1000 + Integer.parseInt(version[1]) <= firmwareVersionAndBuildNumber) {
            binding.fragmentFirmwareUpdateStateTv.setText("Your firmware is up to date!");
            binding.progressBar.setVisibility(View.INVISIBLE);
        } else {

            this.firmware = firmware;

            binding.fragmentFirmwareUpdateStateTv.setText("Your firmware is out of date!");
            binding.progressBar.setVisibility(View.INVISIBLE);

            // storing the firmware file under a file name that is equal to the name in the download link
            String fileNameSplitUp[] = firmware.getUrl().split("/");
            // For example, a URL ending in /fw/pkg.zip gives pkg.zip.
            String fileName = fileNameSplitUp[fileNameSplitUp.length - 1];
            file = new File(getContext().getFilesDir(), fileName);

            // Check if the firmware file is already on the phone
            if (file.exists()) {
                // Already downloaded, so the download is skipped and the update can start at once.
                binding.fragmentFirmwareUpdateStartBtn.setVisibility(View.VISIBLE);
            } else {
                binding.fragmentFirmwareUpdateDonwloadBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    // As soon as we have succesfully fetched the file, we need to check if the device is already connected
    @Override
    public void onFirmwareFileFetched(String fileName) {

        // Same folder as in onFirmwareInfoFetched. Bonding starts right away, so a successful
        // download leads straight into the update without pressing start.
        file = new File(getContext().getFilesDir(), fileName);
        if (deviceViewModel.isConnected()) {
            deviceViewModel.createBonding(FirmwareUpdateFragment.this);
        } else {
            showNotConnectedSnackbar();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The request is over: a failed download can be tried again.
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.fragmentFirmwareUpdateDonwloadBtn.setEnabled(true);
        binding.fragmentFirmwareUpdateDonwloadBtn.setText("Download update");
        // The server answers 400 for a device it does not know. Other client errors are a
        // ServerError too and get its toast below.
        if (error instanceof ClientError && error.networkResponse.statusCode == 400) {
            binding.fragmentFirmwareUpdateStateTv.setText("Device is not listed in our system!");

        } else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            // In Volley, NoConnectionError extends NetworkError, so it has to be caught here,
            // before the NetworkError branch, to get this message.
            Toast.makeText(getActivity(), "Error: Timeout!", Toast.LENGTH_SHORT).show();

        } else if (error instanceof ServerError) {
            Toast.makeText(getActivity(), "Error: Server could not be found!", Toast.LENGTH_SHORT).show();

        } else if (error instanceof NetworkError) {
            Toast.makeText(getActivity(), "Error: No network connection!", Toast.LENGTH_SHORT).show();

        } else if (error instanceof ParseError) {
            Toast.makeText(getActivity(), "Error: Parsing invalid", Toast.LENGTH_SHORT).show();

        } else if (error instanceof AuthFailureError) {
            Toast.makeText(getActivity(), Network.parseVolleyError(error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Some error occurred, plaese try again later!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        Log.d(LOG_TAG, "onDeviceConnecting: ");
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        Log.d(LOG_TAG, "onDeviceConnected: ");
    }

    @Override
    public void onDfuProcessStarting(@NonNull String deviceAddress) {
        Log.d(LOG_TAG, "onDfuProcessStarting: ");
        // Both buttons are hidden once the DFU service begins; only the abort or error callbacks
        // bring the start button back.
        binding.fragmentFirmwareUpdateDonwloadBtn.setVisibility(View.INVISIBLE);
        binding.fragmentFirmwareUpdateStartBtn.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDfuProcessStarted(@NonNull String deviceAddress) {
        binding.fragmentFirmwareUpdateStateTv.setText("Firmware update started");
    }

    @Override
    public void onEnablingDfuMode(@NonNull String deviceAddress) {
        Log.d(LOG_TAG, "onEnablingDfuMode: ");
    }

    @Override
    public void onProgressChanged(@NonNull String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        binding.fragmentFirmwareUpdateStateTv.setText("Transfer packets...");
        // The bar is shown on the first progress event, and percent is taken as-is from the
        // library.
        binding.dfuProgressBar.setVisibility(View.VISIBLE);
        binding.dfuProgressBar.setProgress(percent);
        dfuProgress = percent;
    }

    @Override
    public void onFirmwareValidating(@NonNull String deviceAddress) {
        Log.d(LOG_TAG, "onFirmwareValidating: ");
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        // dfuProgress shows how far the transfer got before the link dropped.
        Log.d(LOG_TAG, "onDeviceDisconnecting: " + dfuProgress);

    }

    @Override
    public void onDeviceDisconnected(@NonNull String deviceAddress) {
        Log.d(LOG_TAG, "onDeviceDisconnected: ");
    }

    @Override
    public void onDfuCompleted(@NonNull String deviceAddress) {
        Log.d(LOG_TAG, "onDfuCompleted: ");
        binding.dfuProgressBar.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.fragmentFirmwareCheckIv.setVisibility(View.VISIBLE);
        binding.fragmentFirmwareUpdateStateTv.setText("Firmware update completed!");
        // Removes the bond made before the update, then reconnects; once MainActivity reports
        // AUTHENTICATED, onStateChanged reads device info again.
        deviceViewModel.removeBonding();
        deviceViewModel.reconnect();
    }

    @Override
    public void onDfuAborted(@NonNull String deviceAddress) {
        binding.fragmentFirmwareUpdateStateTv.setText("Firmware update aborted!");
        binding.dfuProgressBar.setVisibility(View.INVISIBLE);
        // The start button returns and file is kept, so the update can be retried without
        // downloading again.
        binding.fragmentFirmwareUpdateStartBtn.setVisibility(View.VISIBLE);
        binding.fragmentFirmwareUpdateStartBtn.setEnabled(true);
    }

    @Override
    public void onError(@NonNull String deviceAddress, int error, int errorType, String message) {
        Log.e(LOG_TAG, "onError: " + message + "\nerror code: " + error + "\nerror type: " + errorType + "\nmessage: " + message);
        binding.fragmentFirmwareUpdateStateTv.setText("Firmware update failed!");
        binding.dfuProgressBar.setVisibility(View.INVISIBLE);
        // Same recovery as an abort: the start button is shown and enabled for a retry.
        binding.fragmentFirmwareUpdateStartBtn.setVisibility(View.VISIBLE);
        binding.fragmentFirmwareUpdateStartBtn.setEnabled(true);
    }

    @Override
    public void onStateChanged(ConnectionState connectionState) {
        // Only AUTHENTICATED is acted on; every other state is ignored here.
        switch (connectionState) {
            case AUTHENTICATED:
                deviceViewModel.readDeviceInfo();
                break;
        }
    }
    private void showNotConnectedSnackbar() {
        Snackbar deviceNoConnectedSnackbar = Snackbar.make(binding.getRoot(), "Device not connected!", Snackbar.LENGTH_LONG);
        // Red background, the same color MainActivity uses for the alarm snackbar.
        deviceNoConnectedSnackbar.getView().setBackgroundColor(getResources().getColor(R.color.milano_red));
        deviceNoConnectedSnackbar.show();
    }



}
