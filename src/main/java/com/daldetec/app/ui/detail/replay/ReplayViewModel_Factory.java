/*
 * Builds a new ReplayViewModel on every get() by asking the stored Provider for a
 * GetSessionPointsUseCase and passing it to newInstance.
 */
package com.daldetec.app.ui.detail.replay;

import com.daldetec.app.domain.usecase.GetSessionPointsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplayViewModel_Factory implements Factory<ReplayViewModel> {
  private final Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider;

  public ReplayViewModel_Factory(
      Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider) {
    this.getSessionPointsUseCaseProvider = getSessionPointsUseCaseProvider;
  }

  @Override
  public ReplayViewModel get() {
    // The provider is asked again on each call, so whether several view models share one use case
    // depends on how that provider is scoped, not on this factory.
    return newInstance(getSessionPointsUseCaseProvider.get());
  }

  public static ReplayViewModel_Factory create(
      Provider<GetSessionPointsUseCase> getSessionPointsUseCaseProvider) {
    return new ReplayViewModel_Factory(getSessionPointsUseCaseProvider);
  }

  public static ReplayViewModel newInstance(GetSessionPointsUseCase getSessionPointsUseCase) {
    return new ReplayViewModel(getSessionPointsUseCase);
  }
}
