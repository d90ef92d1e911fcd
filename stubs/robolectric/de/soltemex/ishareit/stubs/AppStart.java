/*
 * The start: the host's part only, under Robolectric (the app's host here). It brings up the
 * stand-ins (the lock in range, the firmware server listening), launches MainActivity, answers
 * the permission requests as a user granting them would, runs the looper and prints what the
 * screen shows. With -Dqr='{"name": ..., "token": ...}' the scanner reads that QR code too.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Its name keeps it out of the plain test run; the tests use its helpers.
 */
package de.soltemex.ishareit.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import de.soltemex.ishareit.R;
import de.soltemex.ishareit.screens.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Lock lock = new Lock("LOCK-A", "C0:FF:EE:00:00:0A", "00112233445566778899aabbccddeeff");
        lock.advertise();
        FirmwareServer server = startServer();
        System.out.println("The lock's QR code: " + lock.qr());
        MainActivity activity = launch();
        System.out.println("Asked and granted: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        System.out.println(screen(activity));
        String qr = System.getProperty("qr");
        if (qr != null) {
            scan(activity, qr);
            run(10000);
            System.out.println(screen(activity));
        }
        server.stop();
    }

    /** The firmware server stand-in, on the port of the app's firmware_server_url. */
    public static FirmwareServer startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return new FirmwareServer(Uri.parse(context.getString(R.string.firmware_server_url)).getPort());
    }

    /** Location on, MainActivity started, its permission requests granted. */
    public static MainActivity launch() {
        Application application = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(100);
        grantPermissions(activity);
        return activity;
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** Answers the last permission request as a user granting it would. */
    public static void grantPermissions(MainActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadowOf(activity).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, result));
        run(100);
    }

    /** The camera sees a QR code: the scanner view hands its text to its result handler. */
    public static void scan(MainActivity activity, String text) {
        ZXingScannerView scanner = find(activity.findViewById(R.id.content_frame), ZXingScannerView.class);
        ZXingScannerView.ResultHandler handler = (ZXingScannerView.ResultHandler)
                ReflectionHelpers.getField(scanner, "mResultHandler");
        handler.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        run(100);
        grantPermissions(activity);
    }

    /** Runs the main looper for ms of its clock. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the main looper until the condition holds, waiting for other threads, up to 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown views, one line each: the texts, and the class of views without one. */
    public static String screen(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        screen(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void screen(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(indent).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append(view.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (!(view instanceof ViewGroup) || view instanceof ZXingScannerView || view instanceof Toolbar) {
            out.append(indent).append(view.getClass().getSimpleName()).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof ZXingScannerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }
}
