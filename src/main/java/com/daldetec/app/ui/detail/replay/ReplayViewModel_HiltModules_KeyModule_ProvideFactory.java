/*
 * Exposes KeyModule.provide(), which always yields true, as a Factory<Boolean>. create() returns
 * one shared instance instead of a new one.
 */
package com.daldetec.app.ui.detail.replay;

import dagger.internal.Factory;

public final class ReplayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReplayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReplayViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class only when create() first reads INSTANCE, so the single
   * instance is built lazily and once.
   */
  private static final class InstanceHolder {
    private static final ReplayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReplayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
