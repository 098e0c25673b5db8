/*
 * Builds a new SessionListViewModel on every get() from seven Providers. These cover five use-case
 * or repository objects for listing, creating, exporting, reading points and importing sessions,
 * along with the repository and an Android Context. create() wraps the providers in a new factory.
 * newInstance takes already resolved values and calls the constructor directly.
 */
package com.daldetec.app.ui.sessionlist;

import android.content.Context;

import com.daldetec.app.data.repository.SessionRepository;
import com.daldetec.app.domain.usecase.CreateSessionUseCase;
import com.daldetec.app.domain.usecase.ExportSessionUseCase;
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase;
import com.daldetec.app.domain.usecase.GetSessionsUseCase;
import com.daldetec.app.domain.usecase.import_.ImportSessionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionListViewModel_Factory implements Factory<SessionListViewModel> {
  /**
   * Each field holds the provider for one constructor parameter, in the same order the constructor
   * declares them. get() depends on that order when it fills the arguments.
   */
  private final Provider<GetSessionsUseCase> getSessionsUseCaseProvider;

  private final Provider<CreateSessionUseCase> createSessionUseCaseProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ExportSessionUseCase> exportSessionUseCaseProvider;

  private final Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider;

  private final Provider<ImportSessionUseCase> importSessionUseCaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * The providers are only stored here. None of them is asked for a value until get() runs, so
   * building the factory does not create any dependency.
   */
  public SessionListViewModel_Factory(Provider<GetSessionsUseCase> getSessionsUseCaseProvider,
      Provider<CreateSessionUseCase> createSessionUseCaseProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ExportSessionUseCase> exportSessionUseCaseProvider,
      Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider,
      Provider<ImportSessionUseCase> importSessionUseCaseProvider,
      Provider<Context> contextProvider) {
    this.getSessionsUseCaseProvider = getSessionsUseCaseProvider;
    this.createSessionUseCaseProvider = createSessionUseCaseProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.exportSessionUseCaseProvider = exportSessionUseCaseProvider;
    this.getSessionPointsUseCaseProvider = getSessionPointsUseCaseProvider;
    this.importSessionUseCaseProvider = importSessionUseCaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionListViewModel get() {
    // The seven providers are asked in argument order on every call. A failure in any of them, for
    // example the import use case, prevents the view model from being built. Whether instances are
    // shared across calls depends on each provider's scope.
    return newInstance(getSessionsUseCaseProvider.get(), createSessionUseCaseProvider.get(), sessionRepositoryProvider.get(), exportSessionUseCaseProvider.get(), getSessionPointsUseCaseProvider.get(), importSessionUseCaseProvider.get(), contextProvider.get());
  }

  /**
   * Each call returns a new factory around the given providers, with no caching.
   */
  public static SessionListViewModel_Factory create(
      Provider<GetSessionsUseCase> getSessionsUseCaseProvider,
      Provider<CreateSessionUseCase> createSessionUseCaseProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ExportSessionUseCase> exportSessionUseCaseProvider,
      Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider,
      Provider<ImportSessionUseCase> importSessionUseCaseProvider,
      Provider<Context> contextProvider) {
    return new SessionListViewModel_Factory(getSessionsUseCaseProvider, createSessionUseCaseProvider, sessionRepositoryProvider, exportSessionUseCaseProvider, getSessionPointsUseCaseProvider, importSessionUseCaseProvider, contextProvider);
  }

  /**
   * The argument order must match the SessionListViewModel constructor exactly. Because
   * GetSessionsUseCase and GetSessionPointsUseCase are distinct types, a swap between those two
   * would fail to compile, but any change to the constructor must be mirrored here.
   */
  public static SessionListViewModel newInstance(GetSessionsUseCase getSessionsUseCase,
      CreateSessionUseCase createSessionUseCase, SessionRepository sessionRepository,
      ExportSessionUseCase exportSessionUseCase, GetSessionPointsUseCase getSessionPointsUseCase,
      ImportSessionUseCase importSessionUseCase, Context context) {
    return new SessionListViewModel(getSessionsUseCase, createSessionUseCase, sessionRepository, exportSessionUseCase, getSessionPointsUseCase, importSessionUseCase, context);
  }
}
