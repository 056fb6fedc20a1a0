package ru.galranix.specialist;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.galranix.specialist";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 33;

  public static final String VERSION_NAME = "0.12.20";

  public static final String API_BASE_URL = "https://field-app.example/api/";

  public static final String UPDATE_MANIFEST_URL = "https://field-app.example/downloads/app-manifest.json";

  public static final String WEB_BASE_URL = "https://field-app.example";

  public static final String YANDEX_MAPKIT_API_KEY = "YOUR_YANDEX_MAPKIT_API_KEY";

  public static final boolean USE_MOCK_CAPTURE = false;
}
