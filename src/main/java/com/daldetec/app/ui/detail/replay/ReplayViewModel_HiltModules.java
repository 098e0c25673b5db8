/*
 * Registers ReplayViewModel in two Dagger map multibindings that share one lazy class key.
 * BindsModule maps the key to the instance, typed as ViewModel, and KeyModule maps the same key to
 * true, which marks the class as present.
 */
package com.daldetec.app.ui.detail.replay;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReplayViewModel_HiltModules {
  private ReplayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReplayViewModel.class)
    public abstract ViewModel binds(ReplayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReplayViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
