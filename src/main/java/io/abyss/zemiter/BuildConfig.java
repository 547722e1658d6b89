package io.abyss.zemiter;

public final class BuildConfig
{
    public static final String APPLICATION_ID = "io.abyss.zemiter";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 36;
    public static final String VERSION_NAME = "1.0";
}
