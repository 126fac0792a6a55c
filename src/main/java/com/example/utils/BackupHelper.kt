/*
 * Serializes all cars and fuel logs into one JSON string and restores them from such a string.
 * Export takes the first emission of each DAO flow, writes optional fields only when they are
 * non-null, and inlines each car's image as Base64 text. Import reverses this: it writes each
 * embedded image to a new file in the app's files directory, stores that file's URI on the rebuilt
 * car, and inserts every car before any log. Both directions use the same key names, so a change
 * on one side must be mirrored on the other.
 */
package com.example.utils

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.example.data.AppDatabase
import com.example.data.Car
import com.example.data.FuelLog
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

object BackupHelper {

    /**
     * Each flow is read only once, so the result is a snapshot, and later database changes are not
     * reflected in it.
     */
    suspend fun exportData(context: Context, db: AppDatabase): String {
        val cars = db.carDao().getAllCars().first()
        val logs = db.fuelDao().getAllLogs().first()

        val rootObject = JSONObject()
        val carsArray = JSONArray()

        cars.forEach { car ->
            val carObj = JSONObject()
            carObj.put("id", car.id)
            carObj.put("name", car.name)
            carObj.put("model", car.model)
            if (car.tankSize != null) carObj.put("tankSize", car.tankSize)
            carObj.put("fuelType", car.fuelType)

            // If the image cannot be opened or read, the error is printed and ignored, so the car
            // is still exported but without an imageBase64 key.
            if (car.imageUri != null) {
                try {
                    val uri = Uri.parse(car.imageUri)
                    val inputStream = context.contentResolver.openInputStream(uri)
                    val bytes = inputStream?.use { it.readBytes() }
                    if (bytes != null) {
                        // DEFAULT encoding adds line breaks, and import decodes with the same
                        // flag, which accepts them.
                        val base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
                        carObj.put("imageBase64", base64)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            carsArray.put(carObj)
        }
        rootObject.put("cars", carsArray)

        val logsArray = JSONArray()
        logs.forEach { log ->
            val logObj = JSONObject()
            logObj.put("id", log.id)
            logObj.put("carId", log.carId)
            logObj.put("cost", log.cost)
            logObj.put("liters", log.liters)
            if (log.odometer != null) logObj.put("odometer", log.odometer)
            if (log.stationName != null) logObj.put("stationName", log.stationName)
            logObj.put("timestamp", log.timestamp)
            logsArray.put(logObj)
        }
        rootObject.put("logs", logsArray)

        return rootObject.toString()
    }

    /**
     * A missing cars or logs array is skipped. A missing required field such as id, name or cost
     * makes getInt, getString or getDouble throw JSONException, which stops the import at that
     * entry.
     */
    suspend fun importData(context: Context, db: AppDatabase, jsonString: String) {
        val rootObject = JSONObject(jsonString)
        val carsArray = rootObject.optJSONArray("cars")
        val logsArray = rootObject.optJSONArray("logs")

        val carDao = db.carDao()
        val fuelDao = db.fuelDao()

        carsArray?.let {
            for (i in 0 until it.length()) {
                val carObj = it.getJSONObject(i)
                var imagePath: String? = null

                if (carObj.has("imageBase64")) {
                    try {
                        val base64 = carObj.getString("imageBase64")
                        val bytes = Base64.decode(base64, Base64.DEFAULT)
                        // A random UUID name keeps repeated imports from overwriting each other's
                        // files. The bytes are written exactly as decoded, whatever their real
                        // image format.
                        val fileName = "car_img_${UUID.randomUUID()}.png"
                        val file = File(context.filesDir, fileName)
                        val fos = FileOutputStream(file)
                        fos.use { it.write(bytes) }
                        imagePath = Uri.fromFile(file).toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val car = Car(
                    id = carObj.getInt("id"),
                    name = carObj.getString("name"),
                    model = carObj.getString("model"),
                    tankSize = if (carObj.has("tankSize")) carObj.getDouble("tankSize") else null,
                    fuelType = carObj.getString("fuelType"),
                    imageUri = imagePath
                )
                carDao.insertCar(car)
            }
        }

        logsArray?.let {
            for (i in 0 until it.length()) {
                val logObj = it.getJSONObject(i)
                val log = FuelLog(
                    id = logObj.getInt("id"),
                    carId = if (logObj.has("carId")) logObj.getInt("carId") else 1,
                    cost = logObj.getDouble("cost"),
                    liters = logObj.getDouble("liters"),
                    odometer = if (logObj.has("odometer")) logObj.getInt("odometer") else null,
                    stationName = if (logObj.has("stationName")) logObj.getString("stationName") else null,
                    timestamp = logObj.getLong("timestamp")
                )
                fuelDao.insertLog(log)
            }
        }
    }
}
