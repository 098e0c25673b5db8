/*
 * Declares the method Dagger calls to inject dependencies into MainActivity.
 */
package com.daldetec.app.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
