/*
 * Calls ProfileSelectionWorker directly against the stub backend and checks the results through
 * the shared OTTVS.profiles list. Every worker call reports through one callback that takes a
 * nullable Throwable, where null means success, and await turns that into a blocking call. After
 * each change the profiles are fetched again, because the checks read the refreshed shared list
 * rather than the reply to the change itself.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.worker

import stubs.backend.BackendTestSupport
import com.fennobex.ottvs.OTTVS
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileSelectionWorkerTest : BackendTestSupport() {
    private val worker = ProfileSelectionWorker()

    /**
     * The callback counts the latch down and the test waits up to 10 s. A callback that never
     * fires fails the assert instead of blocking forever.
     */
    private fun await(job: ((Throwable?) -> Unit) -> Unit): Throwable? {
        val latch = CountDownLatch(1)
        var error: Throwable? = null
        job { error = it; latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return error
    }

    private fun profiles(): List<Pair<String?, Boolean?>>? {
        assertNull(await { worker.fetchProfiles("bruno@example.com", "bruno456", null, it) })
        // Pairs each profile's name with its kids flag, or returns null if no profiles were
        // loaded.
        return OTTVS.profiles?.map { it.profileName to it.isKids }
    }

    @Test
    fun addEditAndDeleteRoundTrip() {
        assertNull(await { worker.addOrUpdateProfile(2, "Lia", null, true, it) })
        assertEquals(listOf("Bruno" to false, "Lia" to true), profiles())
        val lia = OTTVS.profiles!!.last()
        // A profile added with the kids flag comes back with ageRatingId 10.
        assertEquals(10, lia.ageRatingId)

        // Passing the existing id turns the same call into an update rather than an addition.
        assertNull(await { worker.addOrUpdateProfile(2, "Lia Lima", lia.id, false, it) })
        assertEquals(listOf("Bruno" to false, "Lia Lima" to false), profiles())

        assertNull(await { worker.deleteProfile(lia.id, it) })
        assertEquals(listOf("Bruno" to false), profiles())
    }

    @Test
    fun refusalsCarryTheirMessages() {
        assertEquals("Usuário inválido", await { worker.addOrUpdateProfile(99, "X", null, false, it) }?.message)
        assertEquals("Perfil não encontrado", await { worker.addOrUpdateProfile(2, "X", "404", false, it) }?.message)
        // Four additions succeed here, and the fifth below is refused with the limit message.
        repeat(4) { i -> assertNull(await { worker.addOrUpdateProfile(2, "P$i", null, false, it) }) }
        assertEquals("Limite de perfis excedido", await { worker.addOrUpdateProfile(2, "P5", null, false, it) }?.message)
        assertEquals("Perfil não encontrado", await { worker.deleteProfile("404", it) }?.message)
    }
}
