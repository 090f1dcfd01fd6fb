package de.meldalio.mobilitysolutions.shuttle.kunde;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "de.meldalio.mobilitysolutions.shuttle.kunde";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "wirk";

    public static final int VERSION_CODE = 500;

    public static final String VERSION_NAME = "1.1.2-30";

}
