/*
 * Fetches an activation code by calling the injected service with a newly built BaseRequest, so
 * the service's default endpoint URL applies.
 */
package com.fennobex.ottvs.newModelCall.getActivationCode.repository

import com.fennobex.ottvs.newModelCall.BaseRequest
import com.fennobex.ottvs.newModelCall.getActivationCode.model.GetActivationCode
import com.fennobex.ottvs.newModelCall.getActivationCode.service.GetActivationCodeService

class GetActivationCodeRepository(val service: GetActivationCodeService) {

    suspend fun getActivationCode(): GetActivationCode = service.getActivationCode(request = BaseRequest())
}
