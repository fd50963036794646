package app.zentetec;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.zentetec";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "direct";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.6";
  public static final String STORE = "direct";
  public static final String IAB_PUBLIC_KEY = "";
  public static final boolean SECURE_WINDOW = true;
}
