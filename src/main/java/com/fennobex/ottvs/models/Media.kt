/*
 * Holds a catalogue title as Gson reads it from the server, with one nested type for each JSON
 * object it carries: images, metadata, streaming, series names, prices and file details. children
 * is a list of Media again, so the tree can nest to any depth. Every field but id is nullable, so
 * readers must expect missing parts. playDetails is a var, so it can be replaced after the media
 * is read, for example when a later call returns fresh play details.
 */
package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A title of the catalogue: a movie, a series (box), a season (volume), an episode or a clip. */
data class Media(
    @SerializedName("Id") val id: Int,
    @SerializedName("FullTitle") val fullTitle: String? = null,
    @SerializedName("Type") val type: Type? = null,
    @SerializedName("Images") val images: List<Image>? = null,
    @SerializedName("Metadata") val metadata: Metadata? = null,
    @SerializedName("Smooth") val smooth: Smooth? = null,
    @SerializedName("SerieInfo") val serieInfo: SerieInfo? = null,
    @SerializedName("Price") val price: Price? = null,
    @SerializedName("FileInfo") val fileInfo: FileInfo? = null,
    @SerializedName("PlayDetails") var playDetails: PlayDetails? = null,
    @SerializedName("Children") val children: List<Media>? = null,
    @SerializedName("IsInWatchLater") val isInWatchLater: Boolean? = null,
    @SerializedName("IsFavorite") val isFavorite: Boolean? = null
) {
    /** BOX 1, VOLUME 2, EPISODE 4, MOVIE 8, CLIP 16. */
    data class Type(@SerializedName("RawValue") val rawValue: Int)

    /** typeId is one of query.ImageTypes' raw values. */
    data class Image(@SerializedName("TypeId") val typeId: Int? = null, @SerializedName("Url") val url: String? = null)

    /**
     * A wrapper for objects that carry only a name; it is used for the actors, directors, genres
     * and distributor.
     */
    data class Named(@SerializedName("Name") val name: String? = null)

    /**
     * The age rating: the age, whether it was set automatically, and its content descriptors as
     * plain strings.
     */
    data class Censure(
        @SerializedName("Age") val age: Int? = null,
        @SerializedName("AutoRating") val autoRating: Boolean? = null,
        @SerializedName("Descriptors") val descriptors: List<String>? = null
    )

    /**
     * The descriptive data. preOrderDate stays text and is not parsed here, and averageRating is a
     * Double as it was sent.
     */
    data class Metadata(
        @SerializedName("UniqueUrl") val uniqueUrl: String? = null,
        @SerializedName("Description") val description: String? = null,
        @SerializedName("Synopsis") val synopsis: String? = null,
        @SerializedName("Actors") val actors: List<Named>? = null,
        @SerializedName("Directors") val directors: List<Named>? = null,
        @SerializedName("Genres") val genres: List<Named>? = null,
        @SerializedName("Year") val year: Int? = null,
        @SerializedName("Country") val country: String? = null,
        @SerializedName("Distributor") val distributor: Named? = null,
        @SerializedName("IsCinema") val isCinema: Boolean? = null,
        @SerializedName("AverageRating") val averageRating: Double? = null,
        @SerializedName("Censure") val censure: Censure? = null,
        @SerializedName("TrailerUrl") val trailerUrl: String? = null,
        @SerializedName("PreOrderDate") val preOrderDate: String? = null
    )

    /**
     * DASH streaming data: the manifest URL, a timeline URL and kid. kid is kept as a string and
     * used as it was sent.
     */
    data class Smooth(
        @SerializedName("UrlDashStreaming") val urlDashStreaming: String? = null,
        @SerializedName("TimeFrameUrl") val timeFrameUrl: String? = null,
        @SerializedName("Kid") val kid: String? = null
    )

    /**
     * The display names of the series, season and episode this media belongs to; any of them may
     * be null.
     */
    data class SerieInfo(
        @SerializedName("SerieName") val serieName: String? = null,
        @SerializedName("SeasonName") val seasonName: String? = null,
        @SerializedName("EpisodeName") val episodeName: String? = null
    )

    /**
     * The price for each way of getting the media. The two WithDiscount lists hold Discount
     * entries, each tied to a sub-plan by its subscriptionSubPlanId, and an entry may carry a
     * price, a percentage or both.
     */
    data class Price(
        @SerializedName("RentPrice") val rentPrice: Double? = null,
        @SerializedName("PurchasePrice") val purchasePrice: Double? = null,
        @SerializedName("FreePrice") val freePrice: Double? = null,
        @SerializedName("SvodPrice") val svodPrice: Double? = null,
        @SerializedName("PreOrder") val preOrder: Boolean? = null,
        @SerializedName("PlanBitwiseIds") val planBitwiseIds: List<Int>? = null,
        @SerializedName("RentPricesWithDiscount") val rentPricesWithDiscount: List<Discount>? = null,
        @SerializedName("PurchasePricesWithDiscount") val purchasePricesWithDiscount: List<Discount>? = null
    )

    /**
     * A subtitle track: its display name, its code and the URL of its WebVTT file.
     */
    data class Subtitle(
        @SerializedName("Name") val name: String? = null,
        @SerializedName("Code") val code: String? = null,
        @SerializedName("UrlVTT") val urlVTT: String? = null
    )

    /** duration is in minutes. */
    data class FileInfo(
        @SerializedName("Definition") val definition: String? = null,
        @SerializedName("Duration") val duration: Int? = null,
        @SerializedName("Audios") val audios: List<String>? = null,
        @SerializedName("Subtitles") val subtitles: List<Subtitle>? = null,
        @SerializedName("CreditStartsAt") val creditStartsAt: Int? = null
    )
}
