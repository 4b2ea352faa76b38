/*
 * Declares the Retrofit POST that sends the SMS code for checking and suspends until the
 * ValidateSMSCodeResponse is read.
 */
package com.fennobex.ottvs.newModelCall.validateSMSCode.service

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.validateSMSCode.model.ValidateSMSCodeRequest
import com.fennobex.ottvs.newModelCall.validateSMSCode.model.ValidateSMSCodeResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ValidateSMSCodeService {
    @POST
    suspend fun validateSMSCode(
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/ValidateSMSCode"),
        @Body request: ValidateSMSCodeRequest
    ): ValidateSMSCodeResponse
}
