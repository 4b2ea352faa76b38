package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** The signed-in account, as the server sends it, with the registration data the screens show. */
data class User(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Email") val email: String? = null,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null,
    @SerializedName("Document") val document: String? = null,
    @SerializedName("Birthday") val birthday: String? = null,
    @SerializedName("PhoneCelularId") val phoneCelularId: Int? = null,
    @SerializedName("PhoneCelularAreaCode") val phoneCelularAreaCode: Int? = null,
    @SerializedName("PhoneCelularNumber") val phoneCelularNumber: String? = null,
    @SerializedName("AddressId") val addressId: Int? = null,
    @SerializedName("Address") val address: String? = null,
    @SerializedName("AddressNumber") val addressNumber: String? = null,
    @SerializedName("AddressAdditionalNumber") val addressAdditionalNumber: String? = null,
    @SerializedName("AddressDistrict") val addressDistrict: String? = null,
    @SerializedName("AddressCity") val addressCity: String? = null,
    @SerializedName("AddressState") val addressState: String? = null,
    @SerializedName("Zip") val zip: String? = null
)
