package de.soltemex.ishareit.bluetooth.dfu;

import android.app.Activity;

import de.soltemex.ishareit.screens.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Runs the firmware update of the lock; its notification opens the app.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return MainActivity.class;
    }
}
