package garridex.pushnews;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
