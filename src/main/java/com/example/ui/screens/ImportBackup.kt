package com.example.ui.screens

import android.content.Context
import android.net.Uri

import com.example.data.AppDatabase
import com.example.utils.BackupHelper

suspend fun importBackup(context: Context, uri: Uri, db: AppDatabase) {
    try {
        val inputStream = context.contentResolver.openInputStream(uri)
        // A null stream or null text skips the import entirely; use closes the reader either way.
        val jsonString = inputStream?.bufferedReader()?.use { it.readText() }
        if (jsonString != null) {
            BackupHelper.importData(context, db, jsonString)
        }
    } catch (e: Exception) {
        // Any failure, including one raised by importData, is only printed, so callers cannot tell
        // success from failure.
        e.printStackTrace()
    }
}
