package com.galderio

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

/**
 * Application entry point.
 * Sets the global night mode so the app ALWAYS renders in light theme,
 * regardless of the device's dark-mode setting.
 */
class NodiApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before any activity is created, so every screen starts in light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
