/*
 * Runs a Bluetooth LE connection to a lock through the Nordic BLE library and exposes the lock's
 * state as LiveData. During connection, the inner GATT callback finds the characteristics by UUID
 * and subscribes to authentication notifications. auth stores the keys and writes the caller's
 * random bytes. The challenge that comes back is decrypted, changed, re-encrypted and written
 * back, and a successful write posts true to isAuthenticated. open and close encrypt a 16-byte
 * command mixed with a shared counter. The read and notification methods turn the first byte of
 * each reply into a value for the LiveData fields, which their getters create on first call.
 */
package de.soltemex.ishareit.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.soltemex.ishareit.bluetooth.callback.SharingAuthDataCallback;
import de.soltemex.ishareit.utils.Bit;
import de.soltemex.ishareit.utils.Crypto;

import java.util.Arrays;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.livedata.ObservableBleManager;

public class BleSharingManager extends ObservableBleManager {
    /**
     * Standard Bluetooth Client Characteristic Configuration Descriptor UUID.
     */
    public static final UUID CHARACTERISTIC_NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Battery Level characteristic, found under the standard Battery Service below.
     */
    public static final UUID CHARACTERISTIC_BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    /**
     * Custom service that holds every characteristic below except battery level.
     */
    public static final UUID SERVICE = UUID.fromString("0000f00d-1212-efde-1523-785fef13d123");
    public static final UUID SERVICE_BATTERY = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_AUTHENTICATION = UUID.fromString("0000baab-1212-efde-1523-785fef13d123");
    public static final UUID CHARACTERISTIC_LOCK_CONTROL = UUID.fromString("0000beee-1212-efde-1523-785fef13d123");
    public static final UUID CHARACTERISTIC_LOCK_STATE = UUID.fromString("0000baaa-1212-efde-1523-785fef13d123");
    public static final UUID CHARACTERISTIC_ALARM = UUID.fromString("0000bfff-1212-efde-1523-785fef13d123");
    public static final UUID CHARACTERISTIC_ALARM_SETTINGS = UUID.fromString("0000bffe-1212-efde-1523-785fef13d123");
    public static final UUID CHARACTERISTIC_SOUND_SETTINGS = UUID.fromString("0000baae-1212-efde-1523-785fef13d123");
    public static final UUID CHARACTERISTIC_FIRMWARE_VERSION = UUID.fromString("0000baad-1212-efde-1523-785fef13d123");
    public static final UUID CHARACTERISTIC_LOCK_MISC = UUID.fromString("0000baba-1212-efde-1523-785fef13d123");

    private static final String LOG_TAG = BleSharingManager.class.getName();

    /**
     * Filled in by isRequiredServiceSupported during service discovery and null until then. The
     * read and write methods pass these straight to the library.
     */
    private BluetoothGattCharacteristic buttonStateCharacteristic;
    private BluetoothGattCharacteristic controlCharacteristic;
    private BluetoothGattCharacteristic authCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private BluetoothGattCharacteristic firmwareCharacteristic;
    private BluetoothGattCharacteristic alarmCharacteristic;
    private BluetoothGattCharacteristic alarmSensibilityCharacteristic;
    private BluetoothGattCharacteristic soundCharacteristic;
    private BluetoothGattCharacteristic miscCharacteristic;

    private MutableLiveData<ButtonState> buttonState;
    private MutableLiveData<byte[]> firmwareVersion;
    private MutableLiveData<Boolean> isAuthenticated;
    private MutableLiveData<Integer> batteryLevel;
    private MutableLiveData<Boolean> isAlarmActivated;
    private MutableLiveData<Boolean> isAlarmTriggered;
    private MutableLiveData<Integer> alarmSensibility;
    private MutableLiveData<Integer> sound;

    /**
     * Result of the last service check: true only when both the authentication and lock-state
     * characteristics were found.
     */
    private boolean supported;

    /**
     * Starts at 1 and is passed to Bit.bitShift for each open or close command. It goes up only
     * after a write completes, so a failed write reuses the same value.
     */
    private int counter = 1;

    /**
     * adminKey and userKey come from auth. accessKey is the decrypted challenge that writeKey
     * changes and sends back.
     */
    private byte adminKey[];
    private byte userKey[];
    private byte accessKey[];


    /**
     * Handles notifications on the authentication characteristic, which initialize registers.
     */
    private final SharingAuthDataCallback authDataCallback = new SharingAuthDataCallback() {
        @Override
        public void onChallengeReceived(@NonNull final BluetoothDevice device, @NonNull final byte[] key) {
            // A challenge that arrives before auth has stored the keys is ignored.
            if (adminKey != null) {
                try {
                    // Decrypts the challenge with the user key, then writeKey re-encrypts it with
                    // the admin key. Any exception is printed and ends the handshake without
                    // posting to isAuthenticated.
                    accessKey = Crypto.decrypt(userKey, key);
                    writeKey(adminKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onInvalidDataReceived(@NonNull final BluetoothDevice device,
                                          @NonNull final Data data) {
            Log.w(LOG_TAG, "onInvalidDataReceived: " + data);
        }
    };

    public BleSharingManager(Context context) {
        super(context);
    }

    /**
     * Each getter creates its field once and then returns the same instance, which the callbacks
     * post to.
     */
    public LiveData<Boolean> isAuthenticated() {
        if (isAuthenticated == null) {
            isAuthenticated = new MutableLiveData<>();
        }
        return isAuthenticated;
    }

    public LiveData<ButtonState> getButtonState() {
        if (buttonState == null) {
            buttonState = new MutableLiveData<>();
        }
        return buttonState;
    }

    public LiveData<Integer> getBatteryLevel() {
        if (batteryLevel == null) {
            batteryLevel = new MutableLiveData<>();
        }
        return batteryLevel;
    }

    public LiveData<byte[]> getFirmwareVersion() {
        if (firmwareVersion == null) {
            firmwareVersion = new MutableLiveData<>();
        }
        return firmwareVersion;
    }

    /**
     * Returns the mutable type, so callers can also set these values directly.
     */
    public MutableLiveData<Boolean> isAlarmActivated() {
        if (isAlarmActivated == null) {
            isAlarmActivated = new MutableLiveData<>();
        }
        return isAlarmActivated;
    }
    public MutableLiveData<Boolean> isAlarmTriggered() {
        if (isAlarmTriggered == null) {
            isAlarmTriggered = new MutableLiveData<>();
        }
        return isAlarmTriggered;
    }

    public MutableLiveData<Integer> getAlarmSensibility() {
        if (alarmSensibility == null) {
            alarmSensibility = new MutableLiveData<>();
        }
        return alarmSensibility;
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        // A new callback instance is made on each call.
        return new BleSharingManagerGattCallback();
    }



    public MutableLiveData<Integer> getSound() {
        if (sound == null) {
            sound = new MutableLiveData<>();
        }
        return sound;
    }

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, receiving indication, etc
     */
    private class BleSharingManagerGattCallback extends BleManagerGattCallback {

        @Override
        protected void initialize() {
            Log.d(LOG_TAG, "initialize: ");
            // The handler is attached at once, while enabling notifications is only queued, so the
            // handler is ready before the first challenge can arrive.
            setNotificationCallback(authCharacteristic).with(authDataCallback);
            enableNotifications(authCharacteristic).enqueue();
        }

        @Override
        protected boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {
            // Either service may be missing, and the fields for a missing service keep their
            // earlier values.
            final BluetoothGattService sharingService = gatt.getService(SERVICE);
            final BluetoothGattService sharingBatteryService = gatt.getService(SERVICE_BATTERY);
            if (sharingService != null) {
                authCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_AUTHENTICATION);
                // Authentication and control writes use write-without-response. Their done
                // callbacks therefore report the local write, not an answer from the lock.
                authCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                buttonStateCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_LOCK_STATE);
                controlCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_LOCK_CONTROL);
                controlCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                firmwareCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_FIRMWARE_VERSION);
                alarmCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_ALARM);
                alarmSensibilityCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_ALARM_SETTINGS);
                soundCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_SOUND_SETTINGS);
                miscCharacteristic = sharingService.getCharacteristic(CHARACTERISTIC_LOCK_MISC);
            }

            if (sharingBatteryService != null) {
                batteryCharacteristic = sharingBatteryService.getCharacteristic(CHARACTERISTIC_BATTERY_LEVEL);
            }

            // Only these two characteristics decide support, so the battery, alarm, sound,
            // firmware and misc fields may still be null when the device counts as supported.
            supported = authCharacteristic != null && buttonStateCharacteristic != null;

            return supported;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Clearing authCharacteristic makes writeRandomNum, and so auth, do nothing until the
            // next discovery. Listeners are told the session is no longer authenticated.
            authCharacteristic = null;
            buttonStateCharacteristic = null;
            isAuthenticated.postValue(false);
        }
    }

    /**
     * Queues three reads that the library runs one after another. Each callback uses only the
     * first byte of the reply, apart from firmware, which posts the whole array.
     */
    public void readInfoCharacteristics() {
        readCharacteristic(batteryCharacteristic)
                .with(new DataReceivedCallback() {
                    @Override
                    public void onDataReceived(@NonNull final BluetoothDevice device,
                                               @NonNull final Data data) {
                        Log.d(LOG_TAG, "battery level: " + Arrays.toString(data.getValue()));
                        // The byte is sign-extended, so 0x64 becomes 100 and 0xC8 becomes -56.
                        batteryLevel.postValue((int) data.getValue()[0]);
                    }
                }).enqueue();
        readCharacteristic(firmwareCharacteristic).with(new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                Log.d(LOG_TAG, "firmware version: " + Arrays.toString(data.getValue()));
                firmwareVersion.postValue(data.getValue());
            }
        }).enqueue();

        readCharacteristic(buttonStateCharacteristic).with(new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                Log.d(LOG_TAG, "button state: " + Arrays.toString(data.getValue()));
                // Codes 0 to 5 map to ButtonState in declaration order. Any other code posts
                // nothing, so observers keep the last state.
                switch (data.getValue()[0]) {
                    case 0:
                        buttonState.postValue(ButtonState.OPEN);
                        break;
                    case 1:
                        buttonState.postValue(ButtonState.CLOSE);
                        break;
                    case 2:
                        buttonState.postValue(ButtonState.UNDEFINED);
                        break;
                    case 3:
                        buttonState.postValue(ButtonState.ERROR_COULD_NOT_CLOSE_BECAUSE_OF_MOVEMENT);
                        break;
                    case 4:
                        buttonState.postValue(ButtonState.ERROR_COULD_NOT_OPEN_BECAUSE_BOLT_WAS_BLOCKED);
                        break;
                    case 5:
                        buttonState.postValue(ButtonState.ERROR_COULD_NOT_CLOSE_BECAUSE_BOLT_WAS_BLOCKED);
                        break;
                }
            }
        }).enqueue();
    }

    /**
     * Sends a one-byte command (0x07) to the misc characteristic. triggerSignalSound uses the same
     * path with 0x04.
     */
    public void restartLock() {
        byte[] operation = new byte[1];
        operation[0] = (byte) 0x07;
        writeCharacteristic(miscCharacteristic, operation).enqueue();
    }

    public void triggerSignalSound() {
        byte[] operation = new byte[1];
        operation[0] = (byte) 0x04;
        writeCharacteristic(miscCharacteristic, operation).enqueue();
    }

    /**
     * Writes 1 to turn the alarm on and 0 to turn it off. stopAlarm writes 3 to the same
     * characteristic.
     */
    public void toggleAlarm(boolean toggle) {
        int flag = toggle ? 0x1 : 0x0;
        byte[] operation = new byte[1];
        operation[0] = (byte) flag;
        writeCharacteristic(alarmCharacteristic, operation).enqueue();
    }

    /**
     * The byte is written unchanged, and readSettingsCharacteristics reads it back as a signed
     * int.
     */
    public void writeAlarmSensibility(byte sens) {
        byte[] operation = new byte[1];
        operation[0] = sens;
        writeCharacteristic(alarmSensibilityCharacteristic, operation).enqueue();
    }

    /**
     * The array is written as given. Reading it back keeps only the first byte.
     */
    public void writeSoundSettings(byte[] sound) {
        writeCharacteristic(soundCharacteristic, sound).enqueue();
    }

    public void stopAlarm() {
        byte[] operation = new byte[1];
        operation[0] = (byte) 0x3;
        writeCharacteristic(alarmCharacteristic, operation).enqueue();
    }

    /**
     * Enabling is only queued, so attaching the handler after it still installs the handler before
     * any alarm notification is handled.
     */
    public void enableAlarmNotification() {
        enableNotifications(alarmCharacteristic).enqueue();
        setNotificationCallback(alarmCharacteristic).with(new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                // A first byte of 2 means triggered, and every other value posts false.
                if (data.getValue()[0] == 2) {
                    isAlarmTriggered.postValue(true);
                } else {
                    isAlarmTriggered.postValue(false);
                }
            }
        });
    }

    /**
     * The command is 16 zero bytes with byte 2 set to 1 (close uses 2). It goes through
     * Bit.bitShift with the current counter and is then encrypted with the admin key. For example,
     * the first open uses counter 1 and a completed write raises it to 2 for the next command.
     */
    public void open() {
        try {
            final byte[] value = new byte[16];
            value[2] = (byte) 0x01;
            writeCharacteristic(controlCharacteristic, Crypto.encrypt(adminKey, Bit.bitShift(value, counter)))
                    .done(new SuccessCallback() {
                        @Override
                        public void onRequestCompleted(@NonNull BluetoothDevice device) {
                            Log.d(LOG_TAG, "onRequestCompleted: open");
                            counter++;
                        }
                    }).enqueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the manager's close without calling super. Calling close on this object sends the
     * lock-close command through the same counter and encryption path as open.
     */
    @Override
    public void close() {
        try {
            final byte[] value = new byte[16];
            value[2] = (byte) 0x02;
            writeCharacteristic(controlCharacteristic, Crypto.encrypt(adminKey, Bit.bitShift(value, counter)))
                    .done(new SuccessCallback() {
                        @Override
                        public void onRequestCompleted(@NonNull BluetoothDevice device) {
                            Log.d(LOG_TAG, "onRequestCompleted: close");
                            counter++;
                        }
                    }).enqueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys are stored before the random bytes are written, so the challenge handler finds them
     * when the lock answers. The random bytes are sent unencrypted.
     */
    public void auth(byte[] adminKey, byte[] userKey, byte[] random) {
        this.adminKey = adminKey;
        this.userKey = userKey;
        writeRandomNum(random);
    }

    private void writeKey(byte[] key) {
        try {
            // Adds one to the last byte in place, with byte wrap-around: 0x41 becomes 0x42 and
            // 0xFF becomes 0x00.
            accessKey[accessKey.length - 1] = (byte)(accessKey[accessKey.length - 1] + 1);
            writeCharacteristic(authCharacteristic, Crypto.encrypt(key, accessKey)).done(
                    new SuccessCallback() {
                        @Override
                        public void onRequestCompleted(@NonNull BluetoothDevice device) {
                            Log.d(LOG_TAG, "write key success ");
                            // Authentication counts as done as soon as this write completes.
                            isAuthenticated.postValue(true);
                        }
                    }).enqueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeRandomNum(byte[] randomNum) {
        // Does nothing before discovery or after a disconnect, and then no challenge follows.
        if (authCharacteristic == null) return;
        writeCharacteristic(authCharacteristic, randomNum).done(
                new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(@NonNull BluetoothDevice device) {
                        Log.d(LOG_TAG, "write random num success");
                    }
                }).enqueue();
    }

    public void readSettingsCharacteristics() {
        readCharacteristic(alarmCharacteristic).with(new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                // A first byte of 1 means activated, and anything else means not activated.
                isAlarmActivated.postValue(data.getValue()[0] == 1);
            }
        }).enqueue();
        readCharacteristic(alarmSensibilityCharacteristic).with(new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                // Sensitivity and sound are posted as the sign-extended first byte.
                alarmSensibility.postValue((int)data.getValue()[0]);
            }
        }).enqueue();

        readCharacteristic(soundCharacteristic).with(new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                sound.postValue((int) data.getValue()[0]);
            }
        }).enqueue();

    }

    /**
     * Decodes notifications with the same code table as the lock-state read in
     * readInfoCharacteristics.
     */
    public void enableButtonStateNotification() {
        enableNotifications(buttonStateCharacteristic).enqueue();
        setNotificationCallback(buttonStateCharacteristic).with(new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                switch (data.getValue()[0]) {
                    case 0:
                        buttonState.postValue(ButtonState.OPEN);
                        break;
                    case 1:
                        buttonState.postValue(ButtonState.CLOSE);
                        break;
                    case 2:
                        buttonState.postValue(ButtonState.UNDEFINED);
                        break;
                    case 3:
                        buttonState.postValue(ButtonState.ERROR_COULD_NOT_CLOSE_BECAUSE_OF_MOVEMENT);
                        break;
                    case 4:
                        buttonState.postValue(ButtonState.ERROR_COULD_NOT_OPEN_BECAUSE_BOLT_WAS_BLOCKED);
                        break;
                    case 5:
                        buttonState.postValue(ButtonState.ERROR_COULD_NOT_CLOSE_BECAUSE_BOLT_WAS_BLOCKED);
                        break;
                }
            }
        });
    }

    public void removeBonding() {
        // Queues removal of the bond with the connected device.
        removeBond().enqueue();
    }

    /**
     * The caller's callback runs only if bonding succeeds.
     */
    public void createBonding(SuccessCallback cb) {
        createBond().done(cb).enqueue();
    }
}
