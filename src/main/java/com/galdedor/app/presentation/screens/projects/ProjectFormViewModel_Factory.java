/*
 * Creates ProjectFormViewModel instances from a SavedStateHandle provider; create() wraps a
 * provider in a new factory, and newInstance builds the view model directly from a handle the
 * caller already has.
 */
package com.galdedor.app.presentation.screens.projects;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectFormViewModel_Factory implements Factory<ProjectFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ProjectFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * A SavedStateHandle is fetched from the provider on every call, so each view model gets
   * whatever handle the provider supplies at that moment.
   */
  @Override
  public ProjectFormViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static ProjectFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ProjectFormViewModel_Factory(savedStateHandleProvider);
  }

  public static ProjectFormViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ProjectFormViewModel(savedStateHandle);
  }
}
