/*
 * Hosts the navigation graph and bottom bar, and turns DeviceViewModel's Bluetooth state into
 * toolbar text, a reconnect button and listener calls. Each Nordic connection state is mapped to
 * the app's own ConnectionState and sent to every ConnectionStateListener that fragments add with
 * registerListener and remove with unregisterListener. On READY it generates keys from randomNum
 * and the decoded device token, then asks the view model to authenticate; a true authenticated
 * value sends AUTHENTICATED. Each destination change records currentDestination, which sets bottom
 * bar visibility and decides whether a disconnect shows the pulsing reconnect button.
 */
package de.soltemex.ishareit.screens;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import de.soltemex.ishareit.R;
import de.soltemex.ishareit.bluetooth.ButtonState;
import de.soltemex.ishareit.common.App;
import de.soltemex.ishareit.databinding.ActivityMainBinding;
import de.soltemex.ishareit.utils.KeyGeneration;
import de.soltemex.ishareit.view_model.DeviceViewModel;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements NavController.OnDestinationChangedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private static final String LOG_TAG = "de.soltemex.ishareit.screens.MainActivity";
    DeviceViewModel deviceViewModel;
    private ActivityMainBinding binding;
    private NavController navController;
    private ObjectAnimator scaleDown;
    /**
     * Id of the latest navigation destination, read by the DISCONNECTED branch; it is 0 until the
     * first destination change.
     */
    private int currentDestination;
    /**
     * Built on first use in onDestinationChanged; holds the destinations that show the bottom bar
     * and toolbar texts.
     */
    private Set<Integer> topLevelDestinations;
    /**
     * A set, so registering the same listener twice keeps one entry and gives one call per state
     * change.
     */
    private Set<ConnectionStateListener> listeners = new HashSet<>();
    /**
     * The same 16-byte array is passed to KeyGeneration.generateKey and then to auth on every
     * READY state.
     */
    private byte[] randomNum = new byte[16];

    public interface ConnectionStateListener {
        void onStateChanged(ConnectionState connectionState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        navController.addOnDestinationChangedListener(this);
        binding.mainActivityBottomNav.setOnNavigationItemSelectedListener(this);

        // Scoped to this activity, so fragments that ask through requireActivity(), as
        // FirmwareUpdateFragment does, share this instance and its LiveData.
        deviceViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);

        deviceViewModel.isAlarmTriggered().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isTriggered) {
                // Only true shows the indefinite red snackbar, which stays until its Stop Alarm
                // action is pressed; false changes nothing on screen.
                if (isTriggered) {
                    Snackbar alarmTriggeredSnackbar = Snackbar.make(binding.mainContainer, "Alarm is triggered!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Stop Alarm", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deviceViewModel.stopAlarm();
                                }
                            });
                    alarmTriggeredSnackbar.getView().setBackgroundColor(getResources().getColor(R.color.milano_red));
                    alarmTriggeredSnackbar.setActionTextColor(getResources().getColor(R.color.white));
                    alarmTriggeredSnackbar.show();
                }
            }
        });

        // Fully qualified because the app's own ConnectionState enum shares the name; this
        // observer receives the Nordic library's state and translates it.
        deviceViewModel.getConnectionState().observe(this, new Observer<no.nordicsemi.android.ble.livedata.state.ConnectionState>() {
            @Override
            public void onChanged(no.nordicsemi.android.ble.livedata.state.ConnectionState connectionState) {

                // There is no default branch, so any state not listed here is ignored and no
                // listener is called.
                switch (connectionState.getState()) {
                    case CONNECTING:
                        for (ConnectionStateListener listener : listeners) {
                            listener.onStateChanged(ConnectionState.CONNECTING);
                        }
                        // Stops the pulsing started on disconnect; scaleDown stays null until
                        // startAnimation has run once.
                        if (scaleDown != null) {
                            scaleDown.cancel();
                        }
                        binding.mainToolbarStateTv.setText("connecting...");
                        binding.toolbarReconnectBtn.setVisibility(View.GONE);
                        break;
                    case INITIALIZING:
                        for (ConnectionStateListener listener : listeners) {
                            listener.onStateChanged(ConnectionState.INITIALIZING);
                        }
                        break;
                    case READY:
                        for (ConnectionStateListener listener : listeners) {
                            listener.onStateChanged(ConnectionState.READY);
                        }
                        binding.mainToolbarStateTv.setText("connected");
                        // The device token is a hex string, decoded here. Keys are generated
                        // before getAdminKey and getUserKey are read, and the same randomNum goes
                        // to auth with them.
                        KeyGeneration.generateKey(randomNum, hexStringToByteArray(App.getDeviceToken()));
                        deviceViewModel.auth(KeyGeneration.getAdminKey(), KeyGeneration.getUserKey(), randomNum);
                        break;
                    case DISCONNECTED:
                        for (ConnectionStateListener listener : listeners) {
                            listener.onStateChanged(ConnectionState.DISCONNECTED);
                        }
                        // The reconnect button appears only on home or settings; on other screens
                        // only the state text changes.
                        if (currentDestination == R.id.homeFragment || currentDestination == R.id.settingsFragment) {
                            binding.toolbarReconnectBtn.setVisibility(View.VISIBLE);
                            startAnimation();
                        }
                        binding.mainToolbarStateTv.setText("disconnected");
                        break;


                }
            }
        });

        deviceViewModel.isAuthenticated().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAuthenticated) {
                // Only true sends AUTHENTICATED; a false value leaves listeners and toolbar
                // untouched.
                if (isAuthenticated) {
                    for (ConnectionStateListener listener : listeners) {
                        listener.onStateChanged(ConnectionState.AUTHENTICATED);
                    }
                    binding.mainToolbarStateTv.setText("authenticated");
                }
            }
        });

        deviceViewModel.getButtonState().observe(this, new Observer<ButtonState>() {
            @Override
            public void onChanged(ButtonState state) {
                // Only the two blocked-bolt errors and the movement error show a message; other
                // button states are ignored here.
                switch (state) {
                    case ERROR_COULD_NOT_OPEN_BECAUSE_BOLT_WAS_BLOCKED:
                        Snackbar.make(binding.getRoot(), "Error: Could not open because bolt was blocked!", Snackbar.LENGTH_LONG).show();
                        break;
                    case ERROR_COULD_NOT_CLOSE_BECAUSE_BOLT_WAS_BLOCKED:
                        Snackbar.make(binding.getRoot(), "Error: Could not close because bolt was blocked!", Snackbar.LENGTH_LONG).show();
                        break;
                    case ERROR_COULD_NOT_CLOSE_BECAUSE_OF_MOVEMENT:
                        Snackbar.make(binding.getRoot(), "Error: Could not close because lock was moved!", Snackbar.LENGTH_LONG).show();
                        break;
                }
            }
        });

        binding.toolbarReconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view model then reports CONNECTING, that branch hides this button and
                // cancels its animation.
                deviceViewModel.reconnect();
            }
        });
    }

    /**
     * Records the destination first so later disconnects see it. It then shows the bottom bar and
     * toolbar texts only on top-level screens; the QR scan screen is not in the set, so its bar is
     * hidden. The bar uses GONE to free its space, while the texts use INVISIBLE and keep theirs.
     */
    @Override
    public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
        currentDestination = destination.getId();
        if (topLevelDestinations == null) {
            initTopLevelDestinationsHashSet();
        }
        if (topLevelDestinations.contains(currentDestination)) {
            binding.mainActivityBottomNav.setVisibility(View.VISIBLE);
            binding.mainToolbarStateTv.setVisibility(View.VISIBLE);
            binding.textView9.setVisibility(View.VISIBLE);
        } else {
            binding.mainActivityBottomNav.setVisibility(View.GONE);
            binding.mainToolbarStateTv.setVisibility(View.INVISIBLE);
            binding.textView9.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With inclusive true, popBackStack removes the target and everything above it, and navigate
     * then pushes a fresh copy. Example: with the stack home, settings, tapping Settings gives
     * home, settings again, not home, settings, settings. If the target is not on the stack,
     * nothing is popped. Returns true for every id, so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Pop the destination off the back stack before navigating so it is not stacked twice
        switch (item.getItemId()) {
            case R.id.menu_home:
                navController.popBackStack(R.id.homeFragment, true);
                navController.navigate(R.id.homeFragment);
                break;
            case R.id.menu_settings:
                navController.popBackStack(R.id.settingsFragment, true);
                navController.navigate(R.id.settingsFragment);
                break;
            case R.id.menu_firmware_update:
                navController.popBackStack(R.id.firmwareUpdateFragment, true);
                navController.navigate(R.id.firmwareUpdateFragment);
                break;
            case R.id.menu_qr_qode:
                navController.popBackStack(R.id.QRScanFragment, true);
                navController.navigate(R.id.QRScanFragment);
                break;
        }
        return true;
    }

    /**
     * BottomNavigationView treats this like a tap and calls onNavigationItemSelected for the new
     * id, so the app navigates as well.
     */
    public void setSelectedItem(int itemId) {
        binding.mainActivityBottomNav.setSelectedItemId(itemId);
    }

    public void registerListener(ConnectionStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(ConnectionStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Pulses the reconnect button between its current scale and 1.2 on both axes: 510 ms up and
     * 510 ms back, repeating until cancelled, so one full pulse lasts 1020 ms. The animator is
     * kept in scaleDown so that the CONNECTING branch can cancel it.
     */
    private void startAnimation() {

        PropertyValuesHolder propertyScaleXBig = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
        PropertyValuesHolder propertyScaleYBig = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
        scaleDown = ObjectAnimator.ofPropertyValuesHolder(binding.toolbarReconnectBtn, propertyScaleXBig, propertyScaleYBig);
        scaleDown.setDuration(510);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
    }

    private void initTopLevelDestinationsHashSet() {
        topLevelDestinations = new HashSet<>();
        topLevelDestinations.add(R.id.homeFragment);
        topLevelDestinations.add(R.id.settingsFragment);
        topLevelDestinations.add(R.id.firmwareUpdateFragment);
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first. For example, "1aff" gives
     * 0x1a (1<<4 plus 10 = 26) and 0xff (240 plus 15 = 255, stored as -1). Expects an even number
     * of hex digits.
     */
    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

}
