package de.soltemex.ishareit.view_model;

import androidx.lifecycle.LiveData;

/**
 * State of the scanner: whether a scan runs, whether Bluetooth and location were on when it was
 * made, and whether a matching lock was found.
 */
public class ScannerStateLiveData extends LiveData<ScannerStateLiveData> {
    private boolean scanningStarted;
    private boolean hasRecords;
    private final boolean bluetoothEnabled;
    private final boolean locationEnabled;

    ScannerStateLiveData(final boolean bluetoothEnabled, final boolean locationEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
        this.locationEnabled = locationEnabled;
        postValue(this);
    }

    void scanningStarted() {
        scanningStarted = true;
        postValue(this);
    }

    void scanningStopped() {
        scanningStarted = false;
        postValue(this);
    }

    void recordFound() {
        hasRecords = true;
        postValue(this);
    }

    public boolean isScanning() {
        return scanningStarted;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }
}
