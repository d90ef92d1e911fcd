/*
 * Wraps a single BleSharingManager for screens that share one activity-scoped model. Its LiveData
 * getters pass the manager's state through, and its commands forward to the manager. The model
 * also remembers which BluetoothDevice to connect to, so reconnect can reuse it after a drop.
 * disconnect clears that choice, and onCleared disconnects if a link is still open.
 */
package de.soltemex.ishareit.view_model;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.soltemex.ishareit.bluetooth.BleDevice;
import de.soltemex.ishareit.bluetooth.BleSharingManager;
import de.soltemex.ishareit.bluetooth.ButtonState;

import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.livedata.state.ConnectionState;

public class DeviceViewModel extends AndroidViewModel {
    private static final String LOG_TAG = DeviceViewModel.class.getCanonicalName();

    /**
     * Created once per model with the application, so it outlives any single fragment view that
     * observes it.
     */
    private final BleSharingManager bleSharingManager;

    /**
     * The device last chosen by connect; null means no target, which makes reconnect a no-op.
     */
    private BluetoothDevice device;

    public DeviceViewModel(Application application) {
        super(application);
        bleSharingManager = new BleSharingManager(application);
    }

    public LiveData<ConnectionState> getConnectionState() {
        return bleSharingManager.getState();
    }

    public LiveData<Boolean> isAuthenticated() {
        return bleSharingManager.isAuthenticated();
    }

    public LiveData<ButtonState> getButtonState() { return bleSharingManager.getButtonState(); }

    public LiveData<byte[]> getFirmwareVersion() {
        return bleSharingManager.getFirmwareVersion();
    }

    public LiveData<Integer> getBatteryLevel() {
        return bleSharingManager.getBatteryLevel();
    }

    public LiveData<Boolean> isAlarmActivated() {
        return bleSharingManager.isAlarmActivated();
    }

    public LiveData<Boolean> isAlarmTriggered() {
        return bleSharingManager.isAlarmTriggered();
    }

    public LiveData<Integer> getSound() {
        return bleSharingManager.getSound();
    }

    public LiveData<Integer> getAlarmSensibility() {
        return bleSharingManager.getAlarmSensibility();
    }


    public void connect(final BleDevice device) {
        // Only the first device is taken; a later connect with a different device reconnects to
        // the stored one until disconnect sets the field back to null.
        if (this.device == null) {
            Log.d(LOG_TAG, "connect: " + device.getName());
            this.device = device.getDevice();
        }

        reconnect();

    }

    public void reconnect() {
        if (device != null) {
            // Retries up to three times with 100 ms between attempts, and connects directly
            // instead of waiting for the device to appear.
            bleSharingManager
                    .connect(device)
                    .retry(3, 100)
                    .useAutoConnect(false)
                    .enqueue();
        }
    }

    public void auth(byte[] adminKey, byte[] userKey, byte[] random) {
        bleSharingManager.auth(adminKey, userKey, random);
    }

    public void restartLock() {
        bleSharingManager.restartLock();
    }

    public void triggerSignalSound() {
        bleSharingManager.triggerSignalSound();
    }

    public void toggleAlarm(final boolean active) {
        bleSharingManager.toggleAlarm(active);
    }

    public void writeAlarmSensibility(byte sensitivity) {
        bleSharingManager.writeAlarmSensibility(sensitivity);
    }

    public void writeSoundSettings(final byte[] data) {
        bleSharingManager.writeSoundSettings(data);
    }

    public void readDeviceInfo() {
        bleSharingManager.readInfoCharacteristics();
    }

    public void readDeviceSettings() {
        bleSharingManager.readSettingsCharacteristics();
    }

    public void enableButtonStateNotification() {
        bleSharingManager.enableButtonStateNotification();
    }

    public void enableAlarmNotification() {
        bleSharingManager.enableAlarmNotification();
    }


    public void open() {
        bleSharingManager.open();
    }

    public void close() {
        bleSharingManager.close();
    }


    public void stopAlarm() {
        bleSharingManager.stopAlarm();
    }

    public void removeBonding() {
        bleSharingManager.removeBonding();
    }

    public void createBonding(SuccessCallback successCallback) {
        bleSharingManager.createBonding(successCallback);
    }

    public void disconnect() {
        // Cleared first, so a connect call made afterwards stores the new device instead of
        // keeping the old one.
        device = null;
        bleSharingManager.disconnect().enqueue();
    }

    public boolean isConnected() {
        return bleSharingManager.isConnected();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only disconnects a live link, which also clears the stored device.
        if (bleSharingManager.isConnected()) {
            disconnect();
        }
    }
}
