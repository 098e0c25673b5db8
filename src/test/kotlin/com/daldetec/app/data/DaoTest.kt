/*
 * Exercises the Room DAOs against a fresh in-memory AppDatabase for each test. Records are stored
 * and read per session, and the aggregate queries are checked against five hand-counted records in
 * two sessions. The config table starts with its seeded default row and accepts updates.
 */
package com.daldetec.app.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.daldetec.app.data.local.AppDatabase
import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.local.entity.SessionEntity
import com.daldetec.app.domain.model.BandDistribution
import com.daldetec.app.domain.model.BandDistributionPerSim
import com.daldetec.app.domain.model.RatDistribution
import com.daldetec.app.domain.model.RatDistributionPerSim
import com.daldetec.app.domain.model.Sim5GTime
import com.daldetec.app.domain.model.SimSlotDistribution
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoTest {
    /**
     * DefaultConfigCallback seeds the config row that defaultConfigRowExistsAndUpdates reads;
     * main-thread queries are allowed because the tests call the DAOs from runBlocking on the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .addCallback(AppDatabase.DefaultConfigCallback)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * Builds a record in which only the fields the queries group on vary; avgLatencyMs is always
     * null.
     */
    private fun rec(session: Long, t: Long, rat: String, slot: Int?, band: Int? = null) = CellRecordEntity(
        sessionId = session, timestamp = t, latitude = 1.0, longitude = 2.0, altitude = 3.0, accuracy = 4f,
        rat = rat, simSlotIndex = slot, bandNumber = band, rsrp = -90, mcc = "208", avgLatencyMs = null,
    )

    @Test
    fun recordsAreStoredPerSessionAndCounted() = runBlocking {
        val a = db.sessionDao().insert(SessionEntity(name = "a", startTime = 1))
        val b = db.sessionDao().insert(SessionEntity(name = "b", startTime = 2))
        val dao = db.cellRecordDao()
        // Session a gets two records at timestamp 10 and one at 20, inserted out of order; session
        // b gets an UNKNOWN record with no slot and a 4G record on slot 1.
        dao.insertAll(listOf(rec(a, 20, "5G_SA", 0, 78), rec(a, 10, "4G", 0, 3), rec(a, 10, "5G_NSA", 1, 3)))
        dao.insert(rec(b, 5, "UNKNOWN", null))
        dao.insert(rec(b, 6, "4G", 1, 20))

        val ofA = dao.getBySessionIdOnce(a)
        // Reads come back sorted by timestamp, so the 5G_SA record, inserted first, is last.
        assertEquals(listOf(10L, 10L, 20L), ofA.map { it.timestamp })
        // The stored row equals its input except for the generated id.
        assertEquals(rec(a, 20, "5G_SA", 0, 78).copy(id = ofA.last().id), ofA.last())
        assertNull(ofA.first().avgLatencyMs)
        assertEquals(2, dao.getBySessionId(b).first().size)

        assertEquals(5, dao.getTotalRecordCount().first())
        // Four of the five records count; the UNKNOWN one is left out.
        assertEquals(4, dao.getOnNetworkCount().first())
        // 4G has two records, one per session, more than any other RAT, and it comes first.
        assertEquals(RatDistribution("4G", 2), dao.getRatDistribution().first().first())
        // Band 3 occurs twice and bands 78 and 20 once each; with argument 1 the result is only
        // band 3 with a count of 2.
        assertEquals(listOf(BandDistribution(3, 2)), dao.getBandDistribution(1).first())
        // The slotless record is left out: slot 0 holds the 5G_SA and 4G records of a, and slot 1
        // holds the 5G_NSA record of a and the 4G record of b.
        assertEquals(listOf(SimSlotDistribution(0, 2), SimSlotDistribution(1, 2)), dao.getSimSlotDistribution().first())
        // The counts follow slot 0's single 5G_SA record and slot 1's single 5G_NSA record.
        assertEquals(listOf(Sim5GTime(0, 1, 0), Sim5GTime(1, 0, 1)), dao.get5GTimePerSim().first())
        assertEquals(listOf(SimSlotDistribution(0, 2), SimSlotDistribution(1, 2)), dao.getOnNetworkPerSim().first())
        // The per-slot rows are compared as sets, so their order is not asserted.
        assertEquals(
            setOf(RatDistributionPerSim(0, "5G_SA", 1), RatDistributionPerSim(0, "4G", 1), RatDistributionPerSim(1, "5G_NSA", 1), RatDistributionPerSim(1, "4G", 1)),
            dao.getRatDistributionPerSim().first().toSet(),
        )
        assertEquals(
            setOf(BandDistributionPerSim(0, 78, 1), BandDistributionPerSim(0, 3, 1), BandDistributionPerSim(1, 3, 1), BandDistributionPerSim(1, 20, 1)),
            dao.getBandDistributionPerSim().first().toSet(),
        )

        // Sets the site id, local cell id and cell id bit length of one record, chosen by id.
        dao.updateCellSplit(ofA.last().id, 42L, 7, 12)
        assertEquals(Triple(42L, 7, 12), dao.getBySessionIdOnce(a).last().let { Triple(it.enbOrGnbId, it.lcid, it.cellIdBitLength) })
        // Deleting session a's three records leaves session b's two.
        dao.deleteBySessionId(a)
        assertEquals(0, dao.getBySessionIdOnce(a).size)
        assertEquals(2, dao.getTotalRecordCount().first())
    }

    @Test
    fun defaultConfigRowExistsAndUpdates() = runBlocking {
        // The seeded row equals a default AppConfigEntity; update takes a whole entity, here one
        // that differs from the defaults in two fields.
        assertEquals(AppConfigEntity(), db.configDao().get().first())
        db.configDao().update(AppConfigEntity(pingDestination = "127.0.0.1", rsrpDropThresholdDbm = -12))
        assertEquals("127.0.0.1", db.configDao().get().first()!!.pingDestination)
        assertEquals(-12, db.configDao().get().first()!!.rsrpDropThresholdDbm)
    }
}
