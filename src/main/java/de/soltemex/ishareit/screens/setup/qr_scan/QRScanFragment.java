/*
 * Scans a QR code with the camera, reads a JSON payload holding a device name and token, stores
 * the token app-wide and navigates to the Bluetooth connect screen with both values. The
 * activity-scoped DeviceViewModel is disconnected on creation, so setup starts without a live
 * link. The scanner view is created in onCreateView, attached to the layout only after camera
 * permission is granted, started in onResume and stopped in onPause, and handleResult is its
 * callback.
 */
package de.soltemex.ishareit.screens.setup.qr_scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.gson.Gson;
import com.google.zxing.Result;

import de.soltemex.ishareit.common.App;
import de.soltemex.ishareit.databinding.FragmentQrScanBinding;
import de.soltemex.ishareit.view_model.DeviceViewModel;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRScanFragment extends Fragment implements ZXingScannerView.ResultHandler {

    private static final String LOG_TAG = QRScanFragment.class.getCanonicalName();
    DeviceViewModel deviceViewModel;

    FragmentQrScanBinding binding;
    private ZXingScannerView scannerView;

    /**
     * Request code that ties the permission result back to the camera request made in
     * onCreateView.
     */
    private final static int MY_PERMISSION_CAMERA_REQUEST_CODE = 666;

    public QRScanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get the shared ViewModel and drop any existing bluetooth connection
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        deviceViewModel.disconnect();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = FragmentQrScanBinding.inflate(inflater, container, false);

        String[] permissions = {Manifest.permission.CAMERA};
        // Asked each time the view is created; the answer arrives in onRequestPermissionsResult,
        // which adds the scanner view only on grant.
        requestPermissions(permissions, MY_PERMISSION_CAMERA_REQUEST_CODE);

        // Created here rather than on grant, so onResume and onPause have a non-null view to start
        // and stop even while it is not on screen.
        scannerView = new ZXingScannerView(getContext());
        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_CAMERA_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    binding.contentFrame.addView(scannerView);

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        scannerView.setResultHandler(this);
        scannerView.startCamera();

    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {

        try {
            // Text that is not matching JSON throws, and an empty text yields null so the next
            // calls throw; both end in the catch branch.
            QRData qrData = new Gson().fromJson(rawResult.getText(), QRData.class);
            // Stored before the directions check their arguments, so the token stays set even if a
            // null name or token sends control to the catch branch.
            App.setDeviceToken(qrData.getToken());
            QRScanFragmentDirections.ActionQRScanFragmentToBleConnectFragment action =
                    QRScanFragmentDirections.actionQRScanFragmentToBleConnectFragment(qrData.getName(), qrData.getToken());

            Navigation.findNavController(binding.getRoot()).navigate(action);


        } catch (Exception e) {
            Toast.makeText(getContext(), "Invalid token", Toast.LENGTH_SHORT).show();
            // Restarts the preview with this handler so another code can be scanned after a
            // rejected one.
            scannerView.resumeCameraPreview(this);
        }

    }
}
