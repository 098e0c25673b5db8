/*
 * Builds a new LiveInfoViewModel on every get() from three Providers: a CellInfoCollector, a
 * ConfigRepository and an Android Context. create() wraps the providers in a new factory.
 * newInstance accepts dependencies that are already resolved, for callers that hold them directly.
 */
package com.daldetec.app.ui.liveinfo;

import android.content.Context;

import com.daldetec.app.data.repository.ConfigRepository;
import com.daldetec.app.service.CellInfoCollector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveInfoViewModel_Factory implements Factory<LiveInfoViewModel> {
  private final Provider<CellInfoCollector> cellInfoCollectorProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<Context> contextProvider;

  public LiveInfoViewModel_Factory(Provider<CellInfoCollector> cellInfoCollectorProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<Context> contextProvider) {
    this.cellInfoCollectorProvider = cellInfoCollectorProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LiveInfoViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor order on
    // each call. Any provider that throws does so before the view model is built. Whether the
    // collector or repository is shared depends on the scope of its binding.
    return newInstance(cellInfoCollectorProvider.get(), configRepositoryProvider.get(), contextProvider.get());
  }

  public static LiveInfoViewModel_Factory create(
      Provider<CellInfoCollector> cellInfoCollectorProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<Context> contextProvider) {
    return new LiveInfoViewModel_Factory(cellInfoCollectorProvider, configRepositoryProvider, contextProvider);
  }

  public static LiveInfoViewModel newInstance(CellInfoCollector cellInfoCollector,
      ConfigRepository configRepository, Context context) {
    return new LiveInfoViewModel(cellInfoCollector, configRepository, context);
  }
}
