/*
 * Builds LocationCollector objects for Dagger from two providers, one for a
 * FusedLocationProviderClient from Google Play services and one for an Android Context. Both are
 * read only when get runs, never when the factory is built.
 */
package com.daldetec.app.service;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationCollector_Factory implements Factory<LocationCollector> {
  private final Provider<FusedLocationProviderClient> fusedLocationClientProvider;

  private final Provider<Context> contextProvider;

  public LocationCollector_Factory(
      Provider<FusedLocationProviderClient> fusedLocationClientProvider,
      Provider<Context> contextProvider) {
    this.fusedLocationClientProvider = fusedLocationClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationCollector get() {
    // The location client provider is asked before the context provider, matching the
    // constructor's parameter order.
    return newInstance(fusedLocationClientProvider.get(), contextProvider.get());
  }

  public static LocationCollector_Factory create(
      Provider<FusedLocationProviderClient> fusedLocationClientProvider,
      Provider<Context> contextProvider) {
    return new LocationCollector_Factory(fusedLocationClientProvider, contextProvider);
  }

  /**
   * Constructs the collector from instances already in hand.
   */
  public static LocationCollector newInstance(FusedLocationProviderClient fusedLocationClient,
      Context context) {
    return new LocationCollector(fusedLocationClient, context);
  }
}
