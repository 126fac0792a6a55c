package com.example.ui.screens

import android.content.Context
import android.net.Uri

import com.example.data.AppDatabase
import com.example.utils.BackupHelper

/** Returns true once the file is read and imported; false when it cannot be read or imported. */
suspend fun importBackup(context: Context, uri: Uri, db: AppDatabase): Boolean {
    try {
        val inputStream = context.contentResolver.openInputStream(uri)
        // A null stream or null text skips the import entirely; use closes the reader either way.
        val jsonString = inputStream?.bufferedReader()?.use { it.readText() }
        if (jsonString != null) {
            BackupHelper.importData(context, db, jsonString)
            return true
        }
    } catch (e: Exception) {
        // Any failure, including one raised by importData, is printed and returned as false.
        e.printStackTrace()
    }
    return false
}
