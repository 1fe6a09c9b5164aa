/*
 * Reads and writes strings in one private preferences file, app_preferences, shared by the whole
 * app; readStringPreference returns default when the key is absent.
 */
package com.stream.sportshd.footballswitch.utils.extensions

import android.content.Context
import android.content.SharedPreferences

private const val PREFERENCES_NAME = "app_preferences"

fun Context.readStringPreference(key: String, default: String): String? =
    getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, default)

/** Returns the editor with the value put; the caller applies it. */
fun Context.saveStringPreference(key: String, value: String): SharedPreferences.Editor =
    getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value)
