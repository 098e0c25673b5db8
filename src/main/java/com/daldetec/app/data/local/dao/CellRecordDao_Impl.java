/*
 * Implements CellRecordDao on the Room table cell_records. Writes go through one insertion adapter
 * and two reusable compiled statements, and reads go through pooled RoomSQLiteQuery objects whose
 * cursors are mapped into CellRecordEntity lists or small aggregate model rows. Every write opens
 * its own explicit transaction inside CoroutinesRoom.execute, so callers suspend until it commits
 * and a failing statement leaves the table unchanged. Every read except getBySessionIdOnce returns
 * a Flow registered on cell_records, so each later write to that table makes the Flow re-run its
 * query and emit a fresh result. All members share the one RoomDatabase passed to the constructor,
 * which must build the adapter and statements before any method runs.
 */
package com.daldetec.app.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daldetec.app.data.local.entity.CellRecordEntity;
import com.daldetec.app.domain.model.BandDistribution;
import com.daldetec.app.domain.model.BandDistributionPerSim;
import com.daldetec.app.domain.model.RatDistribution;
import com.daldetec.app.domain.model.RatDistributionPerSim;
import com.daldetec.app.domain.model.Sim5GTime;
import com.daldetec.app.domain.model.SimSlotDistribution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The class keeps no mutable state of its own; its four fields are final and set once in the
 * constructor. Per-call state lives in acquired statements and pooled queries, which each method
 * hands back in a finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CellRecordDao_Impl implements CellRecordDao {
  // Database that every statement is compiled against. Its beginTransaction,
  // setTransactionSuccessful and endTransaction calls bracket each write, and its invalidation of
  // cell_records is what wakes the Flows returned by the read methods.
  private final RoomDatabase __db;

  // Holds the 32-column INSERT and its bind logic in one place, so single and batch inserts write
  // columns identically. A change to the entity's fields must be made in both its query and its
  // bind method.
  private final EntityInsertionAdapter<CellRecordEntity> __insertionAdapterOfCellRecordEntity;

  // Compiled DELETE reused across calls. Each acquire must be matched by a release, or the cached
  // statement is not returned for the next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  // One UPDATE statement serves both updateCellSplit and updateSplitForRecord. Both bind the same
  // four parameters in the same positions, so a change to this SQL affects both methods.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCellSplit;

  // Only stores the database and creates the statement holders. Their SQL comes from createQuery
  // and is compiled when a statement is first acquired, so constructing the DAO does no database
  // work.
  public CellRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCellRecordEntity = new EntityInsertionAdapter<CellRecordEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The order of the column list fixes the placeholder positions that bind must follow, so
        // adding a column means changing the list, the number of question marks and the bind
        // indices together. nullif(?, 0) sends an id of 0 as NULL so the database assigns the key,
        // while an id of 42 is stored as 42. OR ABORT makes a clashing key raise an error rather
        // than replace the existing row.
        return "INSERT OR ABORT INTO `cell_records` (`id`,`sessionId`,`timestamp`,`latitude`,`longitude`,`altitude`,`accuracy`,`rat`,`networkTypeCode`,`fullCellIdentity`,`enbOrGnbId`,`lcid`,`cellIdBitLength`,`pci`,`tac`,`bandNumber`,`earfcn`,`bandwidthKhz`,`rsrp`,`rsrq`,`sinr`,`rssi`,`cqi`,`timingAdvance`,`mcc`,`mnc`,`subscriptionId`,`simSlotIndex`,`avgLatencyMs`,`packetLossPct`,`isLocationEstimated`,`locationSource`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 32 in the exact order of the column list. The non-null fields (id,
      // sessionId, timestamp, the four location values, rat, the estimated flag and
      // locationSource) are bound directly. Each nullable field is checked first, because bindLong
      // and bindDouble take primitives and unboxing a null would throw NullPointerException.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CellRecordEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSessionId());
        statement.bindLong(3, entity.getTimestamp());
        statement.bindDouble(4, entity.getLatitude());
        statement.bindDouble(5, entity.getLongitude());
        statement.bindDouble(6, entity.getAltitude());
        // accuracy is bound as a double here and read back with getFloat, so it returns to the
        // entity's float type on every read.
        statement.bindDouble(7, entity.getAccuracy());
        statement.bindString(8, entity.getRat());
        // The same null check repeats for each boxed field up to packetLossPct. A null writes SQL
        // NULL, and the read paths turn that back into null through isNull.
        if (entity.getNetworkTypeCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getNetworkTypeCode());
        }
        if (entity.getFullCellIdentity() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getFullCellIdentity());
        }
        if (entity.getEnbOrGnbId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getEnbOrGnbId());
        }
        if (entity.getLcid() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getLcid());
        }
        if (entity.getCellIdBitLength() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getCellIdBitLength());
        }
        if (entity.getPci() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getPci());
        }
        if (entity.getTac() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getTac());
        }
        if (entity.getBandNumber() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getBandNumber());
        }
        if (entity.getEarfcn() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getEarfcn());
        }
        if (entity.getBandwidthKhz() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getBandwidthKhz());
        }
        if (entity.getRsrp() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getRsrp());
        }
        if (entity.getRsrq() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getRsrq());
        }
        if (entity.getSinr() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getSinr());
        }
        if (entity.getRssi() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getRssi());
        }
        if (entity.getCqi() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getCqi());
        }
        if (entity.getTimingAdvance() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getTimingAdvance());
        }
        // MCC and MNC are bound as strings, unlike the other identifiers, which are bound as
        // integers.
        if (entity.getMcc() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getMcc());
        }
        if (entity.getMnc() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getMnc());
        }
        if (entity.getSubscriptionId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getSubscriptionId());
        }
        if (entity.getSimSlotIndex() == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, entity.getSimSlotIndex());
        }
        // Latency and packet loss are the nullable fractional fields, so they go through
        // bindDouble after the null check instead of bindLong.
        if (entity.getAvgLatencyMs() == null) {
          statement.bindNull(29);
        } else {
          statement.bindDouble(29, entity.getAvgLatencyMs());
        }
        if (entity.getPacketLossPct() == null) {
          statement.bindNull(30);
        } else {
          statement.bindDouble(30, entity.getPacketLossPct());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. Both read paths map any
        // nonzero value back to true.
        final int _tmp = entity.isLocationEstimated() ? 1 : 0;
        statement.bindLong(31, _tmp);
        statement.bindString(32, entity.getLocationSource());
      }
    };
    // Deletes every row of one session in a single statement. The session id is the only
    // placeholder.
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM cell_records WHERE sessionId = ?";
        return _query;
      }
    };
    // Overwrites only the three split columns of a single row, found by primary key. The other 29
    // columns of that row are left as they are.
    this.__preparedStmtOfUpdateCellSplit = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The newlines and indentation are part of the string but have no effect on how SQLite
        // parses it.
        final String _query = "\n"
                + "        UPDATE cell_records \n"
                + "        SET enbOrGnbId = ?, lcid = ?, cellIdBitLength = ? \n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final CellRecordEntity record,
      final Continuation<? super Long> $completion) {
    // The true argument runs the callable on Room's transaction path. The explicit begin,
    // setSuccessful and end sequence means an exception from the insert skips
    // setTransactionSuccessful, and endTransaction then rolls the row back before the exception
    // reaches the suspended caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id of the new row. For an entity with id 0, this is the key the
          // database picked after nullif turned the 0 into NULL; with a nonzero id it echoes that
          // id.
          final Long _result = __insertionAdapterOfCellRecordEntity.insertAndReturnId(record);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<CellRecordEntity> records,
      final Continuation<? super Unit> $completion) {
    // Inserts the whole list inside one transaction. If any entity aborts (for example the third
    // of five hits a key clash), endTransaction rolls back the first two as well and the caller
    // receives the exception. An empty list commits without writing anything.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes its statement once per entity in list order, reusing
          // one compiled statement for the whole batch.
          __insertionAdapterOfCellRecordEntity.insert(records);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteBySessionId(final long sessionId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction opens. The outer finally
        // releases it even when the delete throws, so it stays available for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sessionId);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so deleting a session that has no rows
            // completes quietly and reports nothing to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteBySessionId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCellSplit(final long recordId, final Long enbOrGnbId, final Integer lcid,
      final Integer cellIdBitLength, final Continuation<? super Unit> $completion) {
    // Binds the three split values in the order they appear in SET, then the record id at index 4
    // for WHERE. A null argument writes SQL NULL and clears that column. An id that matches no row
    // changes nothing and raises no error.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCellSplit.acquire();
        int _argIndex = 1;
        // enbOrGnbId is a Long and bound through bindLong. lcid and cellIdBitLength are Integers,
        // which widen to long on binding.
        if (enbOrGnbId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, enbOrGnbId);
        }
        _argIndex = 2;
        if (lcid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, lcid);
        }
        _argIndex = 3;
        if (cellIdBitLength == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, cellIdBitLength);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, recordId);
        // The statement's release sits in an outer finally around the transaction, so both are
        // undone in reverse order whether or not the update throws.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateCellSplit.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSplitForRecord(final long recordId, final Long enbOrGnbId, final Integer lcid,
      final Integer cellIdBitLength, final Continuation<? super Unit> $completion) {
    // Acquires the same statement as updateCellSplit, binds it identically and has the same
    // effect. Any change to the UPDATE's parameters must be reflected in both methods.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCellSplit.acquire();
        int _argIndex = 1;
        if (enbOrGnbId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, enbOrGnbId);
        }
        _argIndex = 2;
        if (lcid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, lcid);
        }
        _argIndex = 3;
        if (cellIdBitLength == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, cellIdBitLength);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, recordId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateCellSplit.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a Flow that runs the query when collected and again each time cell_records is
  // invalidated. Each run emits every row of one session, ordered by timestamp from oldest to
  // newest.
  @Override
  public Flow<List<CellRecordEntity>> getBySessionId(final long sessionId) {
    final String _sql = "SELECT * FROM cell_records WHERE sessionId = ? ORDER BY timestamp ASC";
    // The query is acquired and bound once here, and every re-run of the Flow reuses it. For that
    // reason it is released in finalize rather than after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    // The false argument runs the query outside a transaction. The table-name array is the only
    // thing that decides which writes trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<CellRecordEntity>>() {
      @Override
      @NonNull
      public List<CellRecordEntity> call() throws Exception {
        // The finally block closes the cursor on every path, including when a column lookup
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name because SELECT * returns the table's own column order.
          // getColumnIndexOrThrow raises IllegalArgumentException if the table lacks any of these
          // columns, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfRat = CursorUtil.getColumnIndexOrThrow(_cursor, "rat");
          final int _cursorIndexOfNetworkTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTypeCode");
          final int _cursorIndexOfFullCellIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "fullCellIdentity");
          final int _cursorIndexOfEnbOrGnbId = CursorUtil.getColumnIndexOrThrow(_cursor, "enbOrGnbId");
          final int _cursorIndexOfLcid = CursorUtil.getColumnIndexOrThrow(_cursor, "lcid");
          final int _cursorIndexOfCellIdBitLength = CursorUtil.getColumnIndexOrThrow(_cursor, "cellIdBitLength");
          final int _cursorIndexOfPci = CursorUtil.getColumnIndexOrThrow(_cursor, "pci");
          final int _cursorIndexOfTac = CursorUtil.getColumnIndexOrThrow(_cursor, "tac");
          final int _cursorIndexOfBandNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bandNumber");
          final int _cursorIndexOfEarfcn = CursorUtil.getColumnIndexOrThrow(_cursor, "earfcn");
          final int _cursorIndexOfBandwidthKhz = CursorUtil.getColumnIndexOrThrow(_cursor, "bandwidthKhz");
          final int _cursorIndexOfRsrp = CursorUtil.getColumnIndexOrThrow(_cursor, "rsrp");
          final int _cursorIndexOfRsrq = CursorUtil.getColumnIndexOrThrow(_cursor, "rsrq");
          final int _cursorIndexOfSinr = CursorUtil.getColumnIndexOrThrow(_cursor, "sinr");
          final int _cursorIndexOfRssi = CursorUtil.getColumnIndexOrThrow(_cursor, "rssi");
          final int _cursorIndexOfCqi = CursorUtil.getColumnIndexOrThrow(_cursor, "cqi");
          final int _cursorIndexOfTimingAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "timingAdvance");
          final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
          final int _cursorIndexOfMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "mnc");
          final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionId");
          final int _cursorIndexOfSimSlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "simSlotIndex");
          final int _cursorIndexOfAvgLatencyMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgLatencyMs");
          final int _cursorIndexOfPacketLossPct = CursorUtil.getColumnIndexOrThrow(_cursor, "packetLossPct");
          final int _cursorIndexOfIsLocationEstimated = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationEstimated");
          final int _cursorIndexOfLocationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSource");
          // The list is sized to the cursor's row count. A session with no rows yields an empty
          // list, never null.
          final List<CellRecordEntity> _result = new ArrayList<CellRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CellRecordEntity _item;
            final long _tmpId;
            // The non-nullable columns (id through rat, and later the flag and locationSource) are
            // read without isNull checks.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpAltitude;
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
            final float _tmpAccuracy;
            _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            final String _tmpRat;
            _tmpRat = _cursor.getString(_cursorIndexOfRat);
            final Integer _tmpNetworkTypeCode;
            // Each nullable column is tested with isNull first, because getInt, getLong and
            // getDouble return primitives and cannot report a missing value. Without the test, a
            // NULL would arrive as a number.
            if (_cursor.isNull(_cursorIndexOfNetworkTypeCode)) {
              _tmpNetworkTypeCode = null;
            } else {
              // networkTypeCode is written with bindLong but read with getInt, matching the
              // entity's Integer field.
              _tmpNetworkTypeCode = _cursor.getInt(_cursorIndexOfNetworkTypeCode);
            }
            final Long _tmpFullCellIdentity;
            if (_cursor.isNull(_cursorIndexOfFullCellIdentity)) {
              _tmpFullCellIdentity = null;
            } else {
              _tmpFullCellIdentity = _cursor.getLong(_cursorIndexOfFullCellIdentity);
            }
            final Long _tmpEnbOrGnbId;
            if (_cursor.isNull(_cursorIndexOfEnbOrGnbId)) {
              _tmpEnbOrGnbId = null;
            } else {
              _tmpEnbOrGnbId = _cursor.getLong(_cursorIndexOfEnbOrGnbId);
            }
            final Integer _tmpLcid;
            if (_cursor.isNull(_cursorIndexOfLcid)) {
              _tmpLcid = null;
            } else {
              _tmpLcid = _cursor.getInt(_cursorIndexOfLcid);
            }
            final Integer _tmpCellIdBitLength;
            if (_cursor.isNull(_cursorIndexOfCellIdBitLength)) {
              _tmpCellIdBitLength = null;
            } else {
              _tmpCellIdBitLength = _cursor.getInt(_cursorIndexOfCellIdBitLength);
            }
            final Integer _tmpPci;
            if (_cursor.isNull(_cursorIndexOfPci)) {
              _tmpPci = null;
            } else {
              _tmpPci = _cursor.getInt(_cursorIndexOfPci);
            }
            final Integer _tmpTac;
            if (_cursor.isNull(_cursorIndexOfTac)) {
              _tmpTac = null;
            } else {
              _tmpTac = _cursor.getInt(_cursorIndexOfTac);
            }
            final Integer _tmpBandNumber;
            if (_cursor.isNull(_cursorIndexOfBandNumber)) {
              _tmpBandNumber = null;
            } else {
              _tmpBandNumber = _cursor.getInt(_cursorIndexOfBandNumber);
            }
            final Integer _tmpEarfcn;
            if (_cursor.isNull(_cursorIndexOfEarfcn)) {
              _tmpEarfcn = null;
            } else {
              _tmpEarfcn = _cursor.getInt(_cursorIndexOfEarfcn);
            }
            final Integer _tmpBandwidthKhz;
            if (_cursor.isNull(_cursorIndexOfBandwidthKhz)) {
              _tmpBandwidthKhz = null;
            } else {
              _tmpBandwidthKhz = _cursor.getInt(_cursorIndexOfBandwidthKhz);
            }
            final Integer _tmpRsrp;
            if (_cursor.isNull(_cursorIndexOfRsrp)) {
              _tmpRsrp = null;
            } else {
              _tmpRsrp = _cursor.getInt(_cursorIndexOfRsrp);
            }
            final Integer _tmpRsrq;
            if (_cursor.isNull(_cursorIndexOfRsrq)) {
              _tmpRsrq = null;
            } else {
              _tmpRsrq = _cursor.getInt(_cursorIndexOfRsrq);
            }
            final Integer _tmpSinr;
            if (_cursor.isNull(_cursorIndexOfSinr)) {
              _tmpSinr = null;
            } else {
              _tmpSinr = _cursor.getInt(_cursorIndexOfSinr);
            }
            final Integer _tmpRssi;
            if (_cursor.isNull(_cursorIndexOfRssi)) {
              _tmpRssi = null;
            } else {
              _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
            }
            final Integer _tmpCqi;
            if (_cursor.isNull(_cursorIndexOfCqi)) {
              _tmpCqi = null;
            } else {
              _tmpCqi = _cursor.getInt(_cursorIndexOfCqi);
            }
            final Integer _tmpTimingAdvance;
            if (_cursor.isNull(_cursorIndexOfTimingAdvance)) {
              _tmpTimingAdvance = null;
            } else {
              _tmpTimingAdvance = _cursor.getInt(_cursorIndexOfTimingAdvance);
            }
            final String _tmpMcc;
            if (_cursor.isNull(_cursorIndexOfMcc)) {
              _tmpMcc = null;
            } else {
              _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
            }
            final String _tmpMnc;
            if (_cursor.isNull(_cursorIndexOfMnc)) {
              _tmpMnc = null;
            } else {
              _tmpMnc = _cursor.getString(_cursorIndexOfMnc);
            }
            final Integer _tmpSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSubscriptionId)) {
              _tmpSubscriptionId = null;
            } else {
              _tmpSubscriptionId = _cursor.getInt(_cursorIndexOfSubscriptionId);
            }
            final Integer _tmpSimSlotIndex;
            if (_cursor.isNull(_cursorIndexOfSimSlotIndex)) {
              _tmpSimSlotIndex = null;
            } else {
              _tmpSimSlotIndex = _cursor.getInt(_cursorIndexOfSimSlotIndex);
            }
            final Double _tmpAvgLatencyMs;
            if (_cursor.isNull(_cursorIndexOfAvgLatencyMs)) {
              _tmpAvgLatencyMs = null;
            } else {
              _tmpAvgLatencyMs = _cursor.getDouble(_cursorIndexOfAvgLatencyMs);
            }
            final Double _tmpPacketLossPct;
            if (_cursor.isNull(_cursorIndexOfPacketLossPct)) {
              _tmpPacketLossPct = null;
            } else {
              _tmpPacketLossPct = _cursor.getDouble(_cursorIndexOfPacketLossPct);
            }
            final boolean _tmpIsLocationEstimated;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocationEstimated);
            // Any stored value other than 0 reads as true, so 1, 2 or -1 would all map to an
            // estimated location.
            _tmpIsLocationEstimated = _tmp != 0;
            final String _tmpLocationSource;
            _tmpLocationSource = _cursor.getString(_cursorIndexOfLocationSource);
            // The arguments are positional and must follow the entity constructor's parameter
            // order, which is the same order as the INSERT column list.
            _item = new CellRecordEntity(_tmpId,_tmpSessionId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpAccuracy,_tmpRat,_tmpNetworkTypeCode,_tmpFullCellIdentity,_tmpEnbOrGnbId,_tmpLcid,_tmpCellIdBitLength,_tmpPci,_tmpTac,_tmpBandNumber,_tmpEarfcn,_tmpBandwidthKhz,_tmpRsrp,_tmpRsrq,_tmpSinr,_tmpRssi,_tmpCqi,_tmpTimingAdvance,_tmpMcc,_tmpMnc,_tmpSubscriptionId,_tmpSimSlotIndex,_tmpAvgLatencyMs,_tmpPacketLossPct,_tmpIsLocationEstimated,_tmpLocationSource);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when the Flow's callable is garbage-collected, since the
      // query may be needed for any later re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same query and row mapping as getBySessionId, but only once, as a suspend call that
  // completes with a single list. The false argument runs the query without opening a transaction.
  @Override
  public Object getBySessionIdOnce(final long sessionId,
      final Continuation<? super List<CellRecordEntity>> $completion) {
    final String _sql = "SELECT * FROM cell_records WHERE sessionId = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    // The CancellationSignal is created per call and handed to CoroutinesRoom.execute together
    // with the continuation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CellRecordEntity>>() {
      @Override
      @NonNull
      public List<CellRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These name lookups and the row mapping below duplicate the Flow variant. A column
          // change must be applied to both copies.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfRat = CursorUtil.getColumnIndexOrThrow(_cursor, "rat");
          final int _cursorIndexOfNetworkTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTypeCode");
          final int _cursorIndexOfFullCellIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "fullCellIdentity");
          final int _cursorIndexOfEnbOrGnbId = CursorUtil.getColumnIndexOrThrow(_cursor, "enbOrGnbId");
          final int _cursorIndexOfLcid = CursorUtil.getColumnIndexOrThrow(_cursor, "lcid");
          final int _cursorIndexOfCellIdBitLength = CursorUtil.getColumnIndexOrThrow(_cursor, "cellIdBitLength");
          final int _cursorIndexOfPci = CursorUtil.getColumnIndexOrThrow(_cursor, "pci");
          final int _cursorIndexOfTac = CursorUtil.getColumnIndexOrThrow(_cursor, "tac");
          final int _cursorIndexOfBandNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bandNumber");
          final int _cursorIndexOfEarfcn = CursorUtil.getColumnIndexOrThrow(_cursor, "earfcn");
          final int _cursorIndexOfBandwidthKhz = CursorUtil.getColumnIndexOrThrow(_cursor, "bandwidthKhz");
          final int _cursorIndexOfRsrp = CursorUtil.getColumnIndexOrThrow(_cursor, "rsrp");
          final int _cursorIndexOfRsrq = CursorUtil.getColumnIndexOrThrow(_cursor, "rsrq");
          final int _cursorIndexOfSinr = CursorUtil.getColumnIndexOrThrow(_cursor, "sinr");
          final int _cursorIndexOfRssi = CursorUtil.getColumnIndexOrThrow(_cursor, "rssi");
          final int _cursorIndexOfCqi = CursorUtil.getColumnIndexOrThrow(_cursor, "cqi");
          final int _cursorIndexOfTimingAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "timingAdvance");
          final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
          final int _cursorIndexOfMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "mnc");
          final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionId");
          final int _cursorIndexOfSimSlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "simSlotIndex");
          final int _cursorIndexOfAvgLatencyMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgLatencyMs");
          final int _cursorIndexOfPacketLossPct = CursorUtil.getColumnIndexOrThrow(_cursor, "packetLossPct");
          final int _cursorIndexOfIsLocationEstimated = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationEstimated");
          final int _cursorIndexOfLocationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSource");
          // As in the Flow variant, a session with no rows returns an empty list.
          final List<CellRecordEntity> _result = new ArrayList<CellRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CellRecordEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpAltitude;
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
            final float _tmpAccuracy;
            _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            final String _tmpRat;
            _tmpRat = _cursor.getString(_cursorIndexOfRat);
            final Integer _tmpNetworkTypeCode;
            if (_cursor.isNull(_cursorIndexOfNetworkTypeCode)) {
              _tmpNetworkTypeCode = null;
            } else {
              _tmpNetworkTypeCode = _cursor.getInt(_cursorIndexOfNetworkTypeCode);
            }
            final Long _tmpFullCellIdentity;
            if (_cursor.isNull(_cursorIndexOfFullCellIdentity)) {
              _tmpFullCellIdentity = null;
            } else {
              _tmpFullCellIdentity = _cursor.getLong(_cursorIndexOfFullCellIdentity);
            }
            final Long _tmpEnbOrGnbId;
            if (_cursor.isNull(_cursorIndexOfEnbOrGnbId)) {
              _tmpEnbOrGnbId = null;
            } else {
              _tmpEnbOrGnbId = _cursor.getLong(_cursorIndexOfEnbOrGnbId);
            }
            final Integer _tmpLcid;
            if (_cursor.isNull(_cursorIndexOfLcid)) {
              _tmpLcid = null;
            } else {
              _tmpLcid = _cursor.getInt(_cursorIndexOfLcid);
            }
            final Integer _tmpCellIdBitLength;
            if (_cursor.isNull(_cursorIndexOfCellIdBitLength)) {
              _tmpCellIdBitLength = null;
            } else {
              _tmpCellIdBitLength = _cursor.getInt(_cursorIndexOfCellIdBitLength);
            }
            final Integer _tmpPci;
            if (_cursor.isNull(_cursorIndexOfPci)) {
              _tmpPci = null;
            } else {
              _tmpPci = _cursor.getInt(_cursorIndexOfPci);
            }
            final Integer _tmpTac;
            if (_cursor.isNull(_cursorIndexOfTac)) {
              _tmpTac = null;
            } else {
              _tmpTac = _cursor.getInt(_cursorIndexOfTac);
            }
            final Integer _tmpBandNumber;
            if (_cursor.isNull(_cursorIndexOfBandNumber)) {
              _tmpBandNumber = null;
            } else {
              _tmpBandNumber = _cursor.getInt(_cursorIndexOfBandNumber);
            }
            final Integer _tmpEarfcn;
            if (_cursor.isNull(_cursorIndexOfEarfcn)) {
              _tmpEarfcn = null;
            } else {
              _tmpEarfcn = _cursor.getInt(_cursorIndexOfEarfcn);
            }
            final Integer _tmpBandwidthKhz;
            if (_cursor.isNull(_cursorIndexOfBandwidthKhz)) {
              _tmpBandwidthKhz = null;
            } else {
              _tmpBandwidthKhz = _cursor.getInt(_cursorIndexOfBandwidthKhz);
            }
            final Integer _tmpRsrp;
            if (_cursor.isNull(_cursorIndexOfRsrp)) {
              _tmpRsrp = null;
            } else {
              _tmpRsrp = _cursor.getInt(_cursorIndexOfRsrp);
            }
            final Integer _tmpRsrq;
            if (_cursor.isNull(_cursorIndexOfRsrq)) {
              _tmpRsrq = null;
            } else {
              _tmpRsrq = _cursor.getInt(_cursorIndexOfRsrq);
            }
            final Integer _tmpSinr;
            if (_cursor.isNull(_cursorIndexOfSinr)) {
              _tmpSinr = null;
            } else {
              _tmpSinr = _cursor.getInt(_cursorIndexOfSinr);
            }
            final Integer _tmpRssi;
            if (_cursor.isNull(_cursorIndexOfRssi)) {
              _tmpRssi = null;
            } else {
              _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
            }
            final Integer _tmpCqi;
            if (_cursor.isNull(_cursorIndexOfCqi)) {
              _tmpCqi = null;
            } else {
              _tmpCqi = _cursor.getInt(_cursorIndexOfCqi);
            }
            final Integer _tmpTimingAdvance;
            if (_cursor.isNull(_cursorIndexOfTimingAdvance)) {
              _tmpTimingAdvance = null;
            } else {
              _tmpTimingAdvance = _cursor.getInt(_cursorIndexOfTimingAdvance);
            }
            final String _tmpMcc;
            if (_cursor.isNull(_cursorIndexOfMcc)) {
              _tmpMcc = null;
            } else {
              _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
            }
            final String _tmpMnc;
            if (_cursor.isNull(_cursorIndexOfMnc)) {
              _tmpMnc = null;
            } else {
              _tmpMnc = _cursor.getString(_cursorIndexOfMnc);
            }
            final Integer _tmpSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSubscriptionId)) {
              _tmpSubscriptionId = null;
            } else {
              _tmpSubscriptionId = _cursor.getInt(_cursorIndexOfSubscriptionId);
            }
            final Integer _tmpSimSlotIndex;
            if (_cursor.isNull(_cursorIndexOfSimSlotIndex)) {
              _tmpSimSlotIndex = null;
            } else {
              _tmpSimSlotIndex = _cursor.getInt(_cursorIndexOfSimSlotIndex);
            }
            final Double _tmpAvgLatencyMs;
            if (_cursor.isNull(_cursorIndexOfAvgLatencyMs)) {
              _tmpAvgLatencyMs = null;
            } else {
              _tmpAvgLatencyMs = _cursor.getDouble(_cursorIndexOfAvgLatencyMs);
            }
            final Double _tmpPacketLossPct;
            if (_cursor.isNull(_cursorIndexOfPacketLossPct)) {
              _tmpPacketLossPct = null;
            } else {
              _tmpPacketLossPct = _cursor.getDouble(_cursorIndexOfPacketLossPct);
            }
            final boolean _tmpIsLocationEstimated;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocationEstimated);
            _tmpIsLocationEstimated = _tmp != 0;
            final String _tmpLocationSource;
            _tmpLocationSource = _cursor.getString(_cursorIndexOfLocationSource);
            // Same positional constructor call as the Flow variant, following the entity's
            // parameter order.
            _item = new CellRecordEntity(_tmpId,_tmpSessionId,_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpAccuracy,_tmpRat,_tmpNetworkTypeCode,_tmpFullCellIdentity,_tmpEnbOrGnbId,_tmpLcid,_tmpCellIdBitLength,_tmpPci,_tmpTac,_tmpBandNumber,_tmpEarfcn,_tmpBandwidthKhz,_tmpRsrp,_tmpRsrq,_tmpSinr,_tmpRssi,_tmpCqi,_tmpTimingAdvance,_tmpMcc,_tmpMnc,_tmpSubscriptionId,_tmpSimSlotIndex,_tmpAvgLatencyMs,_tmpPacketLossPct,_tmpIsLocationEstimated,_tmpLocationSource);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Because this query runs only once, the pooled statement is released right after the
          // cursor closes rather than in finalize.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits the number of rows in the whole table, across all sessions, and re-counts after every
  // write to cell_records.
  @Override
  public Flow<Integer> getTotalRecordCount() {
    final String _sql = "SELECT COUNT(*) FROM cell_records";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns exactly one row, so an empty table arrives as a count of 0
          // from the query itself. The else branch only sets 0 if the cursor comes back with no
          // row.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Groups every row by rat, including 'UNKNOWN', and orders the groups by row count from highest
  // to lowest. Groups with equal counts come back in no fixed order.
  @Override
  public Flow<List<RatDistribution>> getRatDistribution() {
    final String _sql = "SELECT rat, COUNT(*) AS count FROM cell_records GROUP BY rat ORDER BY count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<RatDistribution>>() {
      @Override
      @NonNull
      public List<RatDistribution> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RatDistribution> _result = new ArrayList<RatDistribution>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RatDistribution _item;
            final String _tmpRat;
            // Aggregate columns are read by position rather than by name, so the SELECT list order
            // (rat, then count) must match indices 0 and 1.
            _tmpRat = _cursor.getString(0);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(1);
            _item = new RatDistribution(_tmpRat,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Rows without a band are dropped before grouping, and the limit is bound as the LIMIT argument.
  // Following SQLite's LIMIT rules, a limit of 3 returns the three most common bands, 0 returns an
  // empty list, and a negative value returns every band.
  @Override
  public Flow<List<BandDistribution>> getBandDistribution(final int limit) {
    final String _sql = "SELECT bandNumber, COUNT(*) AS count FROM cell_records WHERE bandNumber IS NOT NULL GROUP BY bandNumber ORDER BY count DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<BandDistribution>>() {
      @Override
      @NonNull
      public List<BandDistribution> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BandDistribution> _result = new ArrayList<BandDistribution>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BandDistribution _item;
            final int _tmpBandNumber;
            // getInt is used without an isNull check because the WHERE clause already removed rows
            // whose bandNumber is NULL.
            _tmpBandNumber = _cursor.getInt(0);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(1);
            _item = new BandDistribution(_tmpBandNumber,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts rows per SIM slot in ascending slot order and ignores rows with no slot. For example,
  // 10 rows on slot 0, 4 on slot 1 and 3 with a NULL slot give [(0, 10), (1, 4)], and the
  // NULL-slot rows appear nowhere.
  @Override
  public Flow<List<SimSlotDistribution>> getSimSlotDistribution() {
    final String _sql = "SELECT simSlotIndex, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL GROUP BY simSlotIndex ORDER BY simSlotIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<SimSlotDistribution>>() {
      @Override
      @NonNull
      public List<SimSlotDistribution> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SimSlotDistribution> _result = new ArrayList<SimSlotDistribution>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimSlotDistribution _item;
            final int _tmpSimSlotIndex;
            // getInt needs no isNull check here because the WHERE clause already removed NULL
            // slots.
            _tmpSimSlotIndex = _cursor.getInt(0);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(1);
            _item = new SimSlotDistribution(_tmpSimSlotIndex,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<Sim5GTime>> get5GTimePerSim() {
    // For each slot, counts the rows whose rat is exactly '5G_SA' and exactly '5G_NSA'. For
    // example, slot 1 with rows 5G_SA, 5G_NSA, 5G_NSA and one other rat gives (1, 1, 2). A slot
    // with no 5G rows still appears with both counts at 0, because the WHERE clause drops only
    // NULL slots.
    final String _sql = "\n"
            + "        SELECT simSlotIndex,\n"
            + "               SUM(CASE WHEN rat = '5G_SA' THEN 1 ELSE 0 END) AS saCount,\n"
            + "               SUM(CASE WHEN rat = '5G_NSA' THEN 1 ELSE 0 END) AS nsaCount\n"
            + "        FROM cell_records\n"
            + "        WHERE simSlotIndex IS NOT NULL\n"
            + "        GROUP BY simSlotIndex\n"
            + "        ORDER BY simSlotIndex ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<Sim5GTime>>() {
      @Override
      @NonNull
      public List<Sim5GTime> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Sim5GTime> _result = new ArrayList<Sim5GTime>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Sim5GTime _item;
            final int _tmpSimSlotIndex;
            // The three values are read by position, so the SELECT order (slot, saCount, nsaCount)
            // must match indices 0, 1 and 2 and the argument order of the Sim5GTime constructor.
            _tmpSimSlotIndex = _cursor.getInt(0);
            final int _tmpSaCount;
            _tmpSaCount = _cursor.getInt(1);
            final int _tmpNsaCount;
            _tmpNsaCount = _cursor.getInt(2);
            _item = new Sim5GTime(_tmpSimSlotIndex,_tmpSaCount,_tmpNsaCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts rows whose rat is anything other than 'UNKNOWN'. A NULL rat would also be excluded,
  // because comparing NULL with != does not yield true in SQL.
  @Override
  public Flow<Integer> getOnNetworkCount() {
    final String _sql = "SELECT COUNT(*) FROM cell_records WHERE rat != 'UNKNOWN'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Applies the same per-slot grouping as getSimSlotDistribution, but counts only rows whose rat
  // is not 'UNKNOWN'. A slot whose every row is 'UNKNOWN' is absent from the list rather than
  // present with a count of 0.
  @Override
  public Flow<List<SimSlotDistribution>> getOnNetworkPerSim() {
    final String _sql = "SELECT simSlotIndex, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL AND rat != 'UNKNOWN' GROUP BY simSlotIndex ORDER BY simSlotIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<SimSlotDistribution>>() {
      @Override
      @NonNull
      public List<SimSlotDistribution> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SimSlotDistribution> _result = new ArrayList<SimSlotDistribution>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimSlotDistribution _item;
            final int _tmpSimSlotIndex;
            _tmpSimSlotIndex = _cursor.getInt(0);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(1);
            _item = new SimSlotDistribution(_tmpSimSlotIndex,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Groups rows by slot and rat together, sorted by slot and then by count from highest to lowest
  // within each slot. The first entry for a slot is therefore its most frequent rat; for example,
  // slot 0 with 6 rows of one rat and 2 of another gives those two entries in that order.
  @Override
  public Flow<List<RatDistributionPerSim>> getRatDistributionPerSim() {
    final String _sql = "SELECT simSlotIndex, rat, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL GROUP BY simSlotIndex, rat ORDER BY simSlotIndex ASC, count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<RatDistributionPerSim>>() {
      @Override
      @NonNull
      public List<RatDistributionPerSim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RatDistributionPerSim> _result = new ArrayList<RatDistributionPerSim>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RatDistributionPerSim _item;
            final int _tmpSimSlotIndex;
            _tmpSimSlotIndex = _cursor.getInt(0);
            final String _tmpRat;
            // The middle column is the rat string, read by position. The SELECT list order must
            // match the argument order of the RatDistributionPerSim constructor.
            _tmpRat = _cursor.getString(1);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(2);
            _item = new RatDistributionPerSim(_tmpSimSlotIndex,_tmpRat,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Drops rows that lack either a slot or a band, then counts each slot-band pair. Results are
  // sorted by slot and, within each slot, by count from highest to lowest.
  @Override
  public Flow<List<BandDistributionPerSim>> getBandDistributionPerSim() {
    final String _sql = "SELECT simSlotIndex, bandNumber, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL AND bandNumber IS NOT NULL GROUP BY simSlotIndex, bandNumber ORDER BY simSlotIndex ASC, count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cell_records"}, new Callable<List<BandDistributionPerSim>>() {
      @Override
      @NonNull
      public List<BandDistributionPerSim> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BandDistributionPerSim> _result = new ArrayList<BandDistributionPerSim>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BandDistributionPerSim _item;
            final int _tmpSimSlotIndex;
            _tmpSimSlotIndex = _cursor.getInt(0);
            final int _tmpBandNumber;
            // Both integer columns skip isNull checks because the WHERE clause excludes NULLs in
            // either column.
            _tmpBandNumber = _cursor.getInt(1);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(2);
            _item = new BandDistributionPerSim(_tmpSimSlotIndex,_tmpBandNumber,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The list is empty because every field is bound as a long, double or string, and the one
  // boolean is converted to 0 or 1 inline. No type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
