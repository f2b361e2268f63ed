/*
 * Registers the billing view model with Hilt's view model lookup: one module binds the instance
 * into a map under its fully qualified class name, and the other adds that same name to a key set.
 */
package com.galdedor.app.presentation.screens.billing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class BillingViewModel_HiltModules {
  private BillingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must match the string that KeyModule adds to the key set character for
     * character, or the name found in the set will have no map entry to resolve.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.galdedor.app.presentation.screens.billing.BillingViewModel")
    public abstract ViewModel binds(BillingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.galdedor.app.presentation.screens.billing.BillingViewModel";
    }
  }
}
