/*
 * Holds the scan results whose advertised name equals one target name and publishes each newly
 * seen device once as its value. Scan callbacks feed it through deviceDiscovered.
 * bluetoothDisabled resets it, so the same devices can be reported again.
 */
package de.soltemex.ishareit.view_model;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import de.soltemex.ishareit.bluetooth.BleDevice;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Wrapper for livedata object
 */
public class DevicesLiveData extends LiveData<BleDevice> {

    private static final String LOG_TAG = DevicesLiveData.class.getCanonicalName();

    /**
     * List of devices.
     */
    private final List<BleDevice> devices;
    private BleDevice filteredDevice;
    private String deviceName;

    DevicesLiveData(String deviceName) {
        devices = new ArrayList<>();
        filteredDevice = null;
        this.deviceName = deviceName;
    }

    @MainThread
    synchronized void bluetoothDisabled() {
        devices.clear();
        filteredDevice = null;
        // Observers get null, which marks that the list was emptied.
        postValue(null);
    }

    @MainThread
    synchronized void deviceDiscovered(@NonNull final ScanResult result) {
        final BleDevice device = new BleDevice(result);
        // Duplicates are detected by BleDevice equality; a repeat sighting is dropped without
        // updating the stored entry.
        if (!devices.contains(device)) {
            devices.add(device);
            device.update(result);

            //only want to send one discovered device at a time.
            postValue(device);
        }
    }

    @MainThread
    synchronized boolean matchesName(final String inAdvertisement) {
        // With no target name nothing matches, so no device is ever reported.
        if (deviceName == null) {
            return false;
        }
        return deviceName.equals(inAdvertisement);
    }
}
