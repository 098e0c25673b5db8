/*
 * Builds a new RecordingViewModel on every get() from four Providers: a SessionRepository, a
 * CellInfoCollector, a ConfigRepository and an Android Context. create() stores those providers in
 * a new factory. newInstance skips the providers and calls the constructor with values the caller
 * already has.
 */
package com.daldetec.app.ui.recording;

import android.content.Context;

import com.daldetec.app.data.repository.ConfigRepository;
import com.daldetec.app.data.repository.SessionRepository;
import com.daldetec.app.service.CellInfoCollector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordingViewModel_Factory implements Factory<RecordingViewModel> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<CellInfoCollector> cellInfoCollectorProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * The fields keep the same order as the constructor parameters, and get() relies on that order
   * to pass each value to the matching RecordingViewModel parameter.
   */
  public RecordingViewModel_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellInfoCollector> cellInfoCollectorProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<Context> contextProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.cellInfoCollectorProvider = cellInfoCollectorProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordingViewModel get() {
    // All four providers are asked on each call, in argument order from sessionRepository to
    // context. A provider that throws stops construction before the view model exists.
    return newInstance(sessionRepositoryProvider.get(), cellInfoCollectorProvider.get(), configRepositoryProvider.get(), contextProvider.get());
  }

  public static RecordingViewModel_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellInfoCollector> cellInfoCollectorProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<Context> contextProvider) {
    return new RecordingViewModel_Factory(sessionRepositoryProvider, cellInfoCollectorProvider, configRepositoryProvider, contextProvider);
  }

  /**
   * Keep this parameter order in step with the RecordingViewModel constructor. Two parameters of
   * the same type in swapped positions would still compile.
   */
  public static RecordingViewModel newInstance(SessionRepository sessionRepository,
      CellInfoCollector cellInfoCollector, ConfigRepository configRepository, Context context) {
    return new RecordingViewModel(sessionRepository, cellInfoCollector, configRepository, context);
  }
}
