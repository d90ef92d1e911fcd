package de.soltemex.ishareit;

public final class BuildConfig {
    public static final String APPLICATION_ID = "de.soltemex.ishareit";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "0.4.2";
    public static final int VERSION_CODE = 3;
}
