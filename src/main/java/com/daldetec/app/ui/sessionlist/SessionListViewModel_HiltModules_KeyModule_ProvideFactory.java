/*
 * Adapts SessionListViewModel_HiltModules.KeyModule.provide(), whose result is always true, to a
 * Factory<Boolean>. Every create() call returns the single instance held below.
 */
package com.daldetec.app.ui.sessionlist;

import dagger.internal.Factory;

public final class SessionListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SessionListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SessionListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE when this holder class is first initialized, which happens on the
   * first create() call.
   */
  private static final class InstanceHolder {
    private static final SessionListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SessionListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
