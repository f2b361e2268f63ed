/*
 * Registers ProjetoViewModel in two Dagger map multibindings under the same class key: KeyModule
 * contributes a constant true flag, and BindsModule maps the injected ProjetoViewModel as a
 * ViewModel.
 */
package com.galdedor.app.presentation.screens.projetos;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjetoViewModel_HiltModules {
  private ProjetoViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProjetoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed because Dagger supplies the ProjetoViewModel instance itself and only
     * re-exposes it as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProjetoViewModel.class)
    public abstract ViewModel binds(ProjetoViewModel vm);
  }
}
