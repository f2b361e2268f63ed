/*
 * Registers AnviFormViewModel with Hilt's ViewModel lookup. BindsModule puts the view model into
 * the string-keyed ViewModel map, and KeyModule adds the same fully qualified class-name string to
 * the key set.
 */
package com.galdedor.app.presentation.screens.anvis;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class AnviFormViewModel_HiltModules {
  private AnviFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This method has no body; Dagger uses its signature alone to place the AnviFormViewModel
     * binding in the map under this key. The module is listed in ViewModelC.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.galdedor.app.presentation.screens.anvis.AnviFormViewModel")
    public abstract ViewModel binds(AnviFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the key to a set rather than a map; the module is listed in ActivityRetainedC,
     * apart from the map entry in ViewModelC.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.galdedor.app.presentation.screens.anvis.AnviFormViewModel";
    }
  }
}
