/*
 * Runs the account flows (sign-in, Forgotten, pending registration info and saving the
 * registration) against the in-process stub backend. BackendTestSupport starts that backend before
 * each test and points the OTTVS route at it. The expected ids, profiles and blank fields come
 * from the stub's seed users 1 (ana) and 2 (bruno). Sign-in state lives on the global OTTVS
 * object, so the tests that read it sign in first.
 */
package com.fennobex.ottvs

import stubs.backend.BackendTestSupport
import br.com.fennobex.looke.specifics.registration.EditRegistrationWorker
import com.fennobex.encriptaWorkers.user.UserWorker
import com.fennobex.ottvs.call.forgotten.ForgottenCall
import com.fennobex.ottvs.exceptions.OTTVSInvalidResultException
import com.fennobex.ottvs.models.UserFields
import com.google.gson.JsonArray
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountServerTest : BackendTestSupport() {
    @Test
    fun signInStoresTheLoginAndAWrongPasswordIsRefused() {
        // With a wrong password, the stub's sign-in answers Result 1. The client must report this
        // as an OTTVSInvalidResultException carrying that code, and store no login.
        val refused = trySignIn("ana@example.com", "errada")
        assertEquals(1, (refused as OTTVSInvalidResultException).result)
        assertNull(OTTVS.loginResult)

        assertNull(trySignIn("ana@example.com", "senha123"))
        assertEquals(1, OTTVS.currentUserId)
        // Profile ids and subscription bits must match what the stub copies from user 1's seed
        // into the sign-in answer.
        assertEquals(listOf("11", "12"), OTTVS.profiles?.map { it.id })
        assertEquals(1, OTTVS.currentSubscriptionsBitwise)
    }

    @Test
    fun aNetmoviesSignInOfAnAccountWithNoProfilesEnds() {
        // The stub's sign-in answer copies the user's Profiles array, so emptying it here makes
        // the next sign-in of user 2 come back with no profiles.
        backend.account.user(2)!!.add("Profiles", JsonArray())
        OTTVS.authenticationTicket = OTTVS.AuthenticationTicket.NETMOVIES
        // The ticket is shared state on OTTVS. The finally puts LOOKE back even when the assertion
        // fails, so other tests never run with NETMOVIES.
        try {
            assertNull(trySignIn("bruno@example.com", "bruno456"))
        } finally {
            OTTVS.authenticationTicket = OTTVS.AuthenticationTicket.LOOKE
        }
        assertEquals(2, OTTVS.currentUserId)
    }

    @Test
    fun forgottenAnswersForKnownAndUnknownLogins() {
        // Waits up to 10 seconds for the callback and gives the Forgotten result code, or null
        // when the answer carried none.
        fun forgotten(login: String): Int? {
            val latch = CountDownLatch(1)
            var result: Int? = null
            ForgottenCall(login).execute { result = it.response?.forgottenResult?.result; latch.countDown() }
            assertTrue(latch.await(10, TimeUnit.SECONDS))
            return result
        }
        assertEquals(0, forgotten("ana@example.com"))
        // The stub matches a phone login given either as stored or with 55 in front, so this
        // number must find a seed user.
        assertEquals(0, forgotten("5521912345678"))
        assertEquals(1, forgotten("ninguem@example.com"))
    }

    @Test
    fun checkUserPendingInfoAnswersForTheSignedInUser() {
        // Before any sign-in, the worker must give no observable at all.
        assertNull(UserWorker().checkUserPendingInfo())

        trySignIn("bruno@example.com", "bruno456")
        val result = UserWorker().checkUserPendingInfo()!!.blockingFirst()
        assertTrue(result.hasPendingInfo)
        // The stub lists blank required fields in REQUIRED_FIELDS order, so user 2's seed must
        // lack exactly Document and Birthday.
        assertEquals(listOf("Document", "Birthday"), result.pendingFields)
    }

    @Test
    fun savedRegistrationIsReadBack() {
        trySignIn("bruno@example.com", "bruno456")
        val fields = UserFields().apply { document = "52998224725"; zipCode = "20040-002" }
        val user = EditRegistrationWorker().saveUser(fields, "bruno@example.com", "bruno456").blockingFirst()

        // The stub's UpdateUser stores ZipCode under the Zip key, which is where the read-back
        // user's zip is expected.
        assertEquals("52998224725" to "20040-002", user.document to user.zip)
        // Fields left unset in UserFields must not overwrite the seed's last name.
        assertEquals("Lima", OTTVS.getUserResult?.user?.lastName)
        // Once Document is saved, only Birthday stays blank among the required fields.
        assertEquals(listOf("Birthday"), UserWorker().checkUserPendingInfo()!!.blockingFirst().pendingFields)
    }
}
