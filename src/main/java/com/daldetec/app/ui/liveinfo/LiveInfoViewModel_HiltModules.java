/*
 * Adds LiveInfoViewModel to two Dagger maps under the same lazy class key. One map holds the view
 * model as a ViewModel through BindsModule, and the other holds the constant true from KeyModule.
 */
package com.daldetec.app.ui.liveinfo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LiveInfoViewModel_HiltModules {
  private LiveInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LiveInfoViewModel.class)
    public abstract ViewModel binds(LiveInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LiveInfoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
