/*
 * Fetches the user's history for one device. The RequestType enum is turned into its number before
 * it goes into the map, so the server sees 0, 1 or 2.
 */
package com.fennobex.ottvs.call.getHistory

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.HistoryItem
import com.google.gson.annotations.SerializedName

/** The user's history on this device: everything, or only the rented or the bought titles. */
class GetHistoryCall(userId: Int, type: RequestType, deviceIdentifier: String) : Call<GetHistoryCall.GetHistoryResponse>(
    GetHistoryResponse::class.java,
    hashMapOf("UserId" to userId, "Type" to type.rawValue, "DeviceIdentifier" to deviceIdentifier)
) {
    override fun endpoint() = "/GetHistory"

    /**
     * ALL is 0, RENTED 1 and PURCHASED 2; changing a rawValue changes what the server is asked
     * for.
     */
    enum class RequestType(val rawValue: Int) { ALL(0), RENTED(1), PURCHASED(2) }

    data class GetHistoryResponse(@SerializedName("GetHistoryResult") val getHistoryResult: GetHistoryResult?)

    data class GetHistoryResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("History") val history: List<HistoryItem>?
    )
}
