/*
 * Launches MainActivity under Robolectric and checks three things: it runs inside the Hilt
 * application, it shows the DaldeTec title, and its list picks up a session created afterwards
 * through the app's own SessionRepository singleton.
 */
package com.daldetec.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startOpensTheSessionListThroughTheHiltApplication() {
        assertTrue(rule.activity.application is DaldeTecApp)
        rule.onNodeWithText("DaldeTec").assertIsDisplayed()
        // The session is inserted only after the screen is up, so it can appear only if the list
        // follows later changes to the repository.
        runBlocking { appSingleton<SessionRepository>().create("Morning drive") }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Morning drive").fetchSemanticsNodes().isNotEmpty() }
    }
}
