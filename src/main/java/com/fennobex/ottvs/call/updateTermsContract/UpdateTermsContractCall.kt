/*
 * Wraps the /UpdateTermsContract request: only the user id goes into the parameter map handed to
 * Call, and Gson reads the answer into Response.
 */
package com.fennobex.ottvs.call.updateTermsContract

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Records that the user [userId] agreed to the subscription contract's terms. */
class UpdateTermsContractCall(userId: Int) :
    Call<UpdateTermsContractCall.Response>(Response::class.java, hashMapOf("UserId" to userId)) {
    override fun endpoint() = "/UpdateTermsContract"

    /**
     * Null when the answer lacks the UpdateTermsContractResult key.
     */
    data class Response(@SerializedName("UpdateTermsContractResult") val updateTermsContractResult: UpdateTermsContractResult?)

    /**
     * result is the server's code; message may explain it.
     */
    data class UpdateTermsContractResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null
    )
}
