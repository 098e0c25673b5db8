/*
 * Builds SensorFusionCollector objects for Dagger, each given the Context that the stored provider
 * returns when get is called.
 */
package com.daldetec.app.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorFusionCollector_Factory implements Factory<SensorFusionCollector> {
  private final Provider<Context> contextProvider;

  public SensorFusionCollector_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorFusionCollector get() {
    return newInstance(contextProvider.get());
  }

  public static SensorFusionCollector_Factory create(Provider<Context> contextProvider) {
    return new SensorFusionCollector_Factory(contextProvider);
  }

  /**
   * Builds a collector from a Context already at hand; get ends here too.
   */
  public static SensorFusionCollector newInstance(Context context) {
    return new SensorFusionCollector(context);
  }
}
