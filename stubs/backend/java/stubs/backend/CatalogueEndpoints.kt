package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDateTime
import kotlin.math.max

/**
 * Catalogue and commerce endpoints: sections, media, live, lists, plans, payments (seed: catalogue.json).
 * Watch-later, favourites, ratings and streams being watched are kept in memory for the run. Rent/buy,
 * subscribing and PIN subscriptions are refused (no payment is taken here).
 */
class CatalogueEndpoints(private val backend: Backend) : Endpoints {
    private val seed = backend.seed.catalogue
    private fun list(key: String): List<JsonObject> = seed.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

    private val medias = list("medias")
    private val wishes = HashMap<Pair<Int?, Int?>, MutableList<Int>>()
    private val bests = HashMap<Pair<Int?, Int?>, MutableList<Int>>()
    private val ratings = HashMap<Pair<Int, Int>, Int>()
    /** The media or live events each user is streaming, with when GetConcurrent (the player's heartbeat) last named each. */
    private val streams = HashMap<Int, MutableMap<String, Long>>()
    /** A stream not named again for this long no longer takes a screen (the player's heartbeat beats every minute). */
    var screenLifetimeMillis = 3 * 60_000L
    /** The streams that take one of the user's screens now ("media:<id>", "live:<id>"). */
    fun screensInUse(userId: Int): Set<String> =
        streams[userId]?.apply { values.removeIf { backend.clock() - it >= screenLifetimeMillis } }?.keys?.toSet() ?: emptySet()

    private fun JsonObject.int(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt
    private fun JsonObject.ints(key: String): List<Int> = getAsJsonArray(key)?.map { it.asInt } ?: emptyList()
    private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun result(code: Int, message: String? = null, vararg fields: Pair<String, Any?>): Map<String, Any?> =
        linkedMapOf<String, Any?>("Result" to code, "Message" to message).apply { putAll(fields) }
    private fun envelope(request: Request, body: Map<String, Any?>) = mapOf("${request.endpoint}Result" to body)

    private fun media(id: Int?): JsonObject? = medias.firstOrNull { it.int("Id") == id }
    private fun children(id: Int) = medias.filter { it.int("ParentId") == id }.sortedBy { it.int("Order") }
    private fun enabled(media: JsonObject, includeDisabled: Boolean) = includeDisabled || media.get("Disabled")?.asBoolean != true

    private fun page(items: List<JsonElement>, request: Request, perPageDefault: Int = 50): Map<String, Any?> {
        val perPage = max(1, request.int("PerPage") ?: perPageDefault)
        val page = request.int("PageNumber") ?: 0
        val slice = items.drop(page * perPage).take(perPage)
        return result(0, null, "Medias" to slice, "TotalPages" to (items.size + perPage - 1) / perPage)
    }

    // ---- the user's rights ----

    private fun activePlanBits(userId: Int?): Int = backend.account.user(userId)?.getAsJsonArray("SubscriptionsInfo")
        ?.map { it.asJsonObject }?.filter { it.get("IsSubscriptionActive")?.asBoolean == true }
        ?.fold(0) { bits, info -> bits or (info.int("PlanBitwiseId") ?: 0) } ?: 0

    private fun now(): String = LocalDateTime.now().withNano(0).toString()

    /** The user's order of a media that still runs (a purchase, or a rental not expired). */
    private fun order(userId: Int?, mediaId: Int): JsonObject? = list("orders").firstOrNull {
        it.int("UserId") == userId && it.int("MediaId") == mediaId && (it.text("ExpiresAt")?.let { end -> end > now() } ?: true)
    }

    /** The media's price, or else the one of the series or season it belongs to. */
    private fun price(media: JsonObject): JsonObject? =
        media.getAsJsonObject("Price") ?: media.int("ParentId")?.let { media(it) }?.let { price(it) }

    /** (result, orderItemId, transactionType): 0 with 1 rent, 2 purchase, 3 subscription, 4 free; else 1. */
    private fun entitlement(userId: Int?, media: JsonObject): Triple<Int, Int?, Int?> {
        val price = price(media)
        val order = order(userId, media.int("Id")!!)
        return when {
            price?.has("FreePrice") == true -> Triple(0, null, 4)
            order != null -> Triple(0, order.int("OrderItemId"), order.int("TransactionType"))
            userId != null && price != null && price.ints("PlanBitwiseIds").any { it and activePlanBits(userId) != 0 } -> Triple(0, null, 3)
            else -> Triple(1, null, null)
        }
    }

    /** The media as the client gets it; with a profile and a device, also what belongs to the user. */
    private fun mediaOut(media: JsonObject, request: Request): JsonObject {
        val out = media.deepCopy()
        val userId = request.int("UserId")
        val profileId = request.int("ProfileId")
        val id = media.int("Id")!!
        if (userId != null && profileId != null && request.string("DeviceId") != null) {
            val key = userId to profileId
            out.addProperty("IsInWatchLater", wishes[key]?.contains(id) == true)
            out.addProperty("IsFavorite", bests[key]?.contains(id) == true)
            val entitled = entitlement(userId, media).first == 0
            out.add("PlayDetails", JsonObject().apply {
                addProperty("Status", if (entitled) 1 else 0)
                lastPosition(profileId, id)?.let { addProperty("LastPosition", it) }
            })
            if (entitled) out.add("Smooth", JsonObject().apply {
                addProperty("UrlDashStreaming", "${backend.url}/streams/$id.mpd")
                if (media.get("Drm")?.asBoolean == true) addProperty("Kid", "kid-$id")
            })
        }
        backend.player.addStreams(out)
        return out
    }

    private fun lastPosition(profileId: Int?, mediaId: Int): Int? =
        list("progress").firstOrNull { it.int("ProfileId") == profileId && it.int("MediaId") == mediaId }?.int("LastPosition")

    // ---- sections, banners, channels ----

    private fun listSection(request: Request) = envelope(request, result(0, null, "Sections" to list("sections").filter {
        it.int("LocationId") == (request.int("SectionLocationId") ?: DEFAULT_SECTION_LOCATION) &&
            (request.bool("IsKids") != true || it.get("IsKids")?.asBoolean == true)
    }))

    private fun listBanner(request: Request) = envelope(request, result(0, null, "Banners" to list("banners").filter {
        it.int("LocationId") == request.int("BannerLocationId") && (it.int("AgeRating") ?: 0) <= (request.int("AgeRatingId") ?: AccountEndpoints.ADULT_AGE_RATING)
    }.map { banner -> banner.deepCopy().apply { listOf("ImageURL", "ImageURLP").forEach { addProperty(it, backend.images.url(banner.text(it))) } } }))

    private fun findChannel(request: Request) = envelope(request, result(0, null,
        "Channels" to list("channels").filter { it.int("LocationId") == request.int("ChannelLocationId") }))

    // ---- media lists ----

    private fun mediasOfSection(request: Request): Any {
        val section = list("sections").firstOrNull { it.int("Id") == request.int("SectionId") }
            ?: return envelope(request, result(1, "Seção não encontrada"))
        val age = request.int("AgeRatingId") ?: AccountEndpoints.ADULT_AGE_RATING
        val items = section.ints("MediaIds").mapNotNull { media(it) }
            .filter { enabled(it, false) && (it.getAsJsonObject("Metadata")?.getAsJsonObject("Censure")?.int("Age") ?: 0) <= age }
            .map { mediaOut(it, request) }
        return envelope(request, page(items, request))
    }

    private fun continueWatching(request: Request) = envelope(request, page(
        list("progress").filter { it.int("ProfileId") == request.int("ProfileId") && request.int("UserId") != null }
            .mapNotNull { media(it.int("MediaId")) }.map { mediaOut(it, request) }, request))

    private fun genres(media: JsonObject) =
        media.getAsJsonObject("Metadata")?.getAsJsonArray("Genres")?.map { it.asJsonObject.text("Name") }?.toSet() ?: emptySet()

    private fun relatedMedias(request: Request): Any {
        val media = media(request.int("MediaId")) ?: return envelope(request, result(1, "Mídia não encontrada"))
        val related = medias.filter {
            it.int("Id") != media.int("Id") && it.int("ParentId") == null && enabled(it, false) && genres(it).intersect(genres(media)).isNotEmpty()
        }
        return envelope(request, page(related.take(request.int("Count") ?: related.size), request))
    }

    private fun profileList(store: Map<Pair<Int?, Int?>, MutableList<Int>>, request: Request) = envelope(request, page(
        store[request.int("UserId") to request.int("ProfileId")].orEmpty().mapNotNull { media(it) }, request))

    private fun searchMedia(request: Request): Any {
        val query = request.string("Query")?.trim().orEmpty()
        val type = request.int("Type")?.takeIf { it != 0 }
        val found = medias.filter {
            enabled(it, false) && query.isNotEmpty() && it.text("FullTitle")?.contains(query, ignoreCase = true) == true &&
                (type == null || (it.getAsJsonObject("Type")?.int("RawValue") ?: 0) and type != 0)
        }
        return envelope(request, page(found, request, 25))
    }

    // ---- one media, children, next ----

    private fun mediaDetail(request: Request): Any {
        val includeDisabled = request.bool("IncludeDisabled") == true
        val media = (request.int("MediaId")?.let { media(it) }
            ?: request.string("UniqueUrl")?.let { url -> medias.firstOrNull { it.getAsJsonObject("Metadata")?.text("UniqueUrl") == url } })
            ?.takeIf { enabled(it, includeDisabled) }
            ?: return envelope(request, result(1, "Mídia não encontrada"))
        // a series or season carries its seasons or episodes (each as the list of children gives it)
        val out = mediaOut(media, request)
        children(media.int("Id")!!).filter { enabled(it, includeDisabled) }.takeIf { it.isNotEmpty() }
            ?.let { out.add("Children", JsonArray().apply { it.forEach { child -> add(mediaOut(child, request)) } }) }
        return envelope(request, result(0, null, "Media" to out))
    }

    private fun childMedias(request: Request): Any {
        val id = request.int("MediaId") ?: return envelope(request, result(1, "Mídia não encontrada"))
        val includeDisabled = request.bool("IncludeDisabled") == true
        return envelope(request, page(children(id).filter { enabled(it, includeDisabled) }.map { mediaOut(it, request) }, request))
    }

    /** The next episode: the next one of the season, or the first one of the next season. */
    private fun nextMedia(request: Request): Any {
        val media = media(request.int("MediaId"))
        val season = media?.int("ParentId")?.let { media(it) }
        val siblings = season?.let { children(it.int("Id")!!) } ?: emptyList()
        val next = siblings.getOrNull(siblings.indexOfFirst { it.int("Id") == media?.int("Id") } + 1)
            ?: season?.int("ParentId")?.let { series -> children(series) }
                ?.let { seasons -> seasons.getOrNull(seasons.indexOfFirst { it.int("Id") == season.int("Id") } + 1) }
                ?.let { children(it.int("Id")!!).firstOrNull() }
        return envelope(request, next?.let { result(0, null, "NextMediaId" to it.int("Id")) } ?: result(1, "Não há próxima mídia"))
    }

    // ---- the profile's lists and ratings ----

    private fun toggle(store: HashMap<Pair<Int?, Int?>, MutableList<Int>>, request: Request): Any {
        val mediaId = request.int("MediaId")
        if (backend.account.user(request.int("UserId")) == null || media(mediaId) == null) return envelope(request, result(1, "Pedido inválido"))
        val items = store.getOrPut(request.int("UserId") to request.int("ProfileId")) { mutableListOf() }
        items.remove(mediaId!!)
        if (request.bool("Add") == true) items.add(0, mediaId)
        return envelope(request, result(0))
    }

    private fun getUserRating(request: Request) =
        envelope(request, result(0, null, "Rating" to ratings[(request.int("UserId") ?: 0) to (request.int("MediaId") ?: 0)]))

    private fun setUserRating(request: Request): Any {
        val key = (request.int("UserId") ?: 0) to (request.int("MediaId") ?: 0)
        if (backend.account.user(key.first) == null || media(key.second) == null) return envelope(request, result(1, "Pedido inválido"))
        when (val rating = request.int("Rating")) {
            null, 0 -> ratings.remove(key)
            else -> ratings[key] = rating
        }
        return envelope(request, result(0))
    }

    /**
     * Every order of the user (0 all, 1 rentals, 2 purchases), newest first, with what its licence allows now;
     * an order whose media has left the catalogue comes with no media.
     */
    private fun history(request: Request): Any {
        val type = request.int("Type") ?: 0
        val items = list("orders").filter { it.int("UserId") == request.int("UserId") && (type == 0 || it.int("TransactionType") == type) }
            .sortedByDescending { it.text("Date") }
            .map { order ->
                val media = media(order.int("MediaId"))
                val expired = order.text("ExpiresAt")?.let { it <= now() } == true
                mapOf("Media" to media, "MediaName" to media?.text("FullTitle"), "License" to
                    if (expired) mapOf("Action" to "Expired", "Message" to "O aluguel expirou") else mapOf("Action" to "Play", "Message" to null))
            }
        return envelope(request, result(0, null, "History" to items))
    }

    // ---- playback rights ----

    private fun entitle(request: Request): Any {
        val media = media(request.int("MediaId")) ?: return envelope(request, result(1, "Mídia não encontrada"))
        val (code, orderItemId, transactionType) = entitlement(request.int("UserId"), media)
        return envelope(request, result(code, if (code == 0) null else "Assine um plano ou alugue este título",
            "OrderItemId" to orderItemId, "TransactionType" to transactionType))
    }

    /** Blocks a new stream once the user watches as many as the active plans allow (no plan: none); names the stream again otherwise. */
    private fun concurrent(request: Request): Any {
        val userId = request.int("UserId") ?: return envelope(request, result(1, "Pedido inválido", "Block" to true))
        val screens = list("plans").filter { (it.int("BitwiseId") ?: 0) and activePlanBits(userId) != 0 }.maxOfOrNull { it.int("Screens") ?: 0 } ?: 0
        val stream = request.int("MediaId")?.let { "media:$it" } ?: "live:${request.int("LiveId")}"
        val watching = screensInUse(userId)
        val block = stream !in watching && watching.size >= screens
        if (!block) streams.getOrPut(userId) { mutableMapOf() }[stream] = backend.clock()
        return envelope(request, result(0, null, "Block" to block))
    }

    // ---- live ----

    private fun liveEvents(request: Request): Any {
        val start = request.string("StartDate") ?: ""
        val end = request.string("EndDate")
        val events = list("liveEvents").filter { (it.text("DateEnd") ?: "") >= start && (end == null || (it.text("DateInit") ?: "") <= end) }
        val countries = list("countries").filter { country -> events.any { it.int("CountryId") == country.int("Id") } }
        return envelope(request, result(0, null, "LiveEvents" to events, "Countries" to countries))
    }

    private fun liveEvent(request: Request) = envelope(request,
        list("liveEvents").firstOrNull { it.int("Id") == request.int("LiveEventId") }?.let { result(0, null, "LiveEvent" to backend.player.withStream(it)) }
            ?: result(1, "Evento não encontrado"))

    private fun livesByLocation(request: Request) = envelope(request, result(0, null,
        "LiveEvents" to list("liveEvents").filter { it.int("LocationId") == request.int("LiveLocationId") }))

    /** The grids of a location and state; each programme is placed on today's date by its hours. */
    private fun liveGrids(request: Request): Any {
        val today = java.time.LocalDate.now().atStartOfDay()
        val grids = list("liveGrids").filter {
            (request.int("LiveLocationId") == null || it.int("LocationId") == request.int("LiveLocationId")) &&
                (request.string("State") == null || it.text("State") == request.string("State"))
        }.map { grid ->
            grid.deepCopy().apply {
                remove("Programs")
                addProperty("UrlHLS", "${backend.url}/live/${grid.int("Id")}.m3u8")
                add("LiveGrids", JsonArray().apply {
                    grid.getAsJsonArray("Programs").map { it.asJsonObject }.forEach { program ->
                        val (from, to) = program.ints("Hours")
                        add(program.deepCopy().apply {
                            remove("Hours")
                            addProperty("DateInit", today.plusHours(from.toLong()).toString() + ":00")
                            addProperty("DateEnd", today.plusHours(to.toLong()).minusSeconds(1).toString())
                        })
                    }
                })
            }
        }
        return envelope(request, result(0, null, "LiveEventGrids" to grids))
    }

    // ---- plans, gift codes, payments ----

    private fun subPlans(request: Request) = envelope(request, result(0, null,
        "SubscriptionSubPlans" to list("subPlans").filter { it.int("PlanId") == request.int("SubscriptionPlanId") }))

    private fun funcode(request: Request): Any {
        val code = request.string("Funcode")?.trim()
        val known = list("funcodes").firstOrNull { it.text("Funcode").equals(code, ignoreCase = true) }
        return envelope(request, if (known == null || backend.account.user(request.int("UserId")) == null) result(1, "Código inválido")
            else result(0, null, "FuncodeDetails" to known))
    }

    /** The masked card the user (its id encrypted, hex) saved, from the seed; none for most. */
    private fun cardSaved(request: Request) = envelope(request,
        backend.account.userForEncryptedId(request.string("UserId"))?.text("CardNumberMasked")
            ?.let { result(0, null, "CardNumberMasked" to it) } ?: result(1, "Nenhum cartão salvo"))

    /**
     * Every request field is ignored here. Each purchase or enrolment gets the same refusal with
     * OrderId 0, and nothing is added to the seed's orders, so these calls never change what
     * entitlement finds. A real payment server can instead accept a payment and open an order.
     */
    private fun refused(request: Request) = envelope(request, result(1, "Pagamento recusado", "OrderId" to 0))

    /** The location of the home's sections: the one a request without a location gets. */
    private val DEFAULT_SECTION_LOCATION = 1

    override fun routes(): Map<String, (Request) -> Any?> = mapOf(
        "ListSection" to ::listSection,
        "ListBanner" to ::listBanner,
        "FindChannel" to ::findChannel,
        "GetMediasOfSection" to ::mediasOfSection,
        "GetContinueWatching" to ::continueWatching,
        "GetRelatedMedias" to ::relatedMedias,
        "GetWishList" to { r -> profileList(wishes, r) },
        "GetBestList" to { r -> profileList(bests, r) },
        "SearchMedia" to ::searchMedia,
        "GetMediaDetail" to ::mediaDetail,
        "GetChildMedias" to ::childMedias,
        "GetNextMedia" to ::nextMedia,
        "SetWish" to { r -> toggle(wishes, r) },
        "SetBest" to { r -> toggle(bests, r) },
        "GetUserRating" to ::getUserRating,
        "SetUserRating" to ::setUserRating,
        "GetHistory" to ::history,
        "Entitle" to ::entitle,
        "GetConcurrent" to ::concurrent,
        "FindLiveGroup" to { r -> envelope(r, result(0, null, "LiveGroups" to list("liveGroups"))) },
        "GetLiveEvents" to ::liveEvents,
        "GetLiveEvent" to ::liveEvent,
        "GetLivesByLocation" to ::livesByLocation,
        "FindLiveGridByGroup" to ::liveGrids,
        "GetSubscriptionPlan" to { r -> envelope(r, result(0, null, "SubscriptionPlans" to list("plans"))) },
        "GetSubscriptionSubPlan" to ::subPlans,
        "GetFuncodeDetails" to ::funcode,
        "IsCardSaved" to ::cardSaved,
        "PurchaseItem" to ::refused,
        "EnrollSubscribe" to ::refused,
        "PinCodeSubscription" to { r -> envelope(r, result(1,
            if (backend.carrier.pins[r.string("PhoneNumber")] == r.string("PinCode")) "Assinatura recusada pela operadora" else "Código PIN inválido")) }
    )
}
