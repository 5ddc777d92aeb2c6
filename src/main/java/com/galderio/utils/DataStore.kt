package com.galderio.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's preferences DataStore, read and written by TokenManager. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "sacco_prefs")
