package ru.talvito.boobl;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.talvito.boobl";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 166;

  public static final String VERSION_NAME = "2.8.1";
}
