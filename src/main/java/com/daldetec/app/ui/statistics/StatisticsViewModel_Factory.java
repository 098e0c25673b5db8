/*
 * Builds StatisticsViewModel instances for dependency injection from a session repository and a
 * cell record repository, each supplied through its own Provider. get() resolves both providers at
 * call time and hands the results to newInstance, which calls the constructor. create() only wraps
 * the two providers in a new factory.
 */
package com.daldetec.app.ui.statistics;

import com.daldetec.app.data.repository.CellRecordRepository;
import com.daldetec.app.data.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatisticsViewModel_Factory implements Factory<StatisticsViewModel> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<CellRecordRepository> cellRecordRepositoryProvider;

  public StatisticsViewModel_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellRecordRepository> cellRecordRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.cellRecordRepositoryProvider = cellRecordRepositoryProvider;
  }

  @Override
  public StatisticsViewModel get() {
    // The argument order must match newInstance and the constructor: the session repository comes
    // first, then the cell record repository.
    return newInstance(sessionRepositoryProvider.get(), cellRecordRepositoryProvider.get());
  }

  public static StatisticsViewModel_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellRecordRepository> cellRecordRepositoryProvider) {
    return new StatisticsViewModel_Factory(sessionRepositoryProvider, cellRecordRepositoryProvider);
  }

  public static StatisticsViewModel newInstance(SessionRepository sessionRepository,
      CellRecordRepository cellRecordRepository) {
    return new StatisticsViewModel(sessionRepository, cellRecordRepository);
  }
}
