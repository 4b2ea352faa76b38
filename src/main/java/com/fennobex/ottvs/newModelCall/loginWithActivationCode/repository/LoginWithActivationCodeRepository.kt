package com.fennobex.ottvs.newModelCall.loginWithActivationCode.repository

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.mapper.toLoginResult
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.ExpiredActivationCodeException
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.LoginWithActivationCodeRequest
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.LoginWithActivationCodeResponse
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.service.LoginWithActivationCodeService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Repository class responsible for handling login with activation code logic.
 *
 * @param service An instance of LoginWithActivationCodeService to make network requests.
 * @param dispatcher CoroutineDispatcher specifying the default coroutine dispatcher for asynchronous operations.
 */
class LoginWithActivationCodeRepository(
    private val service: LoginWithActivationCodeService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Initiates a login with activation code process, calling the service every 5 seconds until the login succeeds
     * or the activation code has expired.
     * Returns a Flow of LoginWithActivationCodeResponse representing the result of the operation.
     *
     * @param activationCode The activation code used to initiate the login process.
     * @return A Flow of LoginWithActivationCodeResponse emitting the result of the login operation.
     */
    fun loginWithActivationCode(activationCode: String): Flow<LoginWithActivationCodeResponse> {
        // flowOn runs the polling on dispatcher; the expiry exception ends the flow and reaches
        // the collector.
        return flow {
            var isSuccess = false

            do {
                val result = service.loginWithActivationCode(request = LoginWithActivationCodeRequest(activationCode = activationCode))
                // Any result other than 0 or -2 falls through and polls again; with no attempt
                // limit, only success, expiry or cancellation ends the loop.
                when (result.loginWithActivationCodeResult.result) {
                    0 -> {
                        // Stored globally before emit so collectors reacting to the emission can
                        // already read it.
                        OTTVS.loginResult = result.loginWithActivationCodeResult.toLoginResult()
                        isSuccess = true
                        emit(result)
                    }
                    -2 -> throw ExpiredActivationCodeException()
                }
                // Runs even after success, so the flow completes only five seconds after emitting.
                delay(5000)
            } while (!isSuccess)

        }.flowOn(dispatcher)
    }
}
