/*
 * Stores string settings in SharedPreferences; an absent key reads as null, and putString saves
 * asynchronously through apply.
 */
package app.payment

import android.content.SharedPreferences

/** The SDK's stored settings. */
class PreferencesStore(private val preferences: SharedPreferences) {
    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
