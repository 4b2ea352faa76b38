/*
 * Exercises TV sign-in by activation code against the stub backend. The TV asks for a code, and
 * scan() posts the phone's credentials to the QR address the way the phone does. The TV's login
 * call then receives the signed-in account. A lifetime of zero shows that a code no one activated
 * ages out at once.
 */
package com.fennobex.ottvs.newModelCall

import stubs.backend.BackendTestSupport
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.getActivationCode.repository.GetActivationCodeRepository
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.ExpiredActivationCodeException
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.repository.LoginWithActivationCodeRepository
import com.github.kittinunf.fuel.Fuel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.create
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ActivationCodeLoginTest : BackendTestSupport() {
    private val retrofit by lazy { Retrofit.Builder().baseUrl(backend.url + "/").addConverterFactory(GsonConverterFactory.create()).build() }
    private val codes by lazy { GetActivationCodeRepository(retrofit.create()) }
    private val login by lazy { LoginWithActivationCodeRepository(retrofit.create()) }

    /** What the phone sends when it scans the TV's QR code (TVAppSignInFragment.performSignIn). */
    private fun scan(url: String, username: String, password: String) =
        Fuel.post(url, listOf("username" to username, "password" to password)).response().second.statusCode

    @Test
    fun theActivatedCodeSignsTheTvIn() = runBlocking {
        val code = codes.getActivationCode().getActivationCodeResult
        // The stub refuses wrong credentials with 401 and leaves the code waiting, so the right
        // password can still activate it next.
        assertNotEquals(200, scan(code.activationQRcodeUrl, "ana@example.com", "errada"))
        assertEquals(200, scan(code.activationQRcodeUrl, "ana@example.com", "senha123"))

        // first() takes the first answer of the flow. The stub answers 0 only for an activated
        // code, and then removes that code.
        val response = login.loginWithActivationCode(code.activationCode).first()
        assertEquals(0, response.loginWithActivationCodeResult.result)
        assertEquals(1, OTTVS.currentUserId)
        assertEquals(2, OTTVS.profiles?.size)
    }

    @Test(expected = ExpiredActivationCodeException::class)
    fun aCodeThatAgesOutFails(): Unit = runBlocking {
        // With zero lifetime, any elapsed time counts as aged out while no user has activated the
        // code. The stub then answers -2, which the repository must raise as
        // ExpiredActivationCodeException.
        backend.account.activationCodeLifetimeMillis = 0
        val code = codes.getActivationCode().getActivationCodeResult
        login.loginWithActivationCode(code.activationCode).first()
    }
}
