/*
 * Registers SessionDetailViewModel under its class in two Dagger map bindings.
 */
package com.daldetec.app.ui.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionDetailViewModel_HiltModules {
  private SessionDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true entry keyed by the view model class, marking the class as present in the key
     * map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SessionDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model into the map of ViewModel values under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SessionDetailViewModel.class)
    public abstract ViewModel binds(SessionDetailViewModel vm);
  }
}
