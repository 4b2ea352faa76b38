package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** The signed-in account, as the server sends it. */
data class User(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Email") val email: String? = null
)
