package com.jd.kepler.res;

/**
 * Stand-in for JD's Kepler SDK message texts: the SDK's own texts are not here, so a message is
 * given by its name.
 */
public final class ApkResources {
  private static final ApkResources SINGLETON = new ApkResources();

  private ApkResources() {}

  public static ApkResources getSingleton() { return SINGLETON; }

  public String getString(String name) { return name; }
}
