package ru.galranix.specialist;

public final class R {

  private R() {
  }

  public static final class drawable {

    private drawable() {
    }

    public static int ic_launcher_background = 0x7f070079;

    public static int ic_launcher_foreground = 0x7f07007a;

    public static int map_dot = 0x7f070080;
  }

  public static final class font {

    private font() {
    }

    public static int ibm_plex_sans = 0x7f080000;

    public static int onest = 0x7f080001;
  }

  public static final class mipmap {

    private mipmap() {
    }

    public static int ic_launcher = 0x7f0d0000;
  }

  public static final class string {

    private string() {
    }

    public static int app_name = 0x7f0f001e;

    public static int gcm_defaultSenderId = 0x7f0f0042;

    public static int google_api_key = 0x7f0f0043;

    public static int google_app_id = 0x7f0f0044;

    public static int google_crash_reporting_api_key = 0x7f0f0045;

    public static int google_storage_bucket = 0x7f0f0046;

    public static int project_id = 0x7f0f0085;
  }

  public static final class style {

    private style() {
    }

    public static int Theme_GalraNix = 0x7f10010e;
  }

  public static final class xml {

    private xml() {
    }

    public static int backup_rules = 0x7f120000;

    public static int data_extraction_rules = 0x7f120001;

    public static int file_paths = 0x7f120002;

    public static int network_security_config = 0x7f120004;
  }
}
