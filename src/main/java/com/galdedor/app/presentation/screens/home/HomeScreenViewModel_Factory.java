/*
 * Builds HomeScreenViewModel objects from a TokenManager provider: get() pulls a TokenManager and
 * passes it to newInstance, the one place here where the constructor is called.
 */
package com.galdedor.app.presentation.screens.home;

import com.galdedor.app.utils.TokenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeScreenViewModel_Factory implements Factory<HomeScreenViewModel> {
  private final Provider<TokenManager> tokenManagerProvider;

  public HomeScreenViewModel_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  /**
   * Each call asks the provider again and builds a new view model, so this factory caches nothing.
   */
  @Override
  public HomeScreenViewModel get() {
    return newInstance(tokenManagerProvider.get());
  }

  public static HomeScreenViewModel_Factory create(
      Provider<TokenManager> tokenManagerProvider) {
    return new HomeScreenViewModel_Factory(tokenManagerProvider);
  }

  public static HomeScreenViewModel newInstance(TokenManager tokenManager) {
    return new HomeScreenViewModel(tokenManager);
  }
}
