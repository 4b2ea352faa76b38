package com.fennobex.ottvs.call.media

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.Media
import com.google.gson.annotations.SerializedName

/** A page of media; totalPages counts the pages of the whole list. */
data class MediaListResult(
    @SerializedName("Result") val result: Int,
    @SerializedName("Message") val message: String? = null,
    @SerializedName("Medias") val medias: List<Media>? = null,
    @SerializedName("TotalPages") val totalPages: Int = 0
)

/** One media; per-user fields (play details, watch later, favourite) come when profile and device are given. */
data class MediaResult(
    @SerializedName("Result") val result: Int,
    @SerializedName("Message") val message: String? = null,
    @SerializedName("Media") val media: Media? = null
)

/** The media of a section, one page. */
class GetMediasOfSectionCall(sectionId: Int, pageNumber: Int, perPage: Int, ageRatingId: Int?) : Call<GetMediasOfSectionCall.Response>(
    Response::class.java, hashMapOf("SectionId" to sectionId, "PageNumber" to pageNumber, "PerPage" to perPage, "AgeRatingId" to ageRatingId)
) {
    override fun endpoint() = "/GetMediasOfSection"
    data class Response(@SerializedName("GetMediasOfSectionResult") val result: MediaListResult?)
}

/** The media of a continue-watching section that the profile has started. */
class GetContinueWatchingCall(userId: Int?, profileId: Int?, sectionId: Int) : Call<GetContinueWatchingCall.Response>(
    Response::class.java, hashMapOf("UserId" to userId, "ProfileId" to profileId, "SectionId" to sectionId)
) {
    override fun endpoint() = "/GetContinueWatching"
    data class Response(@SerializedName("GetContinueWatchingResult") val result: MediaListResult?)
}

/** Media related to one media (same genres). */
class GetRelatedMediasCall(mediaId: Int, count: Int?) : Call<GetRelatedMediasCall.Response>(
    Response::class.java, hashMapOf("MediaId" to mediaId, "Count" to count)
) {
    override fun endpoint() = "/GetRelatedMedias"
    data class Response(@SerializedName("GetRelatedMediasResult") val result: MediaListResult?)
}

/** The profile's watch-later list. */
class GetWishListCall(userId: Int, profileId: Int?) : Call<GetWishListCall.Response>(
    Response::class.java, hashMapOf("UserId" to userId, "ProfileId" to profileId)
) {
    override fun endpoint() = "/GetWishList"
    data class Response(@SerializedName("GetWishListResult") val result: MediaListResult?)
}

/** The profile's favourites. */
class GetBestListCall(userId: Int, profileId: Int?) : Call<GetBestListCall.Response>(
    Response::class.java, hashMapOf("UserId" to userId, "ProfileId" to profileId)
) {
    override fun endpoint() = "/GetBestList"
    data class Response(@SerializedName("GetBestListResult") val result: MediaListResult?)
}

/** Media whose title holds the query, optionally of one type, one page. */
class SearchMediaCall(query: String, type: Int?, pageNumber: Int, perPage: Int) : Call<SearchMediaCall.Response>(
    Response::class.java, hashMapOf("Query" to query, "Type" to type, "PageNumber" to pageNumber, "PerPage" to perPage)
) {
    override fun endpoint() = "/SearchMedia"
    data class Response(@SerializedName("SearchMediaResult") val result: MediaListResult?)
}

/** One media by id or unique url. */
class GetMediaDetailCall(id: Int?, url: String?, includeDisabled: Boolean, userId: Int?, profileId: Int?, deviceId: String?) :
    Call<GetMediaDetailCall.Response>(Response::class.java, hashMapOf(
        "MediaId" to id, "UniqueUrl" to url, "IncludeDisabled" to includeDisabled, "UserId" to userId,
        "ProfileId" to profileId, "DeviceId" to deviceId
    )) {
    override fun endpoint() = "/GetMediaDetail"
    data class Response(@SerializedName("GetMediaDetailResult") val result: MediaResult?)
}

/** One page of the children of a media (the seasons of a series, the episodes of a season). */
class GetChildMediasCall(id: Int, includeDisabled: Boolean, pageNumber: Int, perPage: Int, userId: Int?, profileId: Int?, deviceId: String?) :
    Call<GetChildMediasCall.Response>(Response::class.java, hashMapOf(
        "MediaId" to id, "IncludeDisabled" to includeDisabled, "PageNumber" to pageNumber, "PerPage" to perPage,
        "UserId" to userId, "ProfileId" to profileId, "DeviceId" to deviceId
    )) {
    override fun endpoint() = "/GetChildMedias"
    data class Response(@SerializedName("GetChildMediasResult") val result: MediaListResult?)
}

/** The media to play after this one (the next episode), for the user. */
class GetNextMediaCall(mediaId: Int, userId: Int) : Call<GetNextMediaCall.Response>(
    Response::class.java, hashMapOf("MediaId" to mediaId, "UserId" to userId)
) {
    override fun endpoint() = "/GetNextMedia"
    data class Response(@SerializedName("GetNextMediaResult") val result: NextMediaResult?)
    data class NextMediaResult(@SerializedName("Result") val result: Int, @SerializedName("NextMediaId") val nextMediaId: Int? = null)
}
