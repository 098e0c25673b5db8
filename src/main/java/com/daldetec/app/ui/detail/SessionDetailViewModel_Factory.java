/*
 * Builds SessionDetailViewModel objects for Dagger from five providers: the session repository and
 * four use cases for loading points, exporting, batch resplitting and reading configuration. Only
 * the providers are stored. Every get call asks all five again, so each call returns a new view
 * model built from whatever the providers hand back at that moment.
 */
package com.daldetec.app.ui.detail;

import com.daldetec.app.data.repository.SessionRepository;
import com.daldetec.app.domain.usecase.BatchResplitUseCase;
import com.daldetec.app.domain.usecase.ExportSessionUseCase;
import com.daldetec.app.domain.usecase.GetConfigUseCase;
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionDetailViewModel_Factory implements Factory<SessionDetailViewModel> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider;

  private final Provider<ExportSessionUseCase> exportSessionUseCaseProvider;

  private final Provider<BatchResplitUseCase> batchResplitUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  /**
   * Keeps the providers unread, so building the factory does not create any repository or use
   * case.
   */
  public SessionDetailViewModel_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider,
      Provider<ExportSessionUseCase> exportSessionUseCaseProvider,
      Provider<BatchResplitUseCase> batchResplitUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.getSessionPointsUseCaseProvider = getSessionPointsUseCaseProvider;
    this.exportSessionUseCaseProvider = exportSessionUseCaseProvider;
    this.batchResplitUseCaseProvider = batchResplitUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public SessionDetailViewModel get() {
    // Arguments are fetched in constructor order; a provider that throws stops construction, and
    // no view model is made.
    return newInstance(sessionRepositoryProvider.get(), getSessionPointsUseCaseProvider.get(), exportSessionUseCaseProvider.get(), batchResplitUseCaseProvider.get(), getConfigUseCaseProvider.get());
  }

  /**
   * Each call makes a new factory around the given providers; unlike the parser factories, no
   * shared instance is kept.
   */
  public static SessionDetailViewModel_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider,
      Provider<ExportSessionUseCase> exportSessionUseCaseProvider,
      Provider<BatchResplitUseCase> batchResplitUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new SessionDetailViewModel_Factory(sessionRepositoryProvider, getSessionPointsUseCaseProvider, exportSessionUseCaseProvider, batchResplitUseCaseProvider, getConfigUseCaseProvider);
  }

  /**
   * Builds the view model from instances already in hand, with no providers involved; get passes
   * its fetched values here.
   */
  public static SessionDetailViewModel newInstance(SessionRepository sessionRepository,
      GetSessionPointsUseCase getSessionPointsUseCase,
      ExportSessionUseCase exportSessionUseCase, BatchResplitUseCase batchResplitUseCase,
      GetConfigUseCase getConfigUseCase) {
    return new SessionDetailViewModel(sessionRepository, getSessionPointsUseCase, exportSessionUseCase, batchResplitUseCase, getConfigUseCase);
  }
}
