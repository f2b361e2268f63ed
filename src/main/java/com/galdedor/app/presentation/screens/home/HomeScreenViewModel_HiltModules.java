/*
 * Makes HomeScreenViewModel findable through Hilt's view model multibindings under its fully
 * qualified class name, once as a map entry that holds the instance and once as a set entry that
 * holds only the name.
 */
package com.galdedor.app.presentation.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class HomeScreenViewModel_HiltModules {
  private HomeScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method is abstract with no body: the HomeScreenViewModel binding itself is reused as the
     * ViewModel value stored under this key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.galdedor.app.presentation.screens.home.HomeScreenViewModel")
    public abstract ViewModel binds(HomeScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.galdedor.app.presentation.screens.home.HomeScreenViewModel";
    }
  }
}
