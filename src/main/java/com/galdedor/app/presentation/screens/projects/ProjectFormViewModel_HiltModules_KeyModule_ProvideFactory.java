/*
 * Exposes the ProjectFormViewModel key string as a Factory; get() and provide() give the same
 * value, and create() always returns the one held instance.
 */
package com.galdedor.app.presentation.screens.projects;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProjectFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProjectFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The null check guards the @Provides contract; a null return here would raise a
    // NullPointerException instead of an empty set entry.
    return Preconditions.checkNotNullFromProvides(ProjectFormViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ProjectFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProjectFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
