/*
 * Declares a Retrofit POST call whose full URL comes from the @Url parameter; its default,
 * OTTVS.getEndpointUrl("/GetActivationCode"), is evaluated again on each call that omits it.
 */
package com.fennobex.ottvs.newModelCall.getActivationCode.service

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.BaseRequest
import com.fennobex.ottvs.newModelCall.getActivationCode.model.GetActivationCode

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface GetActivationCodeService {
    @POST
    suspend fun getActivationCode(
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/GetActivationCode"),
        @Body request: BaseRequest
    ): GetActivationCode
}
