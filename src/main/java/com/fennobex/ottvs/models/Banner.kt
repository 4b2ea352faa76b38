package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A banner of a banner location; contentType tells what targetId opens. */
data class Banner(
    @SerializedName("Id") val id: Int,
    @SerializedName("UniqueName") val uniqueName: String? = null,
    @SerializedName("ImageURL") val imageURL: String? = null,
    @SerializedName("ImageURLP") val imageURLP: String? = null,
    @SerializedName("ContentType") val contentType: Section.Value? = null,
    @SerializedName("TargetId") val targetId: Int? = null,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("ShowMediaButtons") val showMediaButtons: Boolean? = null
)
