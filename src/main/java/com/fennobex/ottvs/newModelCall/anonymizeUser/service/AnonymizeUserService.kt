/*
 * Declares the Retrofit POST that sends an AnonymizeUserRequest as the body and suspends until the
 * AnonymizeUserResponse is read.
 */
package com.fennobex.ottvs.newModelCall.anonymizeUser.service

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.anonymizeUser.model.AnonymizeUserRequest
import com.fennobex.ottvs.newModelCall.anonymizeUser.model.AnonymizeUserResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AnonymizeUserService {
    @POST
    suspend fun anonymizeUser(
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/AnonymizeUser"),
        @Body request: AnonymizeUserRequest
    ): AnonymizeUserResponse
}
