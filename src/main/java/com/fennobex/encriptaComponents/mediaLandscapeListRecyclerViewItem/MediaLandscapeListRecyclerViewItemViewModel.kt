/*
 * Loads the media list for one landscape list row and exposes its title, section, media view
 * models and errors as LiveData. reload picks a fetch path from the source; the two section paths
 * first read the section locally, post its view model and title, and only then start a second
 * fetch for the medias. Every subscription switches to the main thread before its callbacks and is
 * added to compositeDisposable, which onCleared disposes. The private mapping helpers turn ottvs
 * Section and Media models into the row's view models.
 */
package com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemModels.MediaType
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemModels.MediaViewModel
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemModels.SectionViewModel
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaSectionLocalWorker
import com.fennobex.encriptaWorkers.section.SectionLocalWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.Section
import com.fennobex.ottvs.models.query.ImageTypes

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Fetches the medias of the passed source and builds their view models.
 */
class MediaLandscapeListRecyclerViewItemViewModel(): ViewModel() {

  /**
   * Holds every fetch subscription, so that clearing the ViewModel cancels them all and no
   * callback posts into a cleared instance.
   */
  private val compositeDisposable = CompositeDisposable()

  /**
   * Section paths set this to the section name; the other paths post a fixed label for their list.
   */
  private val _title = MutableLiveData<String?>()
  fun getTitle(): LiveData<String?> = _title
  private val _sectionViewModel = MutableLiveData<SectionViewModel?>()
  val sectionViewModel: LiveData<SectionViewModel?> get() = _sectionViewModel
  private val _mediaViewModels = MutableLiveData<List<MediaViewModel>?>()
  val mediaViewModels: LiveData<List<MediaViewModel>?> get() = _mediaViewModels
  /**
   * Each failure sets the throwable synchronously and then posts null, so observers see the error
   * once and a late observer does not replay a stale one.
   */
  private val _error = MutableLiveData<Throwable?>()
  val error: LiveData<Throwable?> get() = _error

  override fun onCleared() {
    super.onCleared()
    compositeDisposable.dispose()
  }

  /**
   * Only clears the shown values: running subscriptions are not disposed and can still post
   * results afterwards, and _error is left as it is.
   */
  fun reset() {
    _sectionViewModel.postValue(null)
    _mediaViewModels.postValue(null)
    _title.postValue(null)
  }

  /**
   * The sources it does not match fall to the else branch and start no fetch.
   */
  fun reload(source: MediaLandscapeListRecyclerViewItemViewHolderSource) = when(source) {
    is MediaLandscapeListRecyclerViewItemViewHolderSource.Section -> {
      // 32 is the "continue watching" section type
      if (source.sectionType == 32 && OTTVS.currentProfile != null) {
        // Taken only when the section type is 32 and a profile is selected; type 32 with no
        // profile falls back to a plain section fetch.
        fetchContinueWatchingSection(source.id)
      } else {
        fetchSection(source.id)
      }
    }
    is MediaLandscapeListRecyclerViewItemViewHolderSource.RelatedTo -> {
      fetchRelatedTo(source.mediaId)
    }
    is MediaLandscapeListRecyclerViewItemViewHolderSource.WatchLater -> {
      // Requires a signed-in user: currentUserId!! throws NullPointerException when it is null,
      // here and in the Favorites branch.
      fetchWatchLater(OTTVS.currentUserId!!, OTTVS.currentProfileId)
    }
    is MediaLandscapeListRecyclerViewItemViewHolderSource.Favorites -> {
      fetchFavorites(OTTVS.currentUserId!!, OTTVS.currentProfileId)
    }
    is MediaLandscapeListRecyclerViewItemViewHolderSource.SearchWith -> {
      fetchMediasWithQuery(source.query, source.type)
    }
    else -> {}
  }

  /**
   * The medias are fetched only from the success callback, so a section that fails to load never
   * triggers fetchFromSection.
   */
  fun fetchSection(sectionId: Int) {
    val sectionWorker = SectionLocalWorker()
    val disposable = sectionWorker.fetch(sectionId)
            .map(::viewModelFromSection)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ section ->
              _sectionViewModel.postValue(section)
              _title.postValue(section.name)
              fetchFromSection(sectionId)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  fun fetchFromSection(sectionId: Int) {
    val mediaRemoteWorker = MediaRemoteWorker()
    val mediaSectionLocalWorker = MediaSectionLocalWorker()
    // Reads the cached medias of the section first and falls back to the remote worker on any
    // error; both yield a Pair whose Int part is dropped here.
    val disposable = mediaSectionLocalWorker.fetchMediasOfSection(sectionId)
            .onErrorResumeNext { mediaRemoteWorker.fetchMediasOfSection(sectionId) }
            .map(Pair<List<Media>, Int>::first)
            .map{ it -> it.map(::viewModelFromMedia) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medias ->
              _mediaViewModels.postValue(medias)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  private fun fetchContinueWatchingSection(sectionId: Int) {
    val sectionWorker = SectionLocalWorker()
    val disposable = sectionWorker.fetch(sectionId)
            .map(::viewModelFromSection)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ section ->
              _sectionViewModel.postValue(section)
              _title.postValue(section.name)
              fetchContinueWatchingMedias(sectionId)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  private fun fetchContinueWatchingMedias(sectionId: Int) {
    val mediaRemoteWorker = MediaRemoteWorker()
    // On any error the same remote call is made once more, and a second failure reaches the error
    // callback.
    val disposable = mediaRemoteWorker.fetchContinueWatching(OTTVS.currentUserId, OTTVS.currentProfileId, sectionId)
            .onErrorResumeNext { mediaRemoteWorker.fetchContinueWatching(OTTVS.currentUserId, OTTVS.currentProfileId, sectionId) }
            .map(Pair<List<Media>, Int>::first)
            .map{ it -> it.map(::viewModelFromMedia) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medias ->
              _mediaViewModels.postValue(medias)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  /**
   * Unlike the section paths, the title is posted together with the medias, so it stays unset
   * until the fetch succeeds.
   */
  fun fetchRelatedTo(mediaId: Int) {
    val mediaRemoteWorker = MediaRemoteWorker()
    val disposable = mediaRemoteWorker.fetchMediasRelatedTo(mediaId)
            .map(Pair<List<Media>, Int>::first)
            .map{ it -> it.map(::viewModelFromMedia) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medias ->
              _title.postValue("Relacionados")
              _mediaViewModels.postValue(medias)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  /**
   * profileId defaults to null and is passed on to the worker unchanged.
   */
  fun fetchWatchLater(userId: Int, profileId: String? = null) {
    val mediaRemoteWorker = MediaRemoteWorker()
    val disposable = mediaRemoteWorker.fetchWatchLaterMedias(userId, profileId)
            .map(Pair<List<Media>, Int>::first)
            .map{ it -> it.map(::viewModelFromMedia) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medias ->
              _title.postValue("Assistir mais tarde")
              _mediaViewModels.postValue(medias)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  /**
   * Same chain as fetchWatchLater, differing only in the worker call and the posted title.
   */
  fun fetchFavorites(userId: Int, profileId: String? = null) {
    val mediaRemoteWorker = MediaRemoteWorker()
    val disposable = mediaRemoteWorker.fetchFavoriteMedias(userId, profileId)
            .map(Pair<List<Media>, Int>::first)
            .map{ it -> it.map(::viewModelFromMedia) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medias ->
              _title.postValue("Favoritos")
              _mediaViewModels.postValue(medias)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  /**
   * The optional type is handed to the worker as is; the title is always the same fixed label
   * whatever the query.
   */
  fun fetchMediasWithQuery(query: String, type: Int? = null) {
    val mediaRemoteWorker = MediaRemoteWorker()
    val disposable = mediaRemoteWorker.fetchMediasWithQuery(query, type)
            .map(Pair<List<Media>, Int>::first)
            .map{ it -> it.map(::viewModelFromMedia) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ medias ->
              _title.postValue("Episódios")
              _mediaViewModels.postValue(medias)
            }, {
              it.registerCrashlytics(it.message, OTTVS.currentUserId)
              _error.value = it
              _error.postValue(null)
            })
    compositeDisposable.add(disposable)
  }

  /**
   * Style and type are converted only when the section carries a raw value, otherwise they stay
   * null.
   */
  private fun viewModelFromSection(section: Section): SectionViewModel {
    val sectionStyle = section.style?.value?.let {
      SectionViewModel.SectionStyle.from(it)
    }
    val sectionType = section.type?.value?.let {
      SectionViewModel.SectionType.from(it)
    }

    // An empty imageURL is turned into null so that views can test for a missing image with a
    // single null check.
    return SectionViewModel(
      section.id,
      section.name,
      section.imageURL.takeIf { it != "" },
      sectionStyle,
      sectionType,
      section.backgroundColor,
      section.hideTitle
    )
  }

  private fun viewModelFromMedia(media: Media): MediaViewModel {
    // This takes the first image whose type is LARGE. It is null when there is no such image or
    // images is null.
    val imageURL = media.images?.find { it.typeId == ImageTypes.LARGE.rawValue }?.url

    // Keeps, in their original order, the images whose typeId is one of these five types; url!!
    // throws if a matching image has a null url, and the result is null when images is null.
    var imageURLs = media.images?.filter {
      listOf(
              ImageTypes.LANDSCAPE.rawValue,
              ImageTypes.EPISODE_LARGE.rawValue,
              ImageTypes.THUMB_PLAYPLUS.rawValue,
              ImageTypes.THUMB_PLAYPLUS_MEDIUM.rawValue,
              ImageTypes.DESTAQUE_PLAYPLUS.rawValue
      ).contains(
              it.typeId
      )
    }?.map { it.url!! }

    // The "{0}" placeholder of the time frame URL is replaced with 30000, so ".../f_{0}.jpg"
    // becomes ".../f_30000.jpg", which is appended last; it is dropped when imageURLs is null,
    // since plus is called through ?.
    media.smooth?.timeFrameUrl?.let {
      imageURLs = imageURLs?.plus(it.replace("{0}", "30000"))
    }

    // type is the MediaType whose rawValue equals the media's, or null when none matches; planTier
    // and genre take only the first plan id and the first genre name, the latter capitalized.
    return MediaViewModel(
    media.id,
    media.fullTitle,
    imageURL,
    serieName = media.serieInfo?.serieName,
    seasonName = media.serieInfo?.seasonName,
    episodeName = media.serieInfo?.episodeName,
    backgroundImageURLs = imageURLs,
    planTier = media.price?.planBitwiseIds?.firstOrNull(),
    type = MediaType.values().find {media.type?.rawValue == it.rawValue },
    duration = media.fileInfo?.duration,
    lastPosition = media.playDetails?.lastPosition,
    genre = media.metadata?.genres?.firstOrNull()?.name?.capitalize())
  }
}
