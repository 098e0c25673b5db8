/*
 * Application entry point that starts Hilt's dependency graph for the app.
 */
package com.daldetec.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class DaldeTecApp : Hilt_DaldeTecApp()
