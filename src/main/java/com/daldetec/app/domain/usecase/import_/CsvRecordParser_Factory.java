/*
 * Supplies CsvRecordParser objects to Dagger through one shared factory whose get call builds a
 * new parser each time.
 */
package com.daldetec.app.domain.usecase.import_;

import dagger.internal.Factory;

public final class CsvRecordParser_Factory implements Factory<CsvRecordParser> {
  @Override
  public CsvRecordParser get() {
    return newInstance();
  }

  public static CsvRecordParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CsvRecordParser newInstance() {
    return new CsvRecordParser();
  }

  /**
   * Holds the shared factory, which is created on first access to INSTANCE.
   */
  private static final class InstanceHolder {
    private static final CsvRecordParser_Factory INSTANCE = new CsvRecordParser_Factory();
  }
}
