package com.daldetec.app.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.daldetec.app.ui.detail.SessionDetailScreen
import com.daldetec.app.ui.detail.replay.ReplayScreen
import com.daldetec.app.ui.liveinfo.LiveInfoScreen
import com.daldetec.app.ui.recording.RecordingScreen
import com.daldetec.app.ui.sessionlist.SessionListScreen
import com.daldetec.app.ui.settings.SettingsScreen
import com.daldetec.app.ui.statistics.StatisticsScreen
import com.daldetec.app.ui.theme.DaldeTecTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DaldeTecTheme { DaldeTecNavHost() } }
    }
}

@Composable
private fun DaldeTecNavHost() {
    val nav = rememberNavController()
    val sessionArg = listOf(navArgument("sessionId") { type = NavType.LongType })
    NavHost(navController = nav, startDestination = "sessions") {
        composable("sessions") {
            SessionListScreen(
                onOpenSession = { nav.navigate("detail/$it") },
                onRecord = { nav.navigate("recording") },
                onLiveInfo = { nav.navigate("liveinfo") },
                onStatistics = { nav.navigate("statistics") },
                onSettings = { nav.navigate("settings") },
            )
        }
        composable("recording") { RecordingScreen(onBack = { nav.popBackStack() }) }
        composable("liveinfo") { LiveInfoScreen(onBack = { nav.popBackStack() }) }
        composable("statistics") { StatisticsScreen(onBack = { nav.popBackStack() }) }
        composable("settings") { SettingsScreen(onNavigateBack = { nav.popBackStack() }) }
        composable("detail/{sessionId}", sessionArg) {
            val id = it.arguments!!.getLong("sessionId")
            SessionDetailScreen(id, onBack = { nav.popBackStack() }, onReplay = { nav.navigate("replay/$id") })
        }
        composable("replay/{sessionId}", sessionArg) {
            ReplayScreen(it.arguments!!.getLong("sessionId"), onBack = { nav.popBackStack() })
        }
    }
}
