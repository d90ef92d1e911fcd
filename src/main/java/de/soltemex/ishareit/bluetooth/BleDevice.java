package de.soltemex.ishareit.bluetooth;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * A lock found by the scanner. Two results of the same device are equal, whatever they advertise.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private String name;

    public BleDevice(@NonNull final ScanResult scanResult) {
        device = scanResult.getDevice();
        update(scanResult);
    }

    /**
     * Takes the name from the advertisement, or the device's own name if it advertises none.
     */
    public void update(@NonNull final ScanResult scanResult) {
        final ScanRecord record = scanResult.getScanRecord();
        name = record != null && record.getDeviceName() != null ? record.getDeviceName() : device.getName();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleDevice && device.getAddress().equals(((BleDevice) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }
}
