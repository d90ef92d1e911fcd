/*
 * Sorts incoming BLE data by length alone. A value of exactly 16 bytes goes to
 * onChallengeReceived, which subclasses supply. Any other size goes to the library's
 * onInvalidDataReceived.
 */
package de.soltemex.ishareit.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

public abstract class SharingAuthDataCallback implements ProfileDataCallback, SharingAuthCallback {

    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        parse(device, data);
    }

    private void parse(@NonNull final BluetoothDevice device, @NonNull final Data data) {
        // Only the size is tested and never the content, so any 16 bytes pass; empty data, 15
        // bytes or 17 bytes take the invalid path.
        if (data.size() == 16) {
            onChallengeReceived(device, data.getValue());
        } else {
            onInvalidDataReceived(device, data);
        }
    }
}
