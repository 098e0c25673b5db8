/*
 * Wraps KeyModule's boolean map entry as a Factory. get() and the static provide() both delegate
 * to KeyModule.provide(), and create() hands back one shared instance.
 */
package com.daldetec.app.ui.statistics;

import dagger.internal.Factory;

public final class StatisticsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatisticsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatisticsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization builds that instance lazily, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final StatisticsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatisticsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
