/*
 * Stores and observes one application configuration row in the SQLite table app_config through
 * Room. Writes go through a prepared INSERT OR REPLACE. It binds the entity's 22 fields by
 * position and runs in a transaction through Room's coroutine support. Reads return a Flow that
 * re-runs a query for the row with id 1 whenever app_config changes, then maps the cursor back
 * into an AppConfigEntity. Both paths share the RoomDatabase held by the class. The column list in
 * the insert SQL, the bind indexes and the constructor argument order in the read path must stay
 * in step.
 */
package com.daldetec.app.data.local.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daldetec.app.data.local.entity.AppConfigEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl implements ConfigDao {
  // Shared by the write and read paths; every transaction and query in this class goes through
  // this database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every update call, so the insert SQL and binding
  // logic are defined in one place.
  private final EntityInsertionAdapter<AppConfigEntity> __insertionAdapterOfAppConfigEntity;

  public ConfigDao_Impl(@NonNull final RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfAppConfigEntity = new EntityInsertionAdapter<AppConfigEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a write that conflicts with an existing primary or unique key delete
        // the old row and insert the new one, so update acts as an upsert. There are 22 columns
        // and 22 placeholders, and the placeholders are filled by position in bind below.
        return "INSERT OR REPLACE INTO `app_config` (`id`,`pingDestination`,`pingIntervalMs`,`pingTimeoutMs`,`recordingIntervalMs`,`locationChangeThresholdM`,`gpsAccuracyThresholdM`,`maxRecordingDurationMin`,`nrGnbBitLength`,`cellInfoRefreshIntervalSec`,`maxGpsLossExtrapolationSec`,`handoffTimeWindowMs`,`rsrpDropThresholdDbm`,`rsrpDropTimeWindowMs`,`latencySpikeSigma`,`pciFlapWindowMs`,`pciFlapCountThreshold`,`coverageGapThresholdMs`,`mobilityStationaryKmh`,`mobilityWalkingKmh`,`indoorAccuracyThresholdM`,`tunnelSignalLossThresholdMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AppConfigEntity entity) {
        // Bind indexes are 1-based and follow the column list, so index 1 is id and index 22 is
        // tunnelSignalLossThresholdMs. A new column needs an entry in the SQL and a bind at the
        // matching index.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPingDestination());
        statement.bindLong(3, entity.getPingIntervalMs());
        statement.bindLong(4, entity.getPingTimeoutMs());
        statement.bindLong(5, entity.getRecordingIntervalMs());
        // Float getters are widened to double for binding, and the read path narrows them back
        // with getFloat.
        statement.bindDouble(6, entity.getLocationChangeThresholdM());
        statement.bindDouble(7, entity.getGpsAccuracyThresholdM());
        statement.bindLong(8, entity.getMaxRecordingDurationMin());
        statement.bindLong(9, entity.getNrGnbBitLength());
        statement.bindLong(10, entity.getCellInfoRefreshIntervalSec());
        statement.bindLong(11, entity.getMaxGpsLossExtrapolationSec());
        statement.bindLong(12, entity.getHandoffTimeWindowMs());
        // The dBm threshold is an int widened to long for binding, and the read path reads it back
        // with getInt.
        statement.bindLong(13, entity.getRsrpDropThresholdDbm());
        statement.bindLong(14, entity.getRsrpDropTimeWindowMs());
        statement.bindDouble(15, entity.getLatencySpikeSigma());
        statement.bindLong(16, entity.getPciFlapWindowMs());
        statement.bindLong(17, entity.getPciFlapCountThreshold());
        statement.bindLong(18, entity.getCoverageGapThresholdMs());
        statement.bindDouble(19, entity.getMobilityStationaryKmh());
        statement.bindDouble(20, entity.getMobilityWalkingKmh());
        statement.bindDouble(21, entity.getIndoorAccuracyThresholdM());
        statement.bindLong(22, entity.getTunnelSignalLossThresholdMs());
      }
    };
  }

  @Override
  public Object update(final AppConfigEntity config, final Continuation<? super Unit> $completion) {
    // Passing true runs the Callable on Room's transaction executor rather than the caller's
    // thread. The suspend call resumes with Unit once the insert commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction makes the write all-or-nothing. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppConfigEntity.insert(config);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // This runs in finally so the transaction is closed even when the insert fails; skipping
          // it would leave the database held in an open transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<AppConfigEntity> get() {
    // Only the row with id 1 is read. An entity written with any other id is stored but never
    // emitted by this Flow.
    final String _sql = "SELECT * FROM app_config WHERE id = 1";
    // The query takes zero bind arguments because the id is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs outside a transaction. The table array tells Room which
    // invalidations trigger a re-query, so each change to app_config runs call() again and emits a
    // fresh result.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"app_config"}, new Callable<AppConfigEntity>() {
      @Override
      @Nullable
      public AppConfigEntity call() throws Exception {
        // Each re-query opens a new cursor on the same pooled statement, with no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on every run, so the physical column order in the
          // table does not matter. getColumnIndexOrThrow throws if a named column is absent from
          // the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPingDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "pingDestination");
          final int _cursorIndexOfPingIntervalMs = CursorUtil.getColumnIndexOrThrow(_cursor, "pingIntervalMs");
          final int _cursorIndexOfPingTimeoutMs = CursorUtil.getColumnIndexOrThrow(_cursor, "pingTimeoutMs");
          final int _cursorIndexOfRecordingIntervalMs = CursorUtil.getColumnIndexOrThrow(_cursor, "recordingIntervalMs");
          final int _cursorIndexOfLocationChangeThresholdM = CursorUtil.getColumnIndexOrThrow(_cursor, "locationChangeThresholdM");
          final int _cursorIndexOfGpsAccuracyThresholdM = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAccuracyThresholdM");
          final int _cursorIndexOfMaxRecordingDurationMin = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRecordingDurationMin");
          final int _cursorIndexOfNrGnbBitLength = CursorUtil.getColumnIndexOrThrow(_cursor, "nrGnbBitLength");
          final int _cursorIndexOfCellInfoRefreshIntervalSec = CursorUtil.getColumnIndexOrThrow(_cursor, "cellInfoRefreshIntervalSec");
          final int _cursorIndexOfMaxGpsLossExtrapolationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "maxGpsLossExtrapolationSec");
          final int _cursorIndexOfHandoffTimeWindowMs = CursorUtil.getColumnIndexOrThrow(_cursor, "handoffTimeWindowMs");
          final int _cursorIndexOfRsrpDropThresholdDbm = CursorUtil.getColumnIndexOrThrow(_cursor, "rsrpDropThresholdDbm");
          final int _cursorIndexOfRsrpDropTimeWindowMs = CursorUtil.getColumnIndexOrThrow(_cursor, "rsrpDropTimeWindowMs");
          final int _cursorIndexOfLatencySpikeSigma = CursorUtil.getColumnIndexOrThrow(_cursor, "latencySpikeSigma");
          final int _cursorIndexOfPciFlapWindowMs = CursorUtil.getColumnIndexOrThrow(_cursor, "pciFlapWindowMs");
          final int _cursorIndexOfPciFlapCountThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "pciFlapCountThreshold");
          final int _cursorIndexOfCoverageGapThresholdMs = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageGapThresholdMs");
          final int _cursorIndexOfMobilityStationaryKmh = CursorUtil.getColumnIndexOrThrow(_cursor, "mobilityStationaryKmh");
          final int _cursorIndexOfMobilityWalkingKmh = CursorUtil.getColumnIndexOrThrow(_cursor, "mobilityWalkingKmh");
          final int _cursorIndexOfIndoorAccuracyThresholdM = CursorUtil.getColumnIndexOrThrow(_cursor, "indoorAccuracyThresholdM");
          final int _cursorIndexOfTunnelSignalLossThresholdMs = CursorUtil.getColumnIndexOrThrow(_cursor, "tunnelSignalLossThresholdMs");
          final AppConfigEntity _result;
          // Only the first row of the cursor is mapped, and any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPingDestination;
            _tmpPingDestination = _cursor.getString(_cursorIndexOfPingDestination);
            final long _tmpPingIntervalMs;
            _tmpPingIntervalMs = _cursor.getLong(_cursorIndexOfPingIntervalMs);
            final long _tmpPingTimeoutMs;
            _tmpPingTimeoutMs = _cursor.getLong(_cursorIndexOfPingTimeoutMs);
            final long _tmpRecordingIntervalMs;
            _tmpRecordingIntervalMs = _cursor.getLong(_cursorIndexOfRecordingIntervalMs);
            final float _tmpLocationChangeThresholdM;
            _tmpLocationChangeThresholdM = _cursor.getFloat(_cursorIndexOfLocationChangeThresholdM);
            final float _tmpGpsAccuracyThresholdM;
            _tmpGpsAccuracyThresholdM = _cursor.getFloat(_cursorIndexOfGpsAccuracyThresholdM);
            final int _tmpMaxRecordingDurationMin;
            _tmpMaxRecordingDurationMin = _cursor.getInt(_cursorIndexOfMaxRecordingDurationMin);
            final int _tmpNrGnbBitLength;
            _tmpNrGnbBitLength = _cursor.getInt(_cursorIndexOfNrGnbBitLength);
            final int _tmpCellInfoRefreshIntervalSec;
            _tmpCellInfoRefreshIntervalSec = _cursor.getInt(_cursorIndexOfCellInfoRefreshIntervalSec);
            final int _tmpMaxGpsLossExtrapolationSec;
            _tmpMaxGpsLossExtrapolationSec = _cursor.getInt(_cursorIndexOfMaxGpsLossExtrapolationSec);
            final long _tmpHandoffTimeWindowMs;
            _tmpHandoffTimeWindowMs = _cursor.getLong(_cursorIndexOfHandoffTimeWindowMs);
            final int _tmpRsrpDropThresholdDbm;
            _tmpRsrpDropThresholdDbm = _cursor.getInt(_cursorIndexOfRsrpDropThresholdDbm);
            final long _tmpRsrpDropTimeWindowMs;
            _tmpRsrpDropTimeWindowMs = _cursor.getLong(_cursorIndexOfRsrpDropTimeWindowMs);
            final double _tmpLatencySpikeSigma;
            _tmpLatencySpikeSigma = _cursor.getDouble(_cursorIndexOfLatencySpikeSigma);
            final long _tmpPciFlapWindowMs;
            _tmpPciFlapWindowMs = _cursor.getLong(_cursorIndexOfPciFlapWindowMs);
            final int _tmpPciFlapCountThreshold;
            _tmpPciFlapCountThreshold = _cursor.getInt(_cursorIndexOfPciFlapCountThreshold);
            final long _tmpCoverageGapThresholdMs;
            _tmpCoverageGapThresholdMs = _cursor.getLong(_cursorIndexOfCoverageGapThresholdMs);
            final float _tmpMobilityStationaryKmh;
            _tmpMobilityStationaryKmh = _cursor.getFloat(_cursorIndexOfMobilityStationaryKmh);
            final float _tmpMobilityWalkingKmh;
            _tmpMobilityWalkingKmh = _cursor.getFloat(_cursorIndexOfMobilityWalkingKmh);
            final float _tmpIndoorAccuracyThresholdM;
            _tmpIndoorAccuracyThresholdM = _cursor.getFloat(_cursorIndexOfIndoorAccuracyThresholdM);
            final long _tmpTunnelSignalLossThresholdMs;
            _tmpTunnelSignalLossThresholdMs = _cursor.getLong(_cursorIndexOfTunnelSignalLossThresholdMs);
            // Arguments are passed positionally, so their order must match the AppConfigEntity
            // constructor exactly. For example, swapping two adjacent long values would compile
            // but silently store each value in the other field.
            _result = new AppConfigEntity(_tmpId,_tmpPingDestination,_tmpPingIntervalMs,_tmpPingTimeoutMs,_tmpRecordingIntervalMs,_tmpLocationChangeThresholdM,_tmpGpsAccuracyThresholdM,_tmpMaxRecordingDurationMin,_tmpNrGnbBitLength,_tmpCellInfoRefreshIntervalSec,_tmpMaxGpsLossExtrapolationSec,_tmpHandoffTimeWindowMs,_tmpRsrpDropThresholdDbm,_tmpRsrpDropTimeWindowMs,_tmpLatencySpikeSigma,_tmpPciFlapWindowMs,_tmpPciFlapCountThreshold,_tmpCoverageGapThresholdMs,_tmpMobilityStationaryKmh,_tmpMobilityWalkingKmh,_tmpIndoorAccuracyThresholdM,_tmpTunnelSignalLossThresholdMs);
          } else {
            // The result is null when no row with id 1 exists, for example before the first
            // update. Collectors of the Flow receive this null as an emission.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a lookup or mapping step throws.
          _cursor.close();
        }
      }

      // The same pooled RoomSQLiteQuery is reused for every re-query of the Flow, so it cannot be
      // released after one run. Instead it goes back to Room's pool only when this Callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means no type converters are needed; every column maps directly to a primitive
    // or a String.
    return Collections.emptyList();
  }
}
