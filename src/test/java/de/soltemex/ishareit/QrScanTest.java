/*
 * Checks the scan screen: the start with its camera request, the scanner view in the content
 * frame, and what a scanned text does. Each test launches MainActivity through AppStart, which
 * grants every permission asked, then hands a text to the scanner's result handler. A JSON text
 * with name and token moves to the connect screen with both as arguments and stores the token in
 * App; any other text stays on the scanner with a toast.
 */
package de.soltemex.ishareit;

import static de.soltemex.ishareit.Host.destination;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import androidx.navigation.Navigation;

import de.soltemex.ishareit.common.App;
import de.soltemex.ishareit.screens.MainActivity;
import de.soltemex.ishareit.stubs.AppStart;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Test
    public void startShowsTheScannerOnceTheCameraIsGranted() {
        MainActivity activity = AppStart.launch();
        assertEquals(R.id.QRScanFragment, destination(activity));
        assertTrue(Host.shown(activity, R.id.toolbar));
        assertEquals(View.GONE, activity.findViewById(R.id.main_activity_bottom_nav).getVisibility());
        // The request was already granted inside launch; the shadow still keeps it as the last
        // one, with the camera as its first name.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        FrameLayout contentFrame = activity.findViewById(R.id.content_frame);
        assertTrue(contentFrame.getChildAt(0) instanceof ZXingScannerView);
    }

    @Test
    public void qrCodeOpensTheConnectScreenWithItsNameAndToken() {
        MainActivity activity = AppStart.launch();
        AppStart.scan(activity, "{\"name\": \"LOCK-A\", \"token\": \"a1b2\"}");
        assertEquals(R.id.bleConnectFragment, destination(activity));
        assertEquals("a1b2", App.getDeviceToken());
        assertArguments(activity, "LOCK-A", "a1b2");

        // Going back to the scan destination and running the looper brings a scanner into the
        // frame again, which scan looks up anew; the second code must then replace the stored
        // token and arguments, not keep LOCK-A's.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.QRScanFragment);
        AppStart.run(100);
        AppStart.scan(activity, "{\"name\": \"LOCK-B\", \"token\": \"c3d4\"}");
        assertEquals("c3d4", App.getDeviceToken());
        assertArguments(activity, "LOCK-B", "c3d4");
    }

    private static void assertArguments(MainActivity activity, String name, String token) {
        android.os.Bundle arguments = Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentBackStackEntry().getArguments();
        assertEquals(name, arguments.getString("deviceName"));
        assertEquals(token, arguments.getString("deviceToken"));
    }

    @Test
    public void otherTextShowsInvalidTokenAndScanningGoesOn() {
        MainActivity activity = AppStart.launch();
        AppStart.scan(activity, "not a lock");
        // ShadowToast gives the text of the latest toast shown since the test began.
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.QRScanFragment, destination(activity));
        // Scanning goes on when a scanner view is still found in the content frame after the bad
        // text.
        assertNotNull(AppStart.find(activity.findViewById(R.id.content_frame), ZXingScannerView.class));
    }
}
