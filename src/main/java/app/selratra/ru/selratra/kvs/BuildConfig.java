package app.selratra.ru.selratra.kvs;

/**
 * Build constants of the app (what the Android build would generate).
 */
public final class BuildConfig {
    /** A release build: debug-only rows (the FCM token on the profile) stay hidden. */
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "2.4.0";

    private BuildConfig() {
    }
}
