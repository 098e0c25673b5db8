/*
 * Builds ImportSessionUseCase objects for Dagger from four providers: two repositories, the CSV
 * parser and the GeoJSON parser. The factory stores only the providers, so each get call asks all
 * four again and passes their results straight into the use case constructor. Whether those
 * results are shared instances is up to the providers.
 */
package com.daldetec.app.domain.usecase.import_;

import com.daldetec.app.data.repository.CellRecordRepository;
import com.daldetec.app.data.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImportSessionUseCase_Factory implements Factory<ImportSessionUseCase> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<CellRecordRepository> cellRecordRepositoryProvider;

  private final Provider<CsvRecordParser> csvRecordParserProvider;

  private final Provider<GeoJsonRecordParser> geoJsonRecordParserProvider;

  public ImportSessionUseCase_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellRecordRepository> cellRecordRepositoryProvider,
      Provider<CsvRecordParser> csvRecordParserProvider,
      Provider<GeoJsonRecordParser> geoJsonRecordParserProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.cellRecordRepositoryProvider = cellRecordRepositoryProvider;
    this.csvRecordParserProvider = csvRecordParserProvider;
    this.geoJsonRecordParserProvider = geoJsonRecordParserProvider;
  }

  @Override
  public ImportSessionUseCase get() {
    // Providers are queried left to right in constructor order; if one throws, the later ones are
    // not asked and no use case is built.
    return newInstance(sessionRepositoryProvider.get(), cellRecordRepositoryProvider.get(), csvRecordParserProvider.get(), geoJsonRecordParserProvider.get());
  }

  public static ImportSessionUseCase_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CellRecordRepository> cellRecordRepositoryProvider,
      Provider<CsvRecordParser> csvRecordParserProvider,
      Provider<GeoJsonRecordParser> geoJsonRecordParserProvider) {
    return new ImportSessionUseCase_Factory(sessionRepositoryProvider, cellRecordRepositoryProvider, csvRecordParserProvider, geoJsonRecordParserProvider);
  }

  /**
   * Builds the use case from ready instances with no providers involved; get delegates here, so
   * both paths construct it the same way.
   */
  public static ImportSessionUseCase newInstance(SessionRepository sessionRepository,
      CellRecordRepository cellRecordRepository, CsvRecordParser csvRecordParser,
      GeoJsonRecordParser geoJsonRecordParser) {
    return new ImportSessionUseCase(sessionRepository, cellRecordRepository, csvRecordParser, geoJsonRecordParser);
  }
}
