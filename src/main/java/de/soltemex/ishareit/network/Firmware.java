package de.soltemex.ishareit.network;

/**
 * The firmware server's answer for one lock, read by Gson: the newest version and the address of
 * its zip, or no url when there is no update. The version number is kept as its text, e.g.
 * "31.10", so that build 10 does not read as 1.
 */
public class Firmware {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
