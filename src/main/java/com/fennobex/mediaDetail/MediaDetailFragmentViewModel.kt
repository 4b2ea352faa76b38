/*
 * Loads one media item's detail and pages of its children for a detail screen, turns each remote
 * Media into a MediaDetailViewModel, and publishes results, counts and errors through LiveData.
 * Callers set context and uniqueNameOrId and call fetchMediaDetail. Once mediaDetailViewModel
 * holds a BOX or VOLUME item, they call fetchMediaChildren repeatedly to page through its
 * children. Each fetch pairs a cacheable request with a per-user one through combineLatest, and
 * the per-user result is the one published. Paging state (currentPagePagination, loadingState,
 * hasMore, newMediaChildrenList) is shared by fetchMediaChildren and processMediaChildrenFetch and
 * is reset whenever currentlySelectedSeason is assigned.
 */
package com.fennobex.mediaDetail

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaRemoteWorkerModels
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel.DiscountViewModel
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel.MediaDetailImageTypeId
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel.MediaDetailType
import com.fennobex.misc.LocalizedString
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Discount
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.PlayDetails
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MediaDetailFragmentViewModel: ViewModel() {
    /**
     * Holds every subscription made by the process methods so onCleared can dispose them together;
     * results arriving after that are no longer posted.
     */
    private val compositeDisposable = CompositeDisposable()
    
    //required
    var context: Context? = null
    /**
     * Either a numeric media id or a unique URL name; fetchMediaDetail tells them apart with
     * toIntOrNull, so "123" is sent as id 123 and "some-title" as a url.
     */
    var uniqueNameOrId: String? = null

    //optional
    var currentPagePagination: Int = 0
    var includeDisabled: Boolean = false
    
    private val _mediaDetailViewModel = MutableLiveData<MediaDetailViewModel>()
    val mediaDetailViewModel : LiveData<MediaDetailViewModel>
    get() {
        return _mediaDetailViewModel
    }

    private val _childrenMediaDetailViewModels = MutableLiveData<List<MediaDetailViewModel>?>()
    val childrenMediaDetailViewModels : LiveData<List<MediaDetailViewModel>?>
        get() {
            return _childrenMediaDetailViewModels
        }
    /**
     * Accumulates every page of children. The same list instance is posted to
     * childrenMediaDetailViewModels, so later pages are appended to a list that was already
     * posted. The season setter replaces it with a fresh list.
     */
    public var newMediaChildrenList : MutableList<MediaDetailViewModel> = mutableListOf()

    private val _childrenMediaDetailQty = MutableLiveData<Int>()
    val childrenMediaDetailQty : LiveData<Int>
        get() {
            return _childrenMediaDetailQty
        }
    /**
     * Counts child-page emissions handled by the subscriber; the season setter does not reset it.
     */
    var childrenMediaUpdateQty = 0

    private val _error = MutableLiveData<Throwable>()
    val error : LiveData<Throwable>
        get() {
            return _error
        }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the remote observables from posting into LiveData once the ViewModel is
        // gone.
        compositeDisposable.dispose()
    }

    // Sets which season the user has selected
    var currentlySelectedSeason: Int? = null
        set(value) {
            // Changing the season clears the posted children and count, and restarts loadingState and the paging.
            field = value

            // resets the children of the current season selected
            _childrenMediaDetailQty.postValue(0)
            _childrenMediaDetailViewModels.postValue(null)

            // reset the entire loading state, and the paging: the new season starts at its first page
            loadingState = LoadingState()
            newMediaChildrenList = mutableListOf()
            currentPagePagination = 0
            // hasMore stays false until the new season's first page reports its own value.
            hasMore = false
        }

    /**
     * Set from the pagination info of each children page; false until a page arrives.
     */
    var hasMore: Boolean = false

    var loadingState: LoadingState = LoadingState()

    @SuppressLint("CheckResult")
    fun fetchMediaDetail() {
        // Both inputs are required; without them nothing is requested and no error is posted.
        val uniqueNameOrId = uniqueNameOrId ?: return
        val context = context ?: return
        // A profile id that is absent or not numeric is sent as null.
        val profileId = OTTVS.currentProfileId?.toIntOrNull()
        val userId = OTTVS.currentUserId
        val deviceId = DeviceIdentityManager.default().identifier(context)

        val mediaRemoteWorker = MediaRemoteWorker()

        val cacheableMediaDetail: Observable<Media>
        val nonCacheableMediaDetail: Observable<Media>

        // Non-numeric values go as url with a null id, and numeric ones as id with a null url;
        // both requests always receive the same key.
        if (uniqueNameOrId.toIntOrNull() == null) {
            cacheableMediaDetail = mediaRemoteWorker.fetchCacheableMediaDetail(id = null, url = uniqueNameOrId, includeDisabled = includeDisabled, userId = userId)
            nonCacheableMediaDetail = mediaRemoteWorker.fetchNonCacheableMediaDetail(id = null, url = uniqueNameOrId, includeDisabled = includeDisabled, userId = userId, profileId = profileId, deviceId = deviceId)
        } else {
            cacheableMediaDetail = mediaRemoteWorker.fetchCacheableMediaDetail(id = uniqueNameOrId.toInt(), url = null, includeDisabled = includeDisabled, userId = userId)
            nonCacheableMediaDetail = mediaRemoteWorker.fetchNonCacheableMediaDetail(id = uniqueNameOrId.toInt(), url = null, includeDisabled = includeDisabled, userId = userId, profileId = profileId, deviceId = deviceId)
        }

        processMediaFetch(cacheableMediaDetail, nonCacheableMediaDetail)
    }

    fun fetchMediaChildren() {
        val context = context ?: return
        // Only boxes and volumes have pageable children; for any other type, or before a detail
        // has been posted, this returns without requesting.
        val validTypes = listOf(MediaDetailType.BOX, MediaDetailType.VOLUME)
        val mediaDetail = this@MediaDetailFragmentViewModel.mediaDetailViewModel.value ?: return
        if (!validTypes.contains(mediaDetail.type)) {
            return
        }
        var mediaId: Int = mediaDetail.id
        if (currentlySelectedSeason != null) {
            // The selected season is a zero-based index into the detail's children, so season 2
            // fetches the children of children[2] instead of the box itself; nothing is fetched
            // when the detail has no children.
            val season = currentlySelectedSeason ?: return
            if (mediaDetail.children.isNullOrEmpty()) {
                return
            }
            mediaId = mediaDetail.children!![season].id
        }

        // Marked before the request and cleared only in processMediaChildrenFetch's doOnNext, so a
        // failed request leaves it true.
        this.loadingState.isLoading = true

        val userId = OTTVS.currentUserId
        val profileId = OTTVS.currentProfileId?.toIntOrNull()
        // Zero-based page index; processMediaChildrenFetch advances it only when the returned page
        // number matches it.
        val pagination = this@MediaDetailFragmentViewModel.currentPagePagination
        val deviceId = DeviceIdentityManager.default().identifier(context)
        // Both requests use the same page size of fifty, so their page windows line up.
        val pageSize = 50

        var cachedChildrenMediaDetails: Observable<Pair<List<Media>, MediaRemoteWorkerModels.PaginationInfo>>? = null
        var nonCachedChildrenMediaDetails: Observable<List<Media>>? = null

        val mediaRemoteWorker = MediaRemoteWorker()
        cachedChildrenMediaDetails = mediaRemoteWorker.fetchCacheableChildMediasDetail(id = mediaId, includeDisabled = includeDisabled, page = pagination, pageSize = pageSize)
        // The per-user request asks for the same children (the season's when one is selected).
        // It is made only when uniqueNameOrId is numeric.
        if (this@MediaDetailFragmentViewModel.uniqueNameOrId?.toIntOrNull() != null) {
            nonCachedChildrenMediaDetails = mediaRemoteWorker.fetchNonCacheableChildMediasDetail(id = mediaId, includeDisabled = includeDisabled, page = pagination, pageSize = pageSize, userId = userId, profileId = profileId, deviceId = deviceId)
        }

        processMediaChildrenFetch(cachedChildrenMediaDetails, nonCachedChildrenMediaDetails)
    }

    fun processMediaFetch(observable: Observable<Media>, playDetailsObservable: Observable<Media>) {
        // Unlike the fetch methods, which ignore a missing context, this method registers it
        // through registerCrashlytics and throws it to the caller.
        val context = this@MediaDetailFragmentViewModel.context ?: throw Throwable("Invalid context").also {
            it.registerCrashlytics(message = it.message, userId = OTTVS.currentUserId)
        }

        val failablePlayDetailsObservable = playDetailsObservable.map { it }

        // combineLatest emits only after both sources have emitted once, then again whenever
        // either emits. The cacheable response therefore acts as a gate: only index 1, the
        // per-user Media, is mapped and posted each time.
        val combinedObservable = Observable.combineLatest(
            listOf(
                observable,
                failablePlayDetailsObservable
            )
        ) { it }
            .map { it[1] as Media }
            .map { viewModelFrom(it, context) }

        val disposable = combinedObservable.subscribe({
            _mediaDetailViewModel.postValue(it)
        }, {
            it.registerCrashlytics(message = it.message, userId = OTTVS.currentUserId)
            _error.postValue(it)
        })

        compositeDisposable.add(disposable)
    }

    fun processMediaChildrenFetch(observable: Observable<Pair<List<Media>, MediaRemoteWorkerModels.PaginationInfo>>,
                                  playDetailsObservable: Observable<List<Media>>?) {
        val context = this@MediaDetailFragmentViewModel.context ?: throw Throwable("Invalid context").also {
            it.registerCrashlytics(message = it.message, userId = OTTVS.currentUserId)
        }

        val failablePlayDetailsObservable = playDetailsObservable?.map { it }

        // Element 0, the cacheable page, gives the pagination; the per-user list, when asked for,
        // gives the children with what belongs to the user (play rights, stream, last position).
        val combinedObservable = Observable.combineLatest(listOfNotNull(
            observable, failablePlayDetailsObservable
        )) {
            it
        }.map {
            (it[0] as Pair<List<Media>, MediaRemoteWorkerModels.PaginationInfo>).let { page ->
                if (it.size > 1) Pair(it[1] as List<Media>, page.second) else page
            }
        }.map { pair ->
            val childrenViewModels = pair.first.map { viewModelFrom(it, context) }
            // An anonymous object carries the converted children and the page info to the doOnNext
            // and subscribe steps below; its members are visible only inside this chain.
            return@map object {
                val _medias = childrenViewModels
                val _pagination = pair.second
            }
        }.doOnNext { childrenPage ->
            if (childrenPage._pagination.currentPage == this.currentPagePagination) {
                this.loadingState.loaded.add(this.currentPagePagination)

                // increment current page
                this.loadingState.currentPage += 1
                this.currentPagePagination++
            }
            // Runs on every emission, matching or not, so the last page received decides hasMore.
            this.loadingState.isLoading = false
            this.hasMore = childrenPage._pagination.hasMore
        }

        val disposable = combinedObservable.subscribe ({
            // combineLatest can deliver the same page twice. If the first child of the incoming
            // page is already in the list, the whole page is skipped; otherwise all of it is
            // appended. Example: the list holds ids 10 and 11 and a page starts with 11, so that
            // page is skipped.
            if (!verifyNewListOnOldList(newMediaChildrenList, it._medias)) {
                newMediaChildrenList.addAll(it._medias)
            }
            // The count and list are posted on every emission, even when the page was skipped as a
            // repeat.
            _childrenMediaDetailQty.postValue(newMediaChildrenList.size)
            _childrenMediaDetailViewModels.postValue(newMediaChildrenList)
            childrenMediaUpdateQty++
        }, {
            it.registerCrashlytics(message = it.message, userId = OTTVS.currentUserId)
            _error.postValue(it)
        })

        compositeDisposable.add(disposable)
    }

    /**
     * Returns true only when both lists are non-empty and some old entry has the same id as
     * newList's first element; later elements of newList are not compared.
     */
    private fun verifyNewListOnOldList(oldList: List<MediaDetailViewModel>, newList: List<MediaDetailViewModel>): Boolean {
        var contains: Boolean = false
        if (oldList.isNotEmpty() && newList.isNotEmpty()) {
            oldList.forEach {
                if (it.id ==newList[0].id) {
                    contains = true
                }
            }
        }
        return contains
    }

    // transform media model into a detail view model to display
    private fun viewModelFrom(media: Media, context: Context) : MediaDetailViewModel {

        val id = media.id
        val uniqueName = media.metadata?.uniqueUrl
        val title = media.fullTitle
        val description = descriptionFrom(media, context)
        val moreInformation = moreInformationFrom(media, context)
        val streamingSmooth = media.smooth?.urlDashStreaming
        val type: MediaDetailType? = media.type?.let { MediaDetailType.from(it.rawValue) }

        val preferredImageTypeIds = listOf(MediaDetailImageTypeId.BANNER, MediaDetailImageTypeId.THUMB_PLAYPLUS)

        // Keeps images whose typeId is the raw value of BANNER or THUMB_PLAYPLUS, in their
        // original order, and takes only their URLs.
        var images = media.images?.filter { preferredImageTypeIds.map { it.rawValue }.contains(it.typeId) }?.map { it.url!! }
        // append the time frame image of the smooth stream
        media.smooth?.let {
            val timeFrameInMilliseconds = 30000
            it.timeFrameUrl?.let {
                // The "{0}" placeholder takes the offset, so ".../{0}.jpg" becomes
                // ".../30000.jpg". The frame is appended only when the filtered list exists; a
                // media with no images list gets no frame image.
                val replaced = it.replace("{0}", timeFrameInMilliseconds.toString())
                images = images?.plus(replaced)
            }
        }

        // Looked up in the unfiltered image list, so the type filter above does not affect the
        // logo.
        val logoUrl: String? = media.images?.firstOrNull { it.typeId == -1 }?.url
        // The first kept image, or the time-frame image when no preferred image matched.
        val thumbUrl: String? = images?.firstOrNull()

        // Children are converted recursively, so nested children in the response get their own
        // view models.
        val childrenViewModels = media.children?.map { viewModelFrom(it, context) }
        val previewUrl = media.metadata?.uniqueUrl

        // a volume takes the play status of its first child
        val playRightStatus = if (media.type?.rawValue == MediaDetailType.VOLUME.rawValue) {
            // A volume with empty or missing children gets a null status here, which counts as no
            // play right.
            media.children?.firstOrNull()?.playDetails?.status
        } else {
            media.playDetails?.status
        }
        // isRentedOrPurchased and canPlay are both set from this single value.
        val alreadyHasPlayRight = playRightStatus == PlayDetails.PlayDetailStatus.CAN_PLAY ||
                playRightStatus == PlayDetails.PlayDetailStatus.CAN_PLAY_AND_HAS_BEEN_PLAYED_ON_THIS_DEVICE

        // Cinema titles never get canRentOrPurchase; any other title needs a rent price or a
        // purchase price.
        val canView = !(media.metadata?.isCinema == true) &&
                (media.price?.rentPrice != null || media.price?.purchasePrice != null)

        val isFree = media.price?.freePrice != null

        val planTier = media.price?.planBitwiseIds?.firstOrNull()
        val rentPrice = media.price?.rentPrice
        val rentPriceWithDiscount = media.price?.rentPricesWithDiscount?.mapNotNull { discountViewModelFromDiscount(it) }
        val purchasePrice = media.price?.purchasePrice
        val purchasePriceWithDiscount = media.price?.purchasePricesWithDiscount?.mapNotNull { discountViewModelFromDiscount(it) }

        val traits = traitsFrom(media, context)

        val inWatchLaterList = media.isInWatchLater == true
        val isFavorite = media.isFavorite == true

        val mediaStatus = media.playDetails?.status
        val isFullyWatched = mediaStatus == PlayDetails.PlayDetailStatus.ALREADY_PLAYED

        val averageRating = media.metadata?.averageRating
        val ageRating = media.metadata?.censure?.age
        val autoRating = media.metadata?.censure?.autoRating
        val censureDescriptors = media.metadata?.censure?.descriptors

        // type comes from MediaDetailType.from and may be null, which makes browseToEpisodes
        // false.
        val browseToEpisodes = type == MediaDetailType.EPISODE || type == MediaDetailType.FILME

        val isPlayable = media.metadata?.trailerUrl != null

        val choosePlayTypePopUp = mediaStatus == PlayDetails.PlayDetailStatus.CAN_PLAY ||
                mediaStatus == PlayDetails.PlayDetailStatus.CAN_PLAY_AND_HAS_BEEN_PLAYED_ON_THIS_DEVICE

        val preOrder = media.price?.preOrder
        val preOrderDate = media.metadata?.preOrderDate

        // True only for the definitions "AUDIO" and "3D-SD"; a missing fileInfo gives false.
        val isSerie: Boolean = if (media.fileInfo?.definition == "AUDIO" || media.fileInfo?.definition == "3D-SD") true else false

        // The duration is scaled by 60 and then by 1000, that is, read as minutes: 90 becomes
        // 5,400,000 ms.
        val totalDurationInMilliseconds: Double? = media.fileInfo?.duration?.times(60)?.times(1000)?.toDouble()
        val playedDurationInMilliseconds: Double? = media.playDetails?.lastPosition?.toDouble()
        // The result is a fraction, not a percentage: a lastPosition of 2,700,000 on that
        // 90-minute item gives 0.5. A zero duration gives a non-finite Double.
        val alreadyWatchedPercent: Double? = if (totalDurationInMilliseconds != null && playedDurationInMilliseconds != null) {
            playedDurationInMilliseconds / totalDurationInMilliseconds
        } else {
            null
        }

        // Only the first genre is used.
        val genre = media.metadata?.genres?.firstOrNull()?.name?.capitalize()

        return MediaDetailViewModel(
            id = id,
            uniqueName = uniqueName,
            title = title,
            description = description,
            moreInformation = moreInformation,
            dashStreamingURL = streamingSmooth,
            logoUrl = logoUrl,
            portraitImageURL = thumbUrl,
            landscapeImageURLs = images,
            type = type,
            children = childrenViewModels,
            previewUrl = previewUrl,
            canRentOrPurchase = canView,
            isRentedOrPurchased = alreadyHasPlayRight,
            canPlay = alreadyHasPlayRight,
            isFullyWatched = isFullyWatched,
            isFree =  isFree,
            planTier = planTier,
            rentPrice = rentPrice,
            purchasePrice = purchasePrice,
            rentalDiscounts = rentPriceWithDiscount,
            purchaseDiscounts = purchasePriceWithDiscount,
            traits = traits,
            isInWatchLater = inWatchLaterList,
            isInFavorites = isFavorite,
            averageRating = averageRating,
            ageRestriction = ageRating,
            autoRating = autoRating,
            descriptors = censureDescriptors,
            browseToEpisodes = browseToEpisodes,
            isPlayable = isPlayable,
            isSerie = isSerie,
            percentageSeen = alreadyWatchedPercent,
            choosePlayTypePopUp = choosePlayTypePopUp,
            preOrder = preOrder,
            preOrderDate = preOrderDate,
            fileInfo = media.fileInfo,
            genre = genre
        )
    }

    // used to include the discount item in a discount view model item (from the ottvs side)
    private fun discountViewModelFromDiscount(discount: Discount): DiscountViewModel? {
        // A discount missing its price, percentage or sub-plan id becomes null, and the mapNotNull
        // callers drop it.
        val subscriptionPrice = discount.price ?: return null
        val subscriptionPercentDiscount = discount.subscriptionPercentDiscount ?: return null
        val subscriptionSubPlanId = discount.subscriptionSubPlanId ?: return null

        return DiscountViewModel(subscriptionPrice, subscriptionPercentDiscount, subscriptionSubPlanId)
    }

    private fun descriptionFrom(media: Media, context: Context) : String {

        var description: String = ""
        // The PLAYPLUS ticket shows the long description and every other ticket shows the
        // synopsis; each is followed by a newline.
        if (OTTVS.authenticationTicket == OTTVS.AuthenticationTicket.PLAYPLUS) {
            media.metadata?.description?.let {
                description += it + "\n"
            }
        }
        else {
            media.metadata?.synopsis?.let {
                description += it + "\n"
            }
        }

        media.metadata?.actors?.let {
            // Each credits block starts with a blank line and a localized label and ends with a
            // newline.
            description += "\n"
            description += LocalizedString(id = "textActors", context = context) + " "
            it.forEach {
                description += it.name
                // A comma follows every actor except one whose name equals the last actor's name,
                // so ["A","B"] gives "A, B".
                if (it.name != media.metadata?.actors?.last()?.name) {
                    description += ", "
                }
            }
            description += "\n"
        }

        media.metadata?.directors?.let {
            description += "\n"
            description += LocalizedString(id = "textDirectors", context = context) + " "
            it.forEach {
                description += it.name
                if (it.name != media.metadata?.directors?.last()?.name) {
                    description += ", "
                }
            }
            description += "\n"
        }

        return description
    }

    private fun moreInformationFrom(media: Media, context: Context) : String {

        var items: List<String> = listOf()
        val infoSeparator = " | "

        media.metadata?.year?.let {
            // A year of zero or less is left out.
            if (it > 0) {
                items = items.plus(it.toString())
            }
        }

        media.metadata?.country?.let {
            items = items.plus(it)
        }

        media.fileInfo?.duration?.let {
            // textDurationFormat is a localized format string filled with the raw duration value.
            items = items.plus(String.format(LocalizedString(id = "textDurationFormat", context = context), it))
        }

        // Example: a year, a country and a duration give "Y | C | D"; missing pieces are simply
        // absent and leave no empty slots.
        var result = items.joinToString(infoSeparator)

        // the UNIVER ticket shows no distributor label
        if (OTTVS.authenticationTicket != OTTVS.AuthenticationTicket.UNIVER) {
            media.metadata?.distributor?.name?.let {
                // The distributor is joined with the same separator, or stands alone when nothing
                // else was collected.
                result += if (items.isEmpty()) { it } else { infoSeparator + it }
            }
        }

        return result
    }

    private fun traitsFrom(media: Media, context: Context) : List<String> {
        var traits: List<String> = listOf()

        media.fileInfo?.audios?.let {
            // Audio entries are formatted as they are and subtitles by their name; audio traits
            // come first.
            traits = traits.plus(it.map {
                return@map String.format(LocalizedString(id = "textAudioLanguage", context = context), it)
            })
        }

        media.fileInfo?.subtitles?.let {
            traits = traits.plus(it.map {
                return@map String.format(LocalizedString(id = "textSubtitleLanguage", context = context), it.name)
            })
        }

        return traits
    }

    // nested class
    class LoadingState {
        /**
         * Page numbers recorded as loaded, in the order they arrived.
         */
        var loaded: ArrayList<Int> = arrayListOf()
        var isLoading = false
        var currentPage = 0
    }

}
