/*
 * Holds the registration fields as mutable, nullable properties that a screen fills one at a time.
 * RegisterUserCall and UpdateUserCall each put the whole object into their parameter map under the
 * UserFields key. Gson writes each property under the name its annotation gives.
 */
package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** The registration fields a screen edits; only the ones set (non-null) are sent and changed. */
class UserFields {
    @SerializedName("Username") var username: String? = null
    @SerializedName("Password") var password: String? = null
    @SerializedName("FirstName") var firstName: String? = null
    @SerializedName("LastName") var lastName: String? = null
    @SerializedName("Document") var document: String? = null
    @SerializedName("Birthday") var birthday: String? = null
    /**
     * Ids and the area code are Int, while the numbers stay String, so leading zeros in a phone or
     * address number are kept.
     */
    @SerializedName("PhoneCelularId") var phoneCelularId: Int? = null
    @SerializedName("PhoneCelularAreaCode") var phoneCelularAreaCode: Int? = null
    @SerializedName("PhoneCelularNumber") var phoneCelularNumber: String? = null
    @SerializedName("AddressId") var addressId: Int? = null
    @SerializedName("Address") var address: String? = null
    @SerializedName("AddressNumber") var addressNumber: String? = null
    @SerializedName("AddressAdditionalNumber") var addressAdditionalNumber: String? = null
    @SerializedName("AddressDistrict") var addressDistrict: String? = null
    @SerializedName("AddressCity") var addressCity: String? = null
    @SerializedName("AddressState") var addressState: String? = null
    /**
     * Sent as ZipCode, while User reads the same value from Zip.
     */
    @SerializedName("ZipCode") var zipCode: String? = null
    /**
     * User has no field that matches countryCode.
     */
    @SerializedName("CountryCode") var countryCode: Int? = null
}
