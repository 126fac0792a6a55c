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

/**
 * Room DAO for the cars table, in the same generated form as FuelDao_Impl.
 */
class CarDao_Impl(
  __db: RoomDatabase,
) : CarDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCar: EntityInsertAdapter<Car>

  private val __deleteAdapterOfCar: EntityDeleteOrUpdateAdapter<Car>

  private val __updateAdapterOfCar: EntityDeleteOrUpdateAdapter<Car>
  init {
    this.__db = __db
    this.__insertAdapterOfCar = object : EntityInsertAdapter<Car>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cars` (`id`,`name`,`model`,`tankSize`,`batterySize`,`fuelType`,`imageUri`,`engineType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Car) {
        bindCar(statement, entity)
      }
    }
    this.__deleteAdapterOfCar = object : EntityDeleteOrUpdateAdapter<Car>() {
      protected override fun createQuery(): String = "DELETE FROM `cars` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Car) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfCar = object : EntityDeleteOrUpdateAdapter<Car>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `cars` SET `id` = ?,`name` = ?,`model` = ?,`tankSize` = ?,`batterySize` = ?,`fuelType` = ?,`imageUri` = ?,`engineType` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Car) {
        bindCar(statement, entity)
        statement.bindLong(9, entity.id.toLong())
      }
    }
  }

  /**
   * Binds the eight columns in table order; the nullable ones are bound as SQL NULL.
   */
  private fun bindCar(statement: SQLiteStatement, entity: Car) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.model)
    val _tmpTankSize: Double? = entity.tankSize
    if (_tmpTankSize == null) {
      statement.bindNull(4)
    } else {
      statement.bindDouble(4, _tmpTankSize)
    }
    val _tmpBatterySize: Double? = entity.batterySize
    if (_tmpBatterySize == null) {
      statement.bindNull(5)
    } else {
      statement.bindDouble(5, _tmpBatterySize)
    }
    statement.bindText(6, entity.fuelType)
    val _tmpImageUri: String? = entity.imageUri
    if (_tmpImageUri == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpImageUri)
    }
    statement.bindText(8, entity.engineType)
  }

  public override suspend fun insertCar(car: Car): Long = performSuspending(__db, false, true) {
      _connection ->
    __insertAdapterOfCar.insertAndReturnId(_connection, car)
  }

  public override suspend fun updateCar(car: Car): Unit = performSuspending(__db, false, true) {
      _connection ->
    __updateAdapterOfCar.handle(_connection, car)
  }

  public override suspend fun deleteCar(car: Car): Unit = performSuspending(__db, false, true) {
      _connection ->
    __deleteAdapterOfCar.handle(_connection, car)
  }

  public override fun getAllCars(): Flow<List<Car>> {
    val _sql: String = "SELECT * FROM cars ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("cars")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfModel: Int = getColumnIndexOrThrow(_stmt, "model")
        val _columnIndexOfTankSize: Int = getColumnIndexOrThrow(_stmt, "tankSize")
        val _columnIndexOfBatterySize: Int = getColumnIndexOrThrow(_stmt, "batterySize")
        val _columnIndexOfFuelType: Int = getColumnIndexOrThrow(_stmt, "fuelType")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfEngineType: Int = getColumnIndexOrThrow(_stmt, "engineType")
        val _result: MutableList<Car> = mutableListOf()
        while (_stmt.step()) {
          val _tmpTankSize: Double? = if (_stmt.isNull(_columnIndexOfTankSize)) null else
              _stmt.getDouble(_columnIndexOfTankSize)
          val _tmpBatterySize: Double? = if (_stmt.isNull(_columnIndexOfBatterySize)) null else
              _stmt.getDouble(_columnIndexOfBatterySize)
          val _tmpImageUri: String? = if (_stmt.isNull(_columnIndexOfImageUri)) null else
              _stmt.getText(_columnIndexOfImageUri)
          _result.add(Car(_stmt.getLong(_columnIndexOfId).toInt(), _stmt.getText(_columnIndexOfName),
              _stmt.getText(_columnIndexOfModel), _tmpTankSize, _tmpBatterySize,
              _stmt.getText(_columnIndexOfFuelType), _tmpImageUri,
              _stmt.getText(_columnIndexOfEngineType)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
