/*
 * Builds SettingsViewModel instances for dependency injection. The factory holds one Provider per
 * use case. Each get() call pulls a dependency from both providers and passes them to newInstance,
 * which calls the constructor.
 */
package com.daldetec.app.ui.settings;

import com.daldetec.app.domain.usecase.GetConfigUseCase;
import com.daldetec.app.domain.usecase.UpdateConfigUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<UpdateConfigUseCase> updateConfigUseCaseProvider;

  public SettingsViewModel_Factory(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<UpdateConfigUseCase> updateConfigUseCaseProvider) {
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.updateConfigUseCaseProvider = updateConfigUseCaseProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Both providers are queried on every get(). Whether the two use cases are shared or new for
    // each view model therefore depends on how those providers are scoped, not on this factory.
    return newInstance(getConfigUseCaseProvider.get(), updateConfigUseCaseProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<UpdateConfigUseCase> updateConfigUseCaseProvider) {
    return new SettingsViewModel_Factory(getConfigUseCaseProvider, updateConfigUseCaseProvider);
  }

  public static SettingsViewModel newInstance(GetConfigUseCase getConfigUseCase,
      UpdateConfigUseCase updateConfigUseCase) {
    return new SettingsViewModel(getConfigUseCase, updateConfigUseCase);
  }
}
