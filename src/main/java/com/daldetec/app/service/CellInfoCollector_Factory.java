/*
 * Builds CellInfoCollector objects for Dagger, handing each one the INetMonster that the stored
 * provider returns when get runs.
 */
package com.daldetec.app.service;

import cz.lorrolin.netmonster.core.INetMonster;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellInfoCollector_Factory implements Factory<CellInfoCollector> {
  private final Provider<INetMonster> netMonsterProvider;

  public CellInfoCollector_Factory(Provider<INetMonster> netMonsterProvider) {
    this.netMonsterProvider = netMonsterProvider;
  }

  @Override
  public CellInfoCollector get() {
    // The provider is read on every call rather than in the constructor, so the factory can exist
    // before any INetMonster is available.
    return newInstance(netMonsterProvider.get());
  }

  public static CellInfoCollector_Factory create(Provider<INetMonster> netMonsterProvider) {
    return new CellInfoCollector_Factory(netMonsterProvider);
  }

  public static CellInfoCollector newInstance(INetMonster netMonster) {
    return new CellInfoCollector(netMonster);
  }
}
