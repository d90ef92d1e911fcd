/*
 * Runs a low-latency BLE scan over all nearby devices and passes on only those whose advertised
 * name equals the name set through setDeviceName. Matches go to a DevicesLiveData, and
 * ScannerStateLiveData tracks whether a scan is running and whether anything was found.
 * setDeviceName has to be called before startScan, because the scan callback reads
 * devicesLiveData, which is null until then.
 */
package de.soltemex.ishareit.view_model;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class ScannerViewModel extends ViewModel {

    private static final String LOG_TAG = ScannerViewModel.class.getCanonicalName();

    private String deviceName;

    /**
     * Keeps track of the overall state of the scanner.
     */
    private final ScannerStateLiveData scannerStateLiveData = new ScannerStateLiveData(true, true);
    /**
     * LiveData of the discovered devices matching the device name.
     */
    private DevicesLiveData devicesLiveData;

    /**
     * A scan callback is used to notify scan events.
     */
    private final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(final int callbackType, @NonNull final ScanResult result) {
            // A device without a name never matches, since matchesName returns false for a null
            // argument.
            if (devicesLiveData.matchesName(result.getDevice().getName())) {
                devicesLiveData.deviceDiscovered(result);

                scannerStateLiveData.recordFound();
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
            // TODO This should be handled
            scannerStateLiveData.scanningStopped();
        }
    };

    public DevicesLiveData getDevices() {
        return devicesLiveData;
    }

    public ScannerStateLiveData getScannerState() {
        return scannerStateLiveData;
    }


    public void startScan() {

        if (scannerStateLiveData.isScanning()) {
            return;
        }

        final ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // A null filter list scans every device; filtering by name happens in the callback.
        scanner.startScan(null, settings, scanCallback);

        // Update the UI
        scannerStateLiveData.scanningStarted();
    }

    public void stopScan() {
        // Does nothing unless a scan is running and Bluetooth is reported enabled; otherwise the
        // state is left unchanged.
        if (scannerStateLiveData.isScanning() && scannerStateLiveData.isBluetoothEnabled()) {
            final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            scanner.stopScan(scanCallback);
            scannerStateLiveData.scanningStopped();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopScan();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        // A new LiveData replaces the old one, so observers must fetch getDevices again after the
        // name changes.
        devicesLiveData = new DevicesLiveData(deviceName);
    }
}
