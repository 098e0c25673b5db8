/*
 * Serves the constant true from RecordingViewModel_HiltModules.KeyModule.provide() through a
 * Factory<Boolean>. create() returns one instance kept in InstanceHolder.
 */
package com.daldetec.app.ui.recording;

import dagger.internal.Factory;

public final class RecordingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holding the instance in a nested class defers creating it until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final RecordingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
