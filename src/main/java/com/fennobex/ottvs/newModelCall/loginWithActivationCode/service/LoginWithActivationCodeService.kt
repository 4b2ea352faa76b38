/*
 * Declares the Retrofit POST that sends the activation code and suspends until the response is
 * read. A non-2xx status makes Retrofit throw HttpException.
 */
package com.fennobex.ottvs.newModelCall.loginWithActivationCode.service

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.LoginWithActivationCodeRequest
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.LoginWithActivationCodeResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LoginWithActivationCodeService {
    /**
     * Callers usually pass only request. The URL default is computed from the path on each call.
     */
    @POST
    suspend fun loginWithActivationCode(
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/LoginWithActivationCode"),
        @Body request: LoginWithActivationCodeRequest
    ): LoginWithActivationCodeResponse
}
