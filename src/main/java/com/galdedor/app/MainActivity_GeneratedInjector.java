/*
 * Declares the member-injection hook for MainActivity, which ActivityC implements.
 */
package com.galdedor.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
