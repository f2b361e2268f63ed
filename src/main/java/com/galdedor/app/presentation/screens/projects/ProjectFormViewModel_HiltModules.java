/*
 * Contributes ProjectFormViewModel to Hilt's view model map and key set, so a lookup by the
 * class-name string can reach the injected instance.
 */
package com.galdedor.app.presentation.screens.projects;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class ProjectFormViewModel_HiltModules {
  private ProjectFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Renaming or moving ProjectFormViewModel means this key and KeyModule's returned string must
     * both change to the new fully qualified name, or they stop pointing at the class.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.galdedor.app.presentation.screens.projects.ProjectFormViewModel")
    public abstract ViewModel binds(ProjectFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.galdedor.app.presentation.screens.projects.ProjectFormViewModel";
    }
  }
}
