package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A live event; dates are "yyyy-MM-dd'T'HH:mm:ss". */
data class LiveEvent(
    @SerializedName("Id") val id: Int,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("DateInit") val dateInitString: String? = null,
    @SerializedName("DateUnlockSign") val dateUnlockSignString: String? = null,
    @SerializedName("DateEnd") val dateEndString: String? = null,
    @SerializedName("Background") val background: String? = null,
    @SerializedName("ThumbLandscape") val thumbLandscape: String? = null,
    @SerializedName("ThumbPortrait") val thumbPortrait: String? = null,
    @SerializedName("Price") val price: Double? = null,
    @SerializedName("UrlHLS") val urlHLS: String? = null,
    @SerializedName("UrlHLSBackup") val urlHLSBackup: String? = null,
    @SerializedName("UrlHLSChromecast") val urlHLSChromecast: String? = null,
    @SerializedName("LiveDateTimeId") val liveDateTimeId: Int? = null,
    @SerializedName("CountryId") val countryId: Int? = null
)
