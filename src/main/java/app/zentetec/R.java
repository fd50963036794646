package app.zentetec;

public final class R {
  private R() {}

  public static final class color {
    public static final int app_cream = 0x7f05001d;
    public static final int ic_launcher_background = 0x7f050048;
    public static final int splash_night = 0x7f050065;
    public static final int splash_sky = 0x7f050066;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 0x7f070075;
    public static final int ic_launcher_foreground = 0x7f070076;
    public static final int splash = 0x7f070086;
    public static final int splash_brand_mark = 0x7f070087;
    public static final int splash_mark = 0x7f070088;

    private drawable() {}
  }

  public static final class font {
    public static final int nunito_extrabold = 0x7f080000;

    private font() {}
  }

  public static final class layout {
    public static final int activity_main = 0x7f0c001c;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;
    public static final int ic_launcher_foreground = 0x7f0d0001;
    public static final int ic_launcher_round = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0f001c;
    public static final int custom_url_scheme = 0x7f0f0037;
    public static final int gcm_defaultSenderId = 0x7f0f003c;
    public static final int google_api_key = 0x7f0f003d;
    public static final int google_app_id = 0x7f0f003e;
    public static final int google_crash_reporting_api_key = 0x7f0f003f;
    public static final int google_storage_bucket = 0x7f0f0040;
    public static final int package_name = 0x7f0f0042;
    public static final int project_id = 0x7f0f0043;
    public static final int title_activity_main = 0x7f0f0046;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f100005;
    public static final int AppTheme_NoActionBar = 0x7f100006;
    public static final int AppTheme_NoActionBarLaunch = 0x7f100007;

    private style() {}
  }

  public static final class xml {
    public static final int config = 0x7f120000;
    public static final int file_paths = 0x7f120001;
    public static final int network_security_config = 0x7f120004;

    private xml() {}
  }
}
