/*
 * Supplies a lambda that fetches the app's default SharedPreferences each time it is invoked.
 */
package ru.talvito.boobl.presentation.activity

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import ru.talvito.boobl.App

internal val prefsInitializer: () -> SharedPreferences = { PreferenceManager.getDefaultSharedPreferences(App.getInstance()) }
