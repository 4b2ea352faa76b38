/*
 * Declares the Retrofit POST for /SendSMSWithValidationCode. The call suspends until the response
 * is read, and a non-2xx status makes Retrofit throw HttpException.
 */
package com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.service

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.model.SendSMSWithValidationCodeRequest
import com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.model.SendSMSWithValidationCodeResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface SendSMSWithValidationCodeService {
    @POST
    suspend fun sendSMSWithValidationCode(
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/SendSMSWithValidationCode"),
        @Body request: SendSMSWithValidationCodeRequest
    ): SendSMSWithValidationCodeResponse
}
