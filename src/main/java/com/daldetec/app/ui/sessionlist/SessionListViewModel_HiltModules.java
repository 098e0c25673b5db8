/*
 * Enters SessionListViewModel into two Dagger maps under one lazy class key. BindsModule supplies
 * the view model typed as ViewModel, and KeyModule supplies the value true for the same key.
 */
package com.daldetec.app.ui.sessionlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionListViewModel_HiltModules {
  private SessionListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SessionListViewModel.class)
    public abstract ViewModel binds(SessionListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
