/*
 * Stand-in for ConnectionState of Nordic's ble-livedata library, which no registry serves: the
 * connection states that ObservableBleManager (stubs/livedata) reports.
 */
package no.nordicsemi.android.ble.livedata.state;

import androidx.annotation.NonNull;

public class ConnectionState {
    public enum State {
        CONNECTING,
        INITIALIZING,
        READY,
        DISCONNECTED
    }

    private final State state;

    public ConnectionState(@NonNull final State state) {
        this.state = state;
    }

    @NonNull
    public State getState() {
        return state;
    }
}
