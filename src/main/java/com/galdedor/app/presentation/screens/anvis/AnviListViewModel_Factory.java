/*
 * Builds AnviListViewModel for Dagger. get() takes a TokenManager from the stored provider and
 * hands it to newInstance, which calls the constructor; create() wraps a provider in a new
 * factory.
 */
package com.galdedor.app.presentation.screens.anvis;

import com.galdedor.app.utils.TokenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnviListViewModel_Factory implements Factory<AnviListViewModel> {
  private final Provider<TokenManager> tokenManagerProvider;

  public AnviListViewModel_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public AnviListViewModel get() {
    // The provider is queried on every call, so each get() yields a newly constructed view model.
    return newInstance(tokenManagerProvider.get());
  }

  public static AnviListViewModel_Factory create(Provider<TokenManager> tokenManagerProvider) {
    return new AnviListViewModel_Factory(tokenManagerProvider);
  }

  public static AnviListViewModel newInstance(TokenManager tokenManager) {
    return new AnviListViewModel(tokenManager);
  }
}
