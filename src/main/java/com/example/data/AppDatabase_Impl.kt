package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
class AppDatabase_Impl : AppDatabase() {
  private val _fuelDao: Lazy<FuelDao> = lazy {
    FuelDao_Impl(this)
  }

  private val _carDao: Lazy<CarDao> = lazy {
    CarDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7,
        "0188331a779b5bb0029ed71344b64f4a", "6ad9520b415e64c1db840525cb91289c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fuel_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `carId` INTEGER NOT NULL, `cost` REAL NOT NULL, `liters` REAL NOT NULL, `evCost` REAL, `evKw` REAL, `odometer` INTEGER, `stationName` TEXT, `timestamp` INTEGER NOT NULL, `logType` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cars` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `model` TEXT NOT NULL, `tankSize` REAL, `batterySize` REAL, `fuelType` TEXT NOT NULL, `imageUri` TEXT, `engineType` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0188331a779b5bb0029ed71344b64f4a')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `fuel_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `cars`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsFuelLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFuelLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsFuelLogs.put("carId", TableInfo.Column("carId", "INTEGER", true, 0, null, 1))
        _columnsFuelLogs.put("cost", TableInfo.Column("cost", "REAL", true, 0, null, 1))
        _columnsFuelLogs.put("liters", TableInfo.Column("liters", "REAL", true, 0, null, 1))
        _columnsFuelLogs.put("evCost", TableInfo.Column("evCost", "REAL", false, 0, null, 1))
        _columnsFuelLogs.put("evKw", TableInfo.Column("evKw", "REAL", false, 0, null, 1))
        _columnsFuelLogs.put("odometer", TableInfo.Column("odometer", "INTEGER", false, 0, null, 1))
        _columnsFuelLogs.put("stationName", TableInfo.Column("stationName", "TEXT", false, 0, null,
            1))
        _columnsFuelLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsFuelLogs.put("logType", TableInfo.Column("logType", "TEXT", true, 0, null, 1))
        val _foreignKeysFuelLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFuelLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFuelLogs: TableInfo = TableInfo("fuel_logs", _columnsFuelLogs, _foreignKeysFuelLogs,
            _indicesFuelLogs)
        val _existingFuelLogs: TableInfo = read(connection, "fuel_logs")
        if (!_infoFuelLogs.equals(_existingFuelLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fuel_logs(com.example.data.FuelLog).
              | Expected:
              |""".trimMargin() + _infoFuelLogs + """
              |
              | Found:
              |""".trimMargin() + _existingFuelLogs)
        }
        val _columnsCars: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCars.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCars.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCars.put("model", TableInfo.Column("model", "TEXT", true, 0, null, 1))
        _columnsCars.put("tankSize", TableInfo.Column("tankSize", "REAL", false, 0, null, 1))
        _columnsCars.put("batterySize", TableInfo.Column("batterySize", "REAL", false, 0, null, 1))
        _columnsCars.put("fuelType", TableInfo.Column("fuelType", "TEXT", true, 0, null, 1))
        _columnsCars.put("imageUri", TableInfo.Column("imageUri", "TEXT", false, 0, null, 1))
        _columnsCars.put("engineType", TableInfo.Column("engineType", "TEXT", true, 0, null, 1))
        val _foreignKeysCars: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCars: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCars: TableInfo = TableInfo("cars", _columnsCars, _foreignKeysCars, _indicesCars)
        val _existingCars: TableInfo = read(connection, "cars")
        if (!_infoCars.equals(_existingCars)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cars(com.example.data.Car).
              | Expected:
              |""".trimMargin() + _infoCars + """
              |
              | Found:
              |""".trimMargin() + _existingCars)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "fuel_logs", "cars")
  }

  public override fun clearAllTables() {
    super.performClear(false, "fuel_logs", "cars")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(FuelDao::class, FuelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CarDao::class, CarDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun fuelDao(): FuelDao = _fuelDao.value

  public override fun carDao(): CarDao = _carDao.value
}
