/*
 * Wraps the /UpdateUser request: the user id and the whole UserFields object go into the parameter
 * map handed to Call, and Gson reads the answer into Response.
 */
package com.fennobex.ottvs.call.updateUser

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.UserFields
import com.google.gson.annotations.SerializedName

/** Saves the registration fields that are set in [userFields] for the user [userId]. */
class UpdateUserCall(userId: Int, userFields: UserFields) :
    Call<UpdateUserCall.Response>(Response::class.java, hashMapOf("UserId" to userId, "UserFields" to userFields)) {
    override fun endpoint() = "/UpdateUser"

    /**
     * Null when the answer lacks the UpdateUserResult key.
     */
    data class Response(@SerializedName("UpdateUserResult") val updateUserResult: UpdateUserResult?)

    /**
     * result is the server's code; message may explain it.
     */
    data class UpdateUserResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null
    )
}
