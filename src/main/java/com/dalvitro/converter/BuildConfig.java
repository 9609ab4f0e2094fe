package com.dalvitro.converter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvitro.converter";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "ICD Converter 2.9";
  public static final int VERSION_CODE = 29;
}
