/*
 * Lists RecordingViewModel in two Dagger map multibindings keyed lazily by its class. BindsModule
 * maps the key to the view model, upcast to ViewModel, and KeyModule maps the same key to true.
 */
package com.daldetec.app.ui.recording;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordingViewModel_HiltModules {
  private RecordingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordingViewModel.class)
    public abstract ViewModel binds(RecordingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
