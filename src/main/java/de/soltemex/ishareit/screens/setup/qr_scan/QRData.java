package de.soltemex.ishareit.screens.setup.qr_scan;

/**
 * The lock's QR code: {"name": ..., "token": ...}, read by Gson.
 */
public class QRData {
    private String name;
    private String token;

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
