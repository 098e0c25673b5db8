/*
 * Fills the dependency fields of an already-created RecordingService and never constructs the
 * service itself. It keeps seven providers. Each injectMembers call asks every provider once and
 * writes the result into the matching field through a static setter. The setters assign the fields
 * directly, so those fields cannot be private. Nothing is checked, so a null from a provider
 * leaves that field null.
 */
package com.daldetec.app.service;

import com.daldetec.app.data.repository.CellRecordRepository;
import com.daldetec.app.data.repository.ConfigRepository;
import com.daldetec.app.data.repository.SessionRepository;
import com.daldetec.app.domain.ping.PingEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordingService_MembersInjector implements MembersInjector<RecordingService> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<CellRecordRepository> cellRecordRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<LocationCollector> locationCollectorProvider;

  private final Provider<CellInfoCollector> cellInfoCollectorProvider;

  private final Provider<PingEngine> pingEngineProvider;

  private final Provider<SensorFusionCollector> sensorFusionProvider;

  /**
   * The constructor only stores the providers; no dependency is fetched until injectMembers runs.
   */
  public RecordingService_MembersInjector(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellRecordRepository> cellRecordRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<LocationCollector> locationCollectorProvider,
      Provider<CellInfoCollector> cellInfoCollectorProvider,
      Provider<PingEngine> pingEngineProvider,
      Provider<SensorFusionCollector> sensorFusionProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.cellRecordRepositoryProvider = cellRecordRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.locationCollectorProvider = locationCollectorProvider;
    this.cellInfoCollectorProvider = cellInfoCollectorProvider;
    this.pingEngineProvider = pingEngineProvider;
    this.sensorFusionProvider = sensorFusionProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface; each call makes a new injector
   * holding the given providers.
   */
  public static MembersInjector<RecordingService> create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellRecordRepository> cellRecordRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<LocationCollector> locationCollectorProvider,
      Provider<CellInfoCollector> cellInfoCollectorProvider,
      Provider<PingEngine> pingEngineProvider,
      Provider<SensorFusionCollector> sensorFusionProvider) {
    return new RecordingService_MembersInjector(sessionRepositoryProvider, cellRecordRepositoryProvider, configRepositoryProvider, locationCollectorProvider, cellInfoCollectorProvider, pingEngineProvider, sensorFusionProvider);
  }

  /**
   * Fields are set one at a time in this order: the session, cell record and config repositories,
   * then the location collector, the cell info collector, the ping engine and the sensor fusion
   * collector. If a provider throws partway, the fields before it stay set and those after it keep
   * whatever they held.
   */
  @Override
  public void injectMembers(RecordingService instance) {
    injectSessionRepository(instance, sessionRepositoryProvider.get());
    injectCellRecordRepository(instance, cellRecordRepositoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectLocationCollector(instance, locationCollectorProvider.get());
    injectCellInfoCollector(instance, cellInfoCollectorProvider.get());
    injectPingEngine(instance, pingEngineProvider.get());
    injectSensorFusion(instance, sensorFusionProvider.get());
  }

  /**
   * Each static setter writes one field with no check, so it can also fill a single field by hand
   * without the providers.
   */
  public static void injectSessionRepository(RecordingService instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectCellRecordRepository(RecordingService instance,
      CellRecordRepository cellRecordRepository) {
    instance.cellRecordRepository = cellRecordRepository;
  }

  public static void injectConfigRepository(RecordingService instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectLocationCollector(RecordingService instance,
      LocationCollector locationCollector) {
    instance.locationCollector = locationCollector;
  }

  public static void injectCellInfoCollector(RecordingService instance,
      CellInfoCollector cellInfoCollector) {
    instance.cellInfoCollector = cellInfoCollector;
  }

  public static void injectPingEngine(RecordingService instance, PingEngine pingEngine) {
    instance.pingEngine = pingEngine;
  }

  /**
   * Writes the SensorFusionCollector into the field named sensorFusion; the field name differs
   * from the type name, so search by field name when changing it.
   */
  public static void injectSensorFusion(RecordingService instance,
      SensorFusionCollector sensorFusion) {
    instance.sensorFusion = sensorFusion;
  }
}
