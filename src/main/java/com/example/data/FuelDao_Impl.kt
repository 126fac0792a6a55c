/*
 * Maps FuelLog rows in the fuel_logs table to and from SQLite statements for FuelDao. The
 * constructor builds two reusable adapters, one for inserts and one for updates, and each binds
 * the ten entity fields by position. The suspend write methods run those adapters, or a plain
 * DELETE, inside a writable transaction through performSuspending. The two read methods return
 * Flows from createFlow, which re-run their SELECT when fuel_logs changes and decode each row into
 * a new FuelLog list.
 */
package com.example.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

class FuelDao_Impl(
  __db: RoomDatabase,
) : FuelDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFuelLog: EntityInsertAdapter<FuelLog>

  private val __updateAdapterOfFuelLog: EntityDeleteOrUpdateAdapter<FuelLog>
  init {
    this.__db = __db
    // Because of nullif(?, 0), an id of 0 is stored as NULL, so SQLite assigns the next key. Any
    // other id is written as given, and OR REPLACE first removes an existing row with that id. For
    // example, inserting FuelLog(id = 5, ...) overwrites row 5 instead of failing.
    this.__insertAdapterOfFuelLog = object : EntityInsertAdapter<FuelLog>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `fuel_logs` (`id`,`carId`,`cost`,`liters`,`evCost`,`evKw`,`odometer`,`stationName`,`timestamp`,`logType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Parameter indexes are 1-based and must follow the column order in the INSERT text.
      // Nullable fields bind SQL NULL rather than a number, so they read back as null.
      protected override fun bind(statement: SQLiteStatement, entity: FuelLog) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.carId.toLong())
        statement.bindDouble(3, entity.cost)
        statement.bindDouble(4, entity.liters)
        val _tmpEvCost: Double? = entity.evCost
        if (_tmpEvCost == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpEvCost)
        }
        val _tmpEvKw: Double? = entity.evKw
        if (_tmpEvKw == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpEvKw)
        }
        val _tmpOdometer: Int? = entity.odometer
        if (_tmpOdometer == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpOdometer.toLong())
        }
        val _tmpStationName: String? = entity.stationName
        if (_tmpStationName == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpStationName)
        }
        statement.bindLong(9, entity.timestamp)
        statement.bindText(10, entity.logType)
      }
    }
    // Binds all ten columns, id included, and repeats id at parameter 11 for the WHERE clause. If
    // no row has that id, nothing changes and no error is raised. On a constraint failure, OR
    // ABORT backs out only this statement's changes and raises an error.
    this.__updateAdapterOfFuelLog = object : EntityDeleteOrUpdateAdapter<FuelLog>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `fuel_logs` SET `id` = ?,`carId` = ?,`cost` = ?,`liters` = ?,`evCost` = ?,`evKw` = ?,`odometer` = ?,`stationName` = ?,`timestamp` = ?,`logType` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FuelLog) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.carId.toLong())
        statement.bindDouble(3, entity.cost)
        statement.bindDouble(4, entity.liters)
        val _tmpEvCost: Double? = entity.evCost
        if (_tmpEvCost == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpEvCost)
        }
        val _tmpEvKw: Double? = entity.evKw
        if (_tmpEvKw == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpEvKw)
        }
        val _tmpOdometer: Int? = entity.odometer
        if (_tmpOdometer == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpOdometer.toLong())
        }
        val _tmpStationName: String? = entity.stationName
        if (_tmpStationName == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpStationName)
        }
        statement.bindLong(9, entity.timestamp)
        statement.bindText(10, entity.logType)
        statement.bindLong(11, entity.id.toLong())
      }
    }
  }

  /**
   * The flags ask for a writable connection and a transaction, so the insert commits as one unit.
   */
  public override suspend fun insertLog(log: FuelLog): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfFuelLog.insert(_connection, log)
  }

  /**
   * Takes the same write path as insertLog; handle runs the UPDATE for this single entity.
   */
  public override suspend fun updateLog(log: FuelLog): Unit = performSuspending(__db, false, true)
      { _connection ->
    __updateAdapterOfFuelLog.handle(_connection, log)
  }

  /**
   * createFlow watches fuel_logs and re-runs the block after each change, so collectors get a
   * fresh newest-first list after every insert, update or delete.
   */
  public override fun getAllLogs(): Flow<List<FuelLog>> {
    val _sql: String = "SELECT * FROM fuel_logs ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("fuel_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, so SELECT * still decodes correctly
        // if the table's column order differs. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCarId: Int = getColumnIndexOrThrow(_stmt, "carId")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "cost")
        val _columnIndexOfLiters: Int = getColumnIndexOrThrow(_stmt, "liters")
        val _columnIndexOfEvCost: Int = getColumnIndexOrThrow(_stmt, "evCost")
        val _columnIndexOfEvKw: Int = getColumnIndexOrThrow(_stmt, "evKw")
        val _columnIndexOfOdometer: Int = getColumnIndexOrThrow(_stmt, "odometer")
        val _columnIndexOfStationName: Int = getColumnIndexOrThrow(_stmt, "stationName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfLogType: Int = getColumnIndexOrThrow(_stmt, "logType")
        // On an empty table, step() returns false at once, so the result is an empty list, not
        // null.
        val _result: MutableList<FuelLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: FuelLog
          val _tmpId: Int
          // SQLite hands integers back as Long; they are narrowed to Int to match FuelLog's
          // fields.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCarId: Int
          _tmpCarId = _stmt.getLong(_columnIndexOfCarId).toInt()
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          val _tmpLiters: Double
          _tmpLiters = _stmt.getDouble(_columnIndexOfLiters)
          // The NULL check must come first, because reading a NULL column as a double gives 0.0,
          // which would look like a real zero cost.
          val _tmpEvCost: Double?
          if (_stmt.isNull(_columnIndexOfEvCost)) {
            _tmpEvCost = null
          } else {
            _tmpEvCost = _stmt.getDouble(_columnIndexOfEvCost)
          }
          val _tmpEvKw: Double?
          if (_stmt.isNull(_columnIndexOfEvKw)) {
            _tmpEvKw = null
          } else {
            _tmpEvKw = _stmt.getDouble(_columnIndexOfEvKw)
          }
          val _tmpOdometer: Int?
          if (_stmt.isNull(_columnIndexOfOdometer)) {
            _tmpOdometer = null
          } else {
            _tmpOdometer = _stmt.getLong(_columnIndexOfOdometer).toInt()
          }
          val _tmpStationName: String?
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpLogType: String
          _tmpLogType = _stmt.getText(_columnIndexOfLogType)
          _item =
              FuelLog(_tmpId,_tmpCarId,_tmpCost,_tmpLiters,_tmpEvCost,_tmpEvKw,_tmpOdometer,_tmpStationName,_tmpTimestamp,_tmpLogType)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or row decode
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Decodes rows the same way as getAllLogs, but only for one carId. The Flow still re-runs on any
   * change to fuel_logs, including changes to rows of other cars.
   */
  public override fun getLogsByCarId(carId: Int): Flow<List<FuelLog>> {
    val _sql: String = "SELECT * FROM fuel_logs WHERE carId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("fuel_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only placeholder is bound at index 1, so _argIndex is never advanced.
        _stmt.bindLong(_argIndex, carId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCarId: Int = getColumnIndexOrThrow(_stmt, "carId")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "cost")
        val _columnIndexOfLiters: Int = getColumnIndexOrThrow(_stmt, "liters")
        val _columnIndexOfEvCost: Int = getColumnIndexOrThrow(_stmt, "evCost")
        val _columnIndexOfEvKw: Int = getColumnIndexOrThrow(_stmt, "evKw")
        val _columnIndexOfOdometer: Int = getColumnIndexOrThrow(_stmt, "odometer")
        val _columnIndexOfStationName: Int = getColumnIndexOrThrow(_stmt, "stationName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfLogType: Int = getColumnIndexOrThrow(_stmt, "logType")
        val _result: MutableList<FuelLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: FuelLog
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCarId: Int
          _tmpCarId = _stmt.getLong(_columnIndexOfCarId).toInt()
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          val _tmpLiters: Double
          _tmpLiters = _stmt.getDouble(_columnIndexOfLiters)
          val _tmpEvCost: Double?
          if (_stmt.isNull(_columnIndexOfEvCost)) {
            _tmpEvCost = null
          } else {
            _tmpEvCost = _stmt.getDouble(_columnIndexOfEvCost)
          }
          val _tmpEvKw: Double?
          if (_stmt.isNull(_columnIndexOfEvKw)) {
            _tmpEvKw = null
          } else {
            _tmpEvKw = _stmt.getDouble(_columnIndexOfEvKw)
          }
          val _tmpOdometer: Int?
          if (_stmt.isNull(_columnIndexOfOdometer)) {
            _tmpOdometer = null
          } else {
            _tmpOdometer = _stmt.getLong(_columnIndexOfOdometer).toInt()
          }
          val _tmpStationName: String?
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpLogType: String
          _tmpLogType = _stmt.getText(_columnIndexOfLogType)
          _item =
              FuelLog(_tmpId,_tmpCarId,_tmpCost,_tmpLiters,_tmpEvCost,_tmpEvKw,_tmpOdometer,_tmpStationName,_tmpTimestamp,_tmpLogType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes at most one row, since id is the primary key. An id with no row does nothing and
   * raises no error.
   */
  public override suspend fun deleteLogById(id: Int) {
    val _sql: String = "DELETE FROM fuel_logs WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // A single step() runs the DELETE; its result is ignored because DELETE returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every FuelLog column is stored as plain number or text, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
