/*
 * Robolectric UI tests of the settings screen, plus a plain JVM test of the settings view model's
 * text parsing. The UI test opens Settings from MainActivity and types into fields. It waits until
 * the stored config holds the edits, then recreates the activity to check that the fields are
 * filled again from the store, and finally leaves with Back. SettingsParseTest wires
 * SettingsViewModel to an in-memory ConfigDao. It feeds every updater texts it must refuse and
 * then one it accepts, then checks both the stored row and how many writes reached the DAO.
 */
package com.daldetec.app.ui

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.daldetec.app.appSingleton
import com.daldetec.app.data.local.dao.ConfigDao
import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.repository.ConfigRepository
import com.daldetec.app.domain.usecase.GetConfigUseCase
import com.daldetec.app.domain.usecase.UpdateConfigUseCase
import com.daldetec.app.ui.settings.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Blocks on the first emission of the repository's config flow, so assertions see what is
     * stored rather than what the screen shows.
     */
    private fun config() = runBlocking { appSingleton<ConfigRepository>().config.first() }

    /**
     * Labels such as "Interval (ms)" exist in both the Ping and Recording sections, so a field is
     * found by its label tag plus an ancestor tagged with the section name.
     */
    private fun row(section: String, label: String) = rule.onNode(hasTestTag(label) and hasAnyAncestor(hasTestTag(section)))

    /**
     * The field is scrolled into view before its text is replaced, and the IME action is sent
     * last; the wait in the test expects the edit to reach the store after these steps.
     */
    private fun edit(section: String, label: String, text: String) = row(section, label).run {
        performScrollTo()
        performTextReplacement(text)
        performImeAction()
    }

    @Test
    fun editsAreSavedKeptOverARestartAndBackReturnsToTheList() {
        rule.onNodeWithText("Settings").performClick()
        edit("Ping", "Destination", "127.0.0.1")
        edit("Recording", "Interval (ms)", "2500")
        edit("Recording", "GPS Accuracy Threshold (m)", "12.5")
        // "fast" is not a number, so this edit must be refused: the expected config below keeps
        // the default ping interval, and the field shows 1000 again.
        edit("Ping", "Interval (ms)", "fast")
        rule.waitUntil(5_000) {
            // Equality with an entity that sets only three fields means every other field must
            // still hold its default, so a refused or stray write would fail here.
            config() == AppConfigEntity(pingDestination = "127.0.0.1", recordingIntervalMs = 2500, gpsAccuracyThresholdM = 12.5f)
        }
        row("Ping", "Interval (ms)").assert(hasText("1000"))

        // Recreating the activity drops in-memory UI state, so the values checked next must be
        // loaded again from the store.
        rule.activityRule.scenario.recreate()
        // After recreation the fields fill asynchronously, so the check polls until the Recording
        // interval shows 2500 before reading the other fields.
        rule.waitUntil(5_000) { row("Recording", "Interval (ms)").fetchSemanticsNode().let { hasText("2500").matches(it) } }
        row("Ping", "Destination").assert(hasText("127.0.0.1"))
        row("Recording", "GPS Accuracy Threshold (m)").assert(hasText("12.5"))

        // Back from Settings must land on the screen whose list carries the "sessionList" tag.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithTag("sessionList").assertExists()
    }
}

class SettingsParseTest {
    /**
     * Fake DAO: get() returns the same MutableStateFlow that update() writes, so the repository
     * sees every write, and writes counts how many updates arrived.
     */
    private class StoredConfig : ConfigDao {
        val row = MutableStateFlow(AppConfigEntity())
        var writes = 0
        override suspend fun update(config: AppConfigEntity) { writes++; row.value = config }
        override fun get() = row
    }

    @Test
    fun eachUpdaterSavesTextOfItsFieldsTypeAndIgnoresTheRest() {
        // The unconfined test dispatcher runs the view model's coroutines inline, so every save is
        // done before the assertions; resetMain in finally restores Main even when an assertion
        // fails.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            val dao = StoredConfig()
            val repo = ConfigRepository(dao)
            val vm = SettingsViewModel(GetConfigUseCase(repo), UpdateConfigUseCase(repo))
            // Refused inputs per type: blank or whitespace-only text, whole numbers that are not
            // numeric, decimal or too large for a Long (20 digits), and decimals written with a
            // comma or left empty.
            val text = listOf("", "  ")
            val whole = listOf("abc", "1.5", "99999999999999999999", "")
            val decimal = listOf("abc", "1,5", "")
            // Each updater is given the texts it must refuse, then one it saves.
            vm.run {
                mapOf(
                    ::updatePingDestination to text + " 127.0.0.1 ", ::updatePingInterval to whole + "250",
                    ::updatePingTimeout to whole + "300", ::updateRecordingInterval to whole + "4000",
                    ::updateLocationChangeThreshold to decimal + "2.5", ::updateGpsAccuracyThreshold to decimal + "15",
                    ::updateMaxRecordingDuration to whole + "60", ::updateNrGnbBitLength to whole + "22",
                    ::updateCellInfoRefreshInterval to whole + "5", ::updateMaxGpsLossExtrapolation to whole + "10",
                    ::updateHandoffTimeWindow to whole + " 7000", ::updateIndoorAccuracyThreshold to decimal + "40.5",
                ).forEach { (update, texts) -> texts.forEach(update) }
            }
            // The stored row must hold exactly the last accepted value of each field.
            assertEquals(AppConfigEntity(
                pingDestination = "127.0.0.1", pingIntervalMs = 250, pingTimeoutMs = 300, recordingIntervalMs = 4000,
                locationChangeThresholdM = 2.5f, gpsAccuracyThresholdM = 15f, maxRecordingDurationMin = 60,
                nrGnbBitLength = 22, cellInfoRefreshIntervalSec = 5, maxGpsLossExtrapolationSec = 10,
                handoffTimeWindowMs = 7000, indoorAccuracyThresholdM = 40.5f,
            ), dao.row.value)
            // Twelve updaters were driven, so 12 writes means one write per accepted text and none
            // for any refused text.
            assertEquals(12, dao.writes)
        } finally {
            Dispatchers.resetMain()
        }
    }
}
