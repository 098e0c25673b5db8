/*
 * Supplies GeoJsonRecordParser objects to Dagger through one shared factory whose get call builds
 * a new parser each time and needs no inputs.
 */
package com.daldetec.app.domain.usecase.import_;

import dagger.internal.Factory;

public final class GeoJsonRecordParser_Factory implements Factory<GeoJsonRecordParser> {
  @Override
  public GeoJsonRecordParser get() {
    return newInstance();
  }

  public static GeoJsonRecordParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GeoJsonRecordParser newInstance() {
    return new GeoJsonRecordParser();
  }

  /**
   * Creation of the shared factory waits until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final GeoJsonRecordParser_Factory INSTANCE = new GeoJsonRecordParser_Factory();
  }
}
