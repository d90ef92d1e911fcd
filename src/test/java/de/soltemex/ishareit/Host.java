package de.soltemex.ishareit;

import static de.soltemex.ishareit.stubs.AppStart.run;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.stubs.AppStart;
import de.soltemex.ishareit.stubs.Lock;

/** What the tests do as a user: scan a lock's QR code, tap, read the screen. */
public class Host {

    /** The lock in range, the app started, its QR code scanned, the looper run until home. */
    public static MainActivity authenticate(Lock lock) {
        lock.advertise();
        MainActivity activity = AppStart.launch();
        AppStart.scan(activity, lock.qr());
        run(3000);
        return activity;
    }

    public static int destination(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A finger on the view: pressed while it clicks, as the app's switches check. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        run(500);
    }

    /** The text of the snackbar shown, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps an item of the bottom navigation. */
    public static void select(MainActivity activity, int menuItem) {
        tap(activity, menuItem);
        AppStart.grantPermissions(activity);
    }
}
