/*
 * Dagger factory for the KeyModule flag: get() and the static provide() both delegate to
 * KeyModule.provide(), which returns true, and create() returns one shared instance.
 */
package com.galdedor.app.presentation.screens.projetos;

import dagger.internal.Factory;

public final class ProjetoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProjetoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProjetoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder creates the shared instance only when create() first reads it.
   */
  private static final class InstanceHolder {
    private static final ProjetoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProjetoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
