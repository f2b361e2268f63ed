/*
 * Registers ViabilidadeViewModel with Hilt's view model multibindings: the bound instance goes
 * into a map keyed by its class name, and the same name goes into the key set.
 */
package com.galdedor.app.presentation.screens.viabilidade;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class ViabilidadeViewModel_HiltModules {
  private ViabilidadeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method is abstract, so Dagger supplies the ViabilidadeViewModel binding itself as the
     * map value; no wrapper object is created for this entry.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.galdedor.app.presentation.screens.viabilidade.ViabilidadeViewModel")
    public abstract ViewModel binds(ViabilidadeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.galdedor.app.presentation.screens.viabilidade.ViabilidadeViewModel";
    }
  }
}
