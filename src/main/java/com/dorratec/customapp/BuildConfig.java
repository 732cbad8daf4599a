package com.dorratec.customapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorratec.customapp.classic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hclassic";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "17";
}
