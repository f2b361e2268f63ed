/*
 * Supplies ProjectsViewModel objects by drawing a TokenManager from its provider and handing it to
 * the constructor through newInstance.
 */
package com.galdedor.app.presentation.screens.projects;

import com.galdedor.app.utils.TokenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectsViewModel_Factory implements Factory<ProjectsViewModel> {
  private final Provider<TokenManager> tokenManagerProvider;

  public ProjectsViewModel_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  /**
   * No instance is kept between calls: each get() builds a new ProjectsViewModel around the
   * TokenManager returned at that moment.
   */
  @Override
  public ProjectsViewModel get() {
    return newInstance(tokenManagerProvider.get());
  }

  public static ProjectsViewModel_Factory create(
      Provider<TokenManager> tokenManagerProvider) {
    return new ProjectsViewModel_Factory(tokenManagerProvider);
  }

  public static ProjectsViewModel newInstance(TokenManager tokenManager) {
    return new ProjectsViewModel(tokenManager);
  }
}
