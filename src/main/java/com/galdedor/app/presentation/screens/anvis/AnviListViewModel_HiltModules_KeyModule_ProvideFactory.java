/*
 * Exposes KeyModule.provide() as a Factory<String>. Both get() and the static provide() return the
 * key after a null check, and create() returns one shared instance.
 */
package com.galdedor.app.presentation.screens.anvis;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnviListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AnviListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AnviListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder class delays constructing the single instance until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AnviListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnviListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
