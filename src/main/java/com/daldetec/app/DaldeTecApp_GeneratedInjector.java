package com.daldetec.app;

/**
 * Members injector for the application class, implemented by the singleton component.
 */
public interface DaldeTecApp_GeneratedInjector {
  /**
   * Called with the application instance so its injected fields are filled from the singleton
   * graph.
   */
  void injectDaldeTecApp(DaldeTecApp daldeTecApp);
}
