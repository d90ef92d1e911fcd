/*
 * Callback that hands a received byte array to its receiver, together with the sending device.
 */
package de.soltemex.ishareit.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

public interface SharingAuthCallback {
    void onChallengeReceived(@NonNull final BluetoothDevice device, @NonNull final byte[] signature);
}
