/*
 * Holds only the integer Result code nested under DeleteProfileResult.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.response

import com.google.gson.annotations.SerializedName

data class DeleteProfileResultResponse(
    @SerializedName("Result")
    val result: Int
)
