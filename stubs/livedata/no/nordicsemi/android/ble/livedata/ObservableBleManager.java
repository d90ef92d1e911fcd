/*
 * Stand-in for ObservableBleManager of Nordic's ble-livedata library, which no registry serves:
 * only what this app calls. It follows the real connection through the ble library's
 * connection observer and offers it as LiveData.
 */
package no.nordicsemi.android.ble.livedata;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.livedata.state.ConnectionState;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

public abstract class ObservableBleManager extends BleManager {
    private final MutableLiveData<ConnectionState> state = new MutableLiveData<>();

    public ObservableBleManager(@NonNull final Context context) {
        super(context);
        setConnectionObserver(new ConnectionObserver() {
            @Override
            public void onDeviceConnecting(@NonNull BluetoothDevice device) {
                state.setValue(new ConnectionState(ConnectionState.State.CONNECTING));
            }

            @Override
            public void onDeviceConnected(@NonNull BluetoothDevice device) {
                state.setValue(new ConnectionState(ConnectionState.State.INITIALIZING));
            }

            @Override
            public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int reason) {
                state.setValue(new ConnectionState(ConnectionState.State.DISCONNECTED));
            }

            @Override
            public void onDeviceReady(@NonNull BluetoothDevice device) {
                state.setValue(new ConnectionState(ConnectionState.State.READY));
            }

            // This stub posts nothing while disconnecting; the library's ObservableBleManager
            // reports a disconnecting state here.
            @Override
            public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {
                state.setValue(new ConnectionState(ConnectionState.State.DISCONNECTED));
            }
        });
    }

    public final LiveData<ConnectionState> getState() {
        return state;
    }
}
