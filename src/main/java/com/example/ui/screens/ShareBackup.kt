/*
 * Exports the database to a JSON string and hands it to the system share sheet as plain text.
 */
package com.example.ui.screens

import android.content.Context
import android.content.Intent

import com.example.data.AppDatabase
import com.example.utils.BackupHelper

suspend fun shareBackup(context: Context, db: AppDatabase) {
    val jsonString = BackupHelper.exportData(context, db)
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, jsonString)
        type = "text/plain"
    }
    // A null title leaves the chooser heading to the platform default.
    val shareIntent = Intent.createChooser(sendIntent, null)
    context.startActivity(shareIntent)
}
