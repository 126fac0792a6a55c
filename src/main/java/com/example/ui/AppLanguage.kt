/*
 * Declares two language options as enum constants: English and Arabic.
 */
package com.example.ui

enum class AppLanguage {
    ENGLISH, ARABIC
}
