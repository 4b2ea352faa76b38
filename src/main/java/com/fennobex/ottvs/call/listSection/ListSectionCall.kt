/*
 * Fetches the sections of a section location. Both the location id and the kids flag are nullable
 * and go into the map as given.
 */
package com.fennobex.ottvs.call.listSection

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.Section
import com.google.gson.annotations.SerializedName

/** The sections of a section location; a kids profile gets only the kids sections. */
class ListSectionCall(sectionLocationId: Int?, isKids: Boolean?) : Call<ListSectionCall.ListSectionResponse>(
    ListSectionResponse::class.java, hashMapOf("SectionLocationId" to sectionLocationId, "IsKids" to isKids)
) {
    override fun endpoint() = "/ListSection"

    /**
     * The wrapper and sections are declared non-null, like in ListBannerCall and unlike most calls
     * in this package.
     */
    data class ListSectionResponse(@SerializedName("ListSectionResult") val listSectionResult: ListSectionResult)

    data class ListSectionResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Sections") val sections: List<Section>
    )
}
