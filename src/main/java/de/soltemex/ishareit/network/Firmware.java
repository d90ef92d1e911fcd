package de.soltemex.ishareit.network;

/**
 * The firmware server's answer for one lock, read by Gson: the newest version and the address of
 * its zip, or no url when there is no update.
 */
public class Firmware {
    private double version;
    private String url;

    public double getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
