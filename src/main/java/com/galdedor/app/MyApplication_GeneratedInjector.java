/*
 * Declares the member-injection hook for MyApplication, which SingletonC implements.
 */
package com.galdedor.app;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
