/*
 * Builds AnviFormViewModel for Dagger. get() asks the stored provider for a SavedStateHandle and
 * passes it to newInstance, which calls the constructor; create() wraps a provider in a new
 * factory.
 */
package com.galdedor.app.presentation.screens.anvis;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnviFormViewModel_Factory implements Factory<AnviFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AnviFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AnviFormViewModel get() {
    // The provider is queried on every call and a new view model is constructed each time, so
    // nothing is cached here.
    return newInstance(savedStateHandleProvider.get());
  }

  public static AnviFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AnviFormViewModel_Factory(savedStateHandleProvider);
  }

  public static AnviFormViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new AnviFormViewModel(savedStateHandle);
  }
}
