/*
 * Binds a MediaDetailViewModel to the header row of a media detail list. Assigning the model
 * triggers reload, which fills the text, images, user rating, age badge, descriptors,
 * action-button icons, download state and price options. Click listeners are attached once, from
 * init through setupView, and read whichever model is bound at click time. User-facing actions
 * such as play, rent, subscribe, share and sign-up prompts go to the delegate, while wish,
 * favourite and rating changes are sent as remote calls. Global session state in OTTVS (current
 * user, canTransact, currentSubscriptionsBitwise) decides which buttons show and what they do. A
 * main-thread Handler repeats reloadDownloadButton while the row is attached.
 */
package com.fennobex.mediaDetail.headerRecyclerViewItemView

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailImages
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel
import com.fennobex.mediaDetail.MediaDetailWorker
import com.fennobex.mediaDetail.R
import com.fennobex.mediaDetail.custom.BlurTransform
import com.fennobex.mediaDetail.custom.BlurredImageView
import com.fennobex.mediaDetail.extensions.toReleaseDate
import com.fennobex.mediaDetail.mediaTraitRecyclerViewItem.MediaTraitRecyclerViewAdapter
import com.fennobex.misc.LocalizedString
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.getRating.GetUserRatingCall
import com.fennobex.ottvs.call.setBest.SetBestCall
import com.fennobex.ottvs.call.setRating.SetUserRatingCall
import com.fennobex.ottvs.call.setWish.SetWishCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.service.RemoteService
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.cast.framework.CastButtonFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

/**
 * The ConstraintLayout becomes itemView. Every view field is an open nullable property used only
 * through safe calls, so a view left unassigned is skipped. With a null delegate, every forwarded
 * action does nothing.
 */
open class MediaDetailHeaderRecyclerViewItemViewHolder(constraintLayout: ConstraintLayout, val context: Context, val delegate: MediaDetailHeaderRecyclerViewItemViewDelegate?): RecyclerView.ViewHolder(constraintLayout){
    /**
     * Each assignment runs a full reload, even for null or for the same instance. Reassigning is
     * therefore how the header is redrawn after the model's flags change.
     */
    var mediaDetailViewModel: MediaDetailViewModel? = null
        set(value){
            // The field is stored before reload so that reload and fetchImage read the new model;
            // fetchImage's id comparison depends on this.
            field = value
            this.reload()
        }

    /**
     * Supplies drawable ids for the favourite, watch-later and age badges; while it is null those
     * ids resolve to 0. Assign it before the model, because the model setter's reload reads it.
     */
    open var mediaDetailImages: MediaDetailImages? = null
    /**
     * Created in setupDownloadButton and shared by the refresh runnable and the attach-state
     * listener, so both post and remove on the same queue.
     */
    var handler: Handler? = null

    /**
     * Placeholder resource ids passed to loadUrl: the vertical one for the cover image, the
     * horizontal one for the blurred background. The default of 0 is passed through unchanged.
     */
    open var verticalPlaceholderImageId = 0
    open var horizontalPlaceholderImageId = 0


    /**
     * Shimmers are switched on in setupView. Title and detail shimmers are hidden during reload,
     * the cover shimmer on image success or error, and the background shimmer only on success.
     */
    open var backgroundShimmerFrameLayout: ShimmerFrameLayout? = null
    open var coverShimmerFrameLayout: ShimmerFrameLayout? = null
    open var titleShimmerFrameLayout: ShimmerFrameLayout? = null
    open var detailShimmerFrameLayout: ShimmerFrameLayout? = null



         open var backgroundImageView: BlurredImageView? = null
        open var coverImageView: AppCompatImageView? = null
        open var descriptionTextView: TextView? = null

        open var trailerImageView: ImageView? = null


        open var rentButton: Button? = null
        open var purchaseButton: Button? = null
        open var subscribeButton: Button? = null
        open var downloadContainer: ViewGroup? = null
        open var downloadButton: Button? = null
        open var downloadProgressBar: ProgressBar? = null

        open var addToWatchLaterButton: AppCompatImageView? = null
        open var addToFavoritesButton: AppCompatImageView? = null

        open var shareButton: ImageButton? = null
        open var whatsAppShareButton: ImageButton? = null
        open var facebookShareButton: ImageButton? = null
        open var twitterShareButton: ImageButton? = null

        open var detailTextView: TextView? = null
        open var discountLinearLayout: LinearLayout? = null
        open var discountSubscribeBtn: Button? = null
        open var rentalDiscountDescriptionTxt: TextView? = null
        open var purchaseDiscountDescriptionTxt: TextView? = null

        open var tvodButtonsLinearLayout: LinearLayout? = null
        open var traitsRecyclerView: RecyclerView? = null

        open var titleTxt: TextView? = null
        open var releaseDateText: TextView? = null
        open var censureImageView: ImageView? = null
        open var ratingBar: RatingBar? = null
        open var descriptors: TextView? = null

        open var castButton: MediaRouteButton? = null

        open var like: ImageButton? = null
        open var dislike: ImageButton? = null


    /**
     * setupView runs from the base constructor. An override therefore runs before the subclass's
     * own property initializers, and views left null at that moment get no listeners.
     */
    init {
        this.setupView(constraintLayout)

    }

    /**
     * Views must already be assigned when this runs, for example by an override that sets them and
     * then calls super. The shimmer calls and every setup step below use safe calls and silently
     * skip null views.
     */
    open fun setupView(view: ViewGroup){
        backgroundShimmerFrameLayout?.showShimmer(true)
        coverShimmerFrameLayout?.showShimmer(true)
        titleShimmerFrameLayout?.showShimmer(true)
        detailShimmerFrameLayout?.showShimmer(true)
        
        this.setupChromeCastButton()
        this.setupDownloadButton()
        this.setupPlayableButtons()
        this.setupActionButtons()
        this.setupShareButtons()
        this.setupTrailerButton()
    }

    private fun setupChromeCastButton(){

        // The route button is set up with the application context, not the item's context.
        this.castButton?.let { castButton ->
            CastButtonFactory.setUpMediaRouteButton(context.applicationContext, castButton)
        }
    }

    private fun setupDownloadButton(){
        // Refreshes the download state every 2.5 seconds while the header is on screen
        handler = Handler(Looper.getMainLooper())
        // The runnable re-posts itself after each run, so this refresh keeps repeating on the main
        // thread from the header's attaching (possibly before any media is bound) to its detaching.
        // reloadDownloadButton therefore has to cope with a null model.
        val refresh = object: Runnable{
            override fun run() {
                reloadDownloadButton()
                handler?.postDelayed(this, 2500)
            }
        }
        // Posting on attach and removing on detach gives one pending refresh per attachment. A
        // recycled row that is reattached starts a fresh cycle after 2.5 seconds.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) { handler?.postDelayed(refresh, 2500) }
            override fun onViewDetachedFromWindow(v: View) { handler?.removeCallbacks(refresh) }
        })
        // The listener is attached once; download() reads the model at click time.
        this.downloadButton?.setOnClickListener {
            download()
        }
    }
    private fun setupPlayableButtons(){
        this.rentButton?.setOnClickListener {
            rent()
        }
        this.purchaseButton?.setOnClickListener {
            purchase()
        }
        this.subscribeButton?.setOnClickListener {
            subscribe()
        }
    }

    private fun setupActionButtons(){
        this.addToWatchLaterButton?.setOnClickListener {
            addToWatchLater()
        }
        this.addToFavoritesButton?.setOnClickListener {
            addToFavourites()
        }
    }

    private fun setupShareButtons(){
        this.shareButton?.setOnClickListener { shareMedia() }
        this.whatsAppShareButton?.setOnClickListener {
            // Each share button builds the same relative path from the model id and hands it to a
            // different delegate method. With no bound model, nothing is sent.
            val mediaDetailViewModel = this.mediaDetailViewModel ?: return@setOnClickListener
            this.delegate?.shareOnWhatsApp("detalhes/${mediaDetailViewModel.id}")
        }
        this.facebookShareButton?.setOnClickListener {
            val mediaDetailViewModel = this.mediaDetailViewModel ?: return@setOnClickListener
            this.delegate?.shareOnFacebook("detalhes/${mediaDetailViewModel.id}")
        }
        this.twitterShareButton?.setOnClickListener {
            val mediaDetailViewModel = this.mediaDetailViewModel ?: return@setOnClickListener
            this.delegate?.shareOnTwitter("detalhes/${mediaDetailViewModel.id}")
        }
    }

    private fun setupTrailerButton(){
        // Forwards the whole model, so the delegate decides what to play; with no bound model the
        // click does nothing.
        this.trailerImageView?.setOnClickListener{
            val mediaDetailViewModel = this.mediaDetailViewModel ?: return@setOnClickListener
            this.delegate?.playTrailer(mediaDetailViewModel)
        }
    }

    /**
     * Toggles by download state. A finished download plays offline. Progress -1.0 asks
     * MediaDetailWorker for an entitlement, with a callback that receives the model and this
     * holder. Any other progress cancels. The trailing reloadDownloadButton updates the label at
     * once instead of waiting for the next 2.5-second refresh.
     */
    private fun download() {
        val mediaDetailViewModel = this.mediaDetailViewModel ?: return
        // A signed-in user id is required; the later currentUserId!! relies on the value this
        // check saw.
        OTTVS.currentUserId ?: return

        val download = EncriptaDownloader.default?.downloadForMediaId(mediaDetailViewModel.id)
        if (download != null) {
            this.delegate?.playOffline(mediaDetailViewModel)
        } else if(EncriptaDownloader.default?.progressForMediaId(mediaDetailViewModel.id) == -1.0){
            MediaDetailWorker().fetchEntitle(mediaDetailViewModel.id, OTTVS.currentUserId!!, downloadEntitleCallback(mediaDetailViewModel, this))
        } else {
            EncriptaDownloader.default?.cancelDownloadForMediaId(mediaDetailViewModel.id)
        }
        reloadDownloadButton()

    }

    /**
     * Checks run in this order: no model, then no user (sign-up), then already owned (play, even
     * when transactions are disabled), then the transaction restriction, and only then the rent
     * request.
     */
    private fun rent(){
        val mediaDetailViewModel = this.mediaDetailViewModel ?: return

        if(OTTVS.currentUser == null){
            this.delegate?.requireSignUp()
            return
        }

        if(mediaDetailViewModel.isRentedOrPurchased == true){
            this.delegate?.play(mediaDetailViewModel)
        } else if(!OTTVS.canTransact){
            this.delegate?.showCannotTransactError()
            return
        } else{
            this.delegate?.rent(mediaDetailViewModel)
        }
    }

    /**
     * Same order as rent, except that owned content plays only when isPlayable is true; owned but
     * unplayable content does nothing.
     */
    private fun purchase(){
        val mediaDetailViewModel = this.mediaDetailViewModel ?: return

        if(OTTVS.currentUser == null){
            this.delegate?.requireSignUp()
            return
        }

        if(mediaDetailViewModel.isRentedOrPurchased == true){
            if (mediaDetailViewModel.isPlayable == true) {
                this.delegate?.play(mediaDetailViewModel)
            }
        } else if(!OTTVS.canTransact){
            this.delegate?.showCannotTransactError()
            return
        } else{
            this.delegate?.purchase(mediaDetailViewModel)
        }
    }

    /**
     * Free content plays for any signed-in user. Otherwise a null planTier ends the method
     * silently. A tier plays when it shares a bit with the user's subscriptions: tier 6 (0b110)
     * with subscriptions 4 (0b100) gives 4 > 0 and plays. Tier 1 with subscriptions 4 gives 0 and
     * falls through to the transaction check or to subscribe.
     */
    private fun subscribe(){
        val mediaDetailViewModel = this.mediaDetailViewModel ?: return

        if(OTTVS.currentUser == null){
            this.delegate?.requireSignUp()
            return
        }

        if(mediaDetailViewModel.isFree == true){
            this.delegate?.play(mediaDetailViewModel)
            return
        }

        if((mediaDetailViewModel.planTier ?: return)  and OTTVS.currentSubscriptionsBitwise > 0){
            this.delegate?.play(mediaDetailViewModel)
        } else if(!OTTVS.canTransact){
            this.delegate?.showCannotTransactError()
            return
        } else{
            this.delegate?.subscribe(mediaDetailViewModel)
        }

    }

    /**
     * The delegate is told first, based on the flag before the change. SetWishCall sends the
     * inverted flag. The local flag is flipped only inside the call's completion block, posted to
     * the main thread, and reload then redraws the icon.
     */
    private fun addToWatchLater(){
        val mediaDetailViewModel = this.mediaDetailViewModel ?: return

        if(OTTVS.currentUserId == null){
            this.delegate?.requireSignUp()
            return
        }

        if (!mediaDetailViewModel.isInWatchLater!!) {
            this.delegate?.addToWatchLater(mediaDetailViewModel)
        } else {
            this.delegate?.removeFromWatchLater()
        }
        // The profile id is parsed from text; a non-numeric or missing id is sent as null.
        SetWishCall(OTTVS.currentUserId!!, OTTVS.currentProfileId?.toIntOrNull(), mediaDetailViewModel.id, !mediaDetailViewModel.isInWatchLater!!).execute {
            Handler(Looper.getMainLooper()).post {
                this.mediaDetailViewModel?.isInWatchLater = !this.mediaDetailViewModel!!.isInWatchLater!!
                reload()
            }
        }
    }

    /**
     * Mirrors addToWatchLater for favourites: delegate first, then SetBestCall with the inverted
     * flag, then a main-thread flip of isInFavorites followed by reload.
     */
    private fun addToFavourites(){
        val mediaDetailViewModel = this.mediaDetailViewModel ?: return

        if(OTTVS.currentUserId == null){
            this.delegate?.requireSignUp()
            return
        }


        if (!mediaDetailViewModel.isInFavorites!!) {
            this.delegate?.addToFavourites(mediaDetailViewModel)
        } else {
            this.delegate?.removeFromFavourites()
        }
        SetBestCall(OTTVS.currentUserId!!, OTTVS.currentProfileId?.toIntOrNull(), mediaDetailViewModel.id, !mediaDetailViewModel.isInFavorites!!).execute {
            Handler(Looper.getMainLooper()).post {
                this.mediaDetailViewModel?.isInFavorites = !this.mediaDetailViewModel!!.isInFavorites!!
                reload()
            }
        }
    }

    /**
     * Uses the same relative path as the individual share buttons, but lets the delegate pick the
     * target.
     */
    private fun shareMedia(){
        val mediaDetailViewModel = this.mediaDetailViewModel ?: return
        this.delegate?.shareOnAny("detalhes/${mediaDetailViewModel.id}")
    }

    /**
     * Emits -1 when no model or user is present. Otherwise it maps the remote response through
     * getUserRatingMapper. Since -1 equals neither LIKE nor DISLIKE, reload then selects no
     * button.
     */
    private fun getUserRating(): Observable<Int> {
        if(this.mediaDetailViewModel == null) return Observable.just(-1)

        val userId = OTTVS.currentUserId
        val mediaId = this.mediaDetailViewModel?.id

        return if(userId == null || mediaId == null){
            Observable.just(-1)
        } else{
            val call = GetUserRatingCall(userId, mediaId)
            RemoteService().execute(call).map {
                getUserRatingMapper(it)
            }
        }
    }

    /**
     * Sends the rating with rateMediaCallback and returns without waiting. The like and dislike
     * buttons change their selection in the click handler, not in this callback.
     */
    private fun rateMedia(rating: Int){
        this.mediaDetailViewModel ?: return

        val userId = OTTVS.currentUserId
        val mediaId = this.mediaDetailViewModel?.id

        if(userId == null || mediaId == null) return

        val call = SetUserRatingCall(userId, mediaId, rating)
        call.execute(rateMediaCallback)

    }

    /**
     * Fills every part of the header from the current model; a null model leaves text empty and
     * hides traits. Download state and price options run last, so their visibility choices win
     * over earlier steps. The pre-order branch also hides downloadContainer.
     */
    private fun reload() {
        this.reloadTraitsRecyclerView()
        this.reloadImages()

        this.titleTxt?.text = this.mediaDetailViewModel?.title
        titleShimmerFrameLayout?.hideShimmer()

        this.descriptionTextView?.text = this.mediaDetailViewModel?.description

        // The result is observed on the main thread because the handler changes button selection;
        // errors go to reloadErrorCallback.
        this.getUserRating().observeOn(AndroidSchedulers.mainThread()).subscribe({

            Log.i("com.example.log", "Rated: " + it)
            if (it == LIKE) like?.isSelected = true
            if (it == DISLIKE) dislike?.isSelected = true

        }, {
            reloadErrorCallback(it)
        })

        // Click listeners are replaced on every reload. The rating to send is chosen from the
        // state before the toggle: an unselected like sends LIKE (5) and becomes selected, and a
        // selected like sends NO_RATING (0) and clears. The opposite button is always cleared.
        this.like?.setOnClickListener {
            dislike?.isSelected = false
            rateMedia(if (!it.isSelected) LIKE else NO_RATING)
            it.isSelected = !it.isSelected
        }

        // Same toggle as like, sending DISLIKE (2) or NO_RATING (0) and clearing like.
        this.dislike?.setOnClickListener {
            like?.isSelected = false
            rateMedia(if (!it.isSelected) DISLIKE else NO_RATING)
            it.isSelected = !it.isSelected
        }


        // A null ageRestriction leaves the badge as it was. A negative age hides it. autoRating
        // picks the auto-indicated image set. An age outside 0, 10, 12, 14, 16 and 18 (say 13)
        // still makes the badge visible, but with resource id 0.
        this.mediaDetailViewModel?.ageRestriction?.let{ ageRestriction ->
            if (this.mediaDetailViewModel!!.autoRating == true && ageRestriction >= 0) {
                this.censureImageView?.visibility = View.VISIBLE
                this.censureImageView?.setImageResource(getAutoIndicateAgeImage(ageRestriction))
            }
            else if(ageRestriction >= 0){
                this.censureImageView?.visibility = View.VISIBLE
                this.censureImageView?.setImageResource(getAgeImage(ageRestriction))
            } else{

                this.censureImageView?.visibility = View.GONE
            }
        }

        // At most three descriptors are joined and the rest are dropped. ["A","B","C","D"] becomes
        // "A, B e C", ["A","B"] becomes "A e B", and a null or empty list gives an empty string.
        this.descriptors?.let {
            val descriptors = this.mediaDetailViewModel?.descriptors ?: emptyList()
            val textView = this.descriptors
            val string: String? = when (descriptors?.size) {
                1 -> descriptors[0]
                2 -> "${descriptors[0]} e ${descriptors[1]}"
                in 3..Int.MAX_VALUE -> "${descriptors[0]}, ${descriptors[1]} e ${descriptors[2]}"
                else -> ""
            }
            textView?.text = string
        }


        // Icons follow the current flags; when mediaDetailImages or its image groups are null,
        // both fall back to resource id 0.
        val badgeImageId: Int = (if(this.mediaDetailViewModel?.isInFavorites == true) this.mediaDetailImages?.favoriteImages?.favorited else this.mediaDetailImages?.favoriteImages?.notFavorited) ?: 0
        val watchlistImageId = (if(this.mediaDetailViewModel?.isInWatchLater == true) this.mediaDetailImages?.watchLaterImages?.watchLater else this.mediaDetailImages?.watchLaterImages?.notWatchLater) ?: 0

        this.addToFavoritesButton?.setImageResource(badgeImageId)
        this.addToWatchLaterButton?.setImageResource(watchlistImageId)
        this.detailTextView?.text = this.mediaDetailViewModel?.moreInformation
        detailShimmerFrameLayout?.hideShimmer()

        this.reloadDownloadButton()
        this.reloadPriceOptions()
    }

    /**
     * Looks up exact ages only; any other value, or missing images, returns 0.
     */
    private fun getAgeImage(age: Int): Int {
        val mediaDetailImages = this.mediaDetailImages ?: return 0
        return when (age) {
            10 -> mediaDetailImages.ageRatingImages?.age10 ?: 0
            0 -> mediaDetailImages.ageRatingImages?.noCensorImage ?: 0
            12 -> mediaDetailImages.ageRatingImages?.age12 ?: 0
            14 -> mediaDetailImages.ageRatingImages?.age14 ?: 0
            16 -> mediaDetailImages.ageRatingImages?.age16 ?: 0
            18 -> mediaDetailImages.ageRatingImages?.age18 ?: 0
            else -> 0
        }
    }

    /**
     * Same mapping as getAgeImage, but from the auto-rating image set.
     */
    private fun getAutoIndicateAgeImage(age: Int): Int {
        val mediaDetailImages = this.mediaDetailImages ?: return 0
        return when (age) {
            10 -> mediaDetailImages.ageAutoRatingImages?.age10 ?: 0
            0 -> mediaDetailImages.ageAutoRatingImages?.noCensorImage ?: 0
            12 -> mediaDetailImages.ageAutoRatingImages?.age12 ?: 0
            14 -> mediaDetailImages.ageAutoRatingImages?.age14 ?: 0
            16 -> mediaDetailImages.ageAutoRatingImages?.age16 ?: 0
            18 -> mediaDetailImages.ageAutoRatingImages?.age18 ?: 0
            else -> 0
        }
    }

    /**
     * Only a null list hides the row; an empty list stays visible with an empty adapter. A new
     * adapter and horizontal layout manager are created on every reload.
     */
    private fun reloadTraitsRecyclerView() {
        if(this.mediaDetailViewModel?.traits == null){
            this.traitsRecyclerView?.visibility = View.GONE
            return
        } else{
            this.traitsRecyclerView?.visibility = View.VISIBLE
        }
        this.mediaDetailViewModel?.traits?.let { traits ->
            this.traitsRecyclerView?.adapter = MediaTraitRecyclerViewAdapter(traits)
            this.traitsRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * Runs on every reload and every 2.5 seconds, often with a null model. In that case the second
     * visibility check hides everything and the method returns before it touches the downloader.
     */
    private fun reloadDownloadButton(){
        val mediaDetailViewModel = this.mediaDetailViewModel
        val planTier = mediaDetailViewModel?.planTier ?: 0

        // Paid content is hidden when its tier shares no bit with the subscriptions and it is not
        // owned. For tier 2 with subscriptions 1, 2 and 1 is 0, so the controls are hidden if
        // isRentedOrPurchased is false. A null isRentedOrPurchased falls through to the next
        // check.
        if(mediaDetailViewModel?.isFree == false && planTier and OTTVS.currentSubscriptionsBitwise == 0){
            if(mediaDetailViewModel?.isRentedOrPurchased == false) {
                downloadContainer?.visibility = View.GONE
                downloadButton?.visibility = View.GONE
                downloadProgressBar?.visibility = View.GONE
                return
            }
        }
        // Visibility is decided before the label, so a hidden button still gets its text and
        // progress updated below.
        if(mediaDetailViewModel?.isPlayable != true || mediaDetailViewModel?.preOrder == true){
            downloadContainer?.visibility = View.GONE
            downloadButton?.visibility = View.GONE
            downloadProgressBar?.visibility = View.GONE
        }else {
            downloadContainer?.visibility = View.VISIBLE
            downloadButton?.visibility = View.VISIBLE
            downloadProgressBar?.visibility = View.VISIBLE
        }
        mediaDetailViewModel ?: return

        // Three label states. A completed download shows play-offline with the bar at 0. Progress
        // -1.0 shows the download label with the bar at 0. Any other value shows cancel, with the
        // progress truncated to Int, so 42.7 gives 42. A null progress, when there is no default
        // downloader, also takes the cancel branch with 0.
        val download = EncriptaDownloader.default?.downloadForMediaId(mediaDetailViewModel.id)
        if(download != null){
            this.downloadButton?.text = LocalizedString("textPlayOffline", this.context)
            this.downloadProgressBar?.progress = 0
        } else {
            val progress = EncriptaDownloader.default?.progressForMediaId(mediaDetailViewModel.id)
            if(progress == -1.0){
                this.downloadButton?.text = LocalizedString("textDownloadContent", this.context)
                this.downloadProgressBar?.progress = 0
            } else{
                val ongoingDownload = EncriptaDownloader.default?.ongoingDownloadForMediaId(mediaDetailViewModel.id)
                val currentTimeSeconds: Double  = ((Date().time) - (ongoingDownload?.startTimeMs ?: 0L)) /1000.0
                val currentRate: Double = if(ongoingDownload != null){
                    ongoingDownload.bytesDownloaded /1024/currentTimeSeconds
                } else{
                    0.0
                }
                this.downloadProgressBar?.progress = (progress ?: 0.0).toInt()
                this.downloadButton?.text = LocalizedString("textCancelDownload", this.context)
            }
        }
    }

    /**
     * Works in stages. First the rent and purchase buttons, then the subscribe button, then
     * discount offers, and finally the pre-order override. Each later stage may overwrite
     * visibility set by an earlier one.
     */
    private fun reloadPriceOptions() {
        tvodButtonsLinearLayout?.visibility = View.VISIBLE

        // For owned content the rent button and all discount views are hidden. The purchase button
        // is reused as a watch-now button when playable.
        if (this.mediaDetailViewModel?.isRentedOrPurchased == true) {
            this.rentButton?.visibility = View.GONE
            discountLinearLayout?.visibility = View.GONE
            this.rentalDiscountDescriptionTxt?.visibility = View.GONE
            this.purchaseDiscountDescriptionTxt?.visibility = View.GONE
            this.discountSubscribeBtn?.visibility = View.GONE

            if (this.mediaDetailViewModel?.isPlayable == true) {
                this.purchaseButton?.apply {
                    this.visibility = View.VISIBLE
                    this.text = LocalizedString("textWatchNow", this@MediaDetailHeaderRecyclerViewItemViewHolder.context)
                }
            } else {
                this.purchaseButton?.visibility = View.GONE
            }
        } else {
            // Prices are formatted with the pt-BR currency format. The `!!` on each price repeats
            // the null check on the same property just above. Without transaction permission, the
            // buttons show an availability label with no price.
            if (this.mediaDetailViewModel?.canRentOrPurchase == true) {
                if (this.mediaDetailViewModel?.rentPrice != null) {
                    this.rentButton?.apply {
                        this.visibility = View.VISIBLE
                    }

                    this.rentalDiscountDescriptionTxt?.visibility = View.VISIBLE

                    val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
                    val priceString = numberFormat.format(this.mediaDetailViewModel?.rentPrice!!)

                    if (OTTVS.canTransact) rentButton?.text = "Alugue por $priceString"
                    else rentButton?.text = "Disponível para aluguel"
                } else {
                    rentButton?.visibility = View.GONE
                    this.rentalDiscountDescriptionTxt?.visibility = View.GONE
                }

                if (this.mediaDetailViewModel?.purchasePrice != null) {
                    purchaseButton?.apply {
                        this.visibility = View.VISIBLE
                    }

                    val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
                    val priceString = numberFormat.format(this.mediaDetailViewModel?.purchasePrice!!)

                    if (OTTVS.canTransact) purchaseButton?.text = "Compre por $priceString"
                    else this.purchaseButton?.text = "Disponível para compra"
                } else {
                    purchaseButton?.visibility = View.GONE
                    this.purchaseDiscountDescriptionTxt?.visibility = View.GONE
                }
            } else {
                rentButton?.visibility = View.GONE
                purchaseButton?.visibility = View.GONE
            }
        }

        // Subscription applies when a plan tier exists and the content is not free. It counts as
        // covered when the tier shares a bit with the user's subscriptions, or when any child has
        // canPlay true. For example, three children with one playable is covered even with no
        // matching bit.
        if (this.mediaDetailViewModel?.planTier != null && this.mediaDetailViewModel?.isFree != true) {
            subscribeButton?.visibility = View.VISIBLE

            val planTier = this.mediaDetailViewModel!!.planTier!!
            val playableChildren = this.mediaDetailViewModel?.children?.count { it.canPlay == true } ?: 0

            if ((planTier and OTTVS.currentSubscriptionsBitwise > 0) || playableChildren > 0) {
                // When covered, the whole rent/purchase row is hidden and the subscribe button
                // becomes watch-now, shown only for playable content.
                tvodButtonsLinearLayout?.visibility = View.GONE
                subscribeButton?.text = LocalizedString("textWatchNow", this.context)

                if (this.mediaDetailViewModel?.isPlayable == true) {
                    this.subscribeButton?.visibility = View.VISIBLE
                } else {
                    this.subscribeButton?.visibility = View.GONE
                }
            } else {
                subscribeButton?.text = "Assine agora"
            }
        } else if(this.mediaDetailViewModel?.isFree == true){
            this.discountLinearLayout?.visibility = View.GONE
            this.subscribeButton?.visibility = View.VISIBLE
            this.subscribeButton?.text = LocalizedString("textWatchNow", this.context)
        }else {
            this.subscribeButton?.visibility = View.GONE
        }

        // Discounts are computed only when both flags are explicitly false; a null flag skips
        // them.
        if (this.mediaDetailViewModel?.isRentedOrPurchased == false && this.mediaDetailViewModel?.isFree == false) {
            this.reloadDiscountOffering()
        }
        // Must run after reloadDiscountOffering. setOnClickListener makes a view clickable, so
        // isClickable = false has to come after it to turn the subscribe offer into a plain label.
        // The release date goes through a string resource with an empty argument when no date
        // exists.
        if (this.mediaDetailViewModel?.preOrder == true && OTTVS.currentUser != null) {
            discountSubscribeBtn?.visibility = View.VISIBLE
            discountSubscribeBtn?.text = "EM BREVE"
            discountSubscribeBtn?.isClickable = false
            discountSubscribeBtn?.isFocusable = false
            subscribeButton?.visibility = View.GONE
            downloadContainer?.visibility = View.GONE
            discountLinearLayout?.visibility = View.VISIBLE

            rentalDiscountDescriptionTxt?.visibility = View.GONE
            purchaseDiscountDescriptionTxt?.visibility = View.GONE

            releaseDateText?.apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.release_date, mediaDetailViewModel?.preOrderDate?.toReleaseDate() ?: "")
            }

        }
    }

    /**
     * Hides the offer when renting is explicitly disallowed or transactions are off; a null
     * canRentOrPurchase counts as allowed. The click handler checks user and transaction state
     * again, because these can change between render and click.
     */
    private fun reloadDiscountOffering() {
        if (this.mediaDetailViewModel?.canRentOrPurchase == false) {
            discountLinearLayout?.visibility = View.GONE
        } else if (!OTTVS.canTransact) {
            discountLinearLayout?.visibility = View.GONE
        } else {
            discountLinearLayout?.visibility = View.VISIBLE
            discountSubscribeBtn?.text = "Assine agora"
            discountSubscribeBtn?.setOnClickListener {
                this.mediaDetailViewModel ?: return@setOnClickListener

                if(OTTVS.currentUser == null){
                    this.delegate?.requireSignUp()
                    return@setOnClickListener
                } else if(!OTTVS.canTransact){
                    this.delegate?.showCannotTransactError()
                    return@setOnClickListener
                }else{
                    // Passes null rather than the bound model, unlike the main subscribe button.
                    this.delegate?.subscribe(null)

                }
            }

            // Content with a plan tier shows one subscriber message and hides the purchase
            // discount and subscribe offer. Otherwise each price gets its own discount text.
            if (this.mediaDetailViewModel?.planTier != null) {
                this.rentalDiscountDescriptionTxt?.visibility = View.VISIBLE
                this.rentalDiscountDescriptionTxt?.text = "Assinante vê de graça!"

                this.purchaseDiscountDescriptionTxt?.visibility = View.GONE
                this.discountSubscribeBtn?.visibility = View.GONE

            } else {
                this.reloadRentalDiscount()
                this.reloadPurchaseDiscount()
            }

        }
    }

    /**
     * Sorts rental discounts by ascending price and takes the cheapest one whose subPlanId matches
     * an active subscription. Example: discounts {plan 7: 9.90, plan 3: 4.90} with active plan 7
     * gives 9.90 on the rent button and the full rent price as the no-discount text. With no
     * matching plan, the cheapest price (4.90) is shown as a subscriber teaser.
     */
    private fun reloadRentalDiscount() {
        val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
        if (this.mediaDetailViewModel?.rentalDiscounts == null || this.mediaDetailViewModel!!.rentalDiscounts!!.isEmpty() == true) {
            rentalDiscountDescriptionTxt?.visibility = View.GONE
            return
        }
        val orderedDiscountPrices: MutableList<MediaDetailViewModel.DiscountViewModel> = this.mediaDetailViewModel!!.rentalDiscounts!!.sortedWith(compareBy { it.price }).toMutableList()




        // A null subscription list matches no discount, so the teaser branch is taken.
        val userPlanIds = OTTVS.currentActiveSubscriptions?.map {
            it.subPlanId
        }

        val availableDiscount = orderedDiscountPrices.firstOrNull {
            if (userPlanIds == null) {
                false
            } else {
                userPlanIds.contains(it.subPlanId)
            }
        }
        if (availableDiscount == null) {
            val discount = orderedDiscountPrices.sortedWith(compareBy { it.price }).first()

            val discountPriceString = numberFormat.format(discount.price)

            rentalDiscountDescriptionTxt?.visibility = View.VISIBLE
            rentalDiscountDescriptionTxt?.text = "Assinante aluga por $discountPriceString"
        } else {
            discountSubscribeBtn?.visibility = View.GONE
            val discountPriceString = numberFormat.format(availableDiscount.price)
            val defaultPriceString = numberFormat.format(this.mediaDetailViewModel!!.rentPrice!!)

            rentalDiscountDescriptionTxt?.visibility = View.VISIBLE
            rentalDiscountDescriptionTxt?.text = "Sem desconto $defaultPriceString"
            rentButton?.text = "Alugue por $discountPriceString"
        }
    }

    /**
     * Mirrors reloadRentalDiscount using purchaseDiscounts, purchasePrice and the purchase button.
     */
    private fun reloadPurchaseDiscount() {
        val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
        if (this.mediaDetailViewModel?.purchaseDiscounts == null || this.mediaDetailViewModel!!.purchaseDiscounts!!.isEmpty() == true) {
            purchaseDiscountDescriptionTxt?.visibility = View.GONE
            return
        }
        val orderedDiscountPrices: MutableList<MediaDetailViewModel.DiscountViewModel> = this.mediaDetailViewModel!!.purchaseDiscounts!!.sortedWith(compareBy { it.price }).toMutableList()




        val userPlanIds = OTTVS.currentActiveSubscriptions?.map {
            it.subPlanId
        }

        val availableDiscount = orderedDiscountPrices.firstOrNull {
            if (userPlanIds == null) {
                false
            } else {
                userPlanIds.contains(it.subPlanId)
            }
        }
        if (availableDiscount == null) {
            val discount = orderedDiscountPrices.sortedWith(compareBy { it.price }).first()

            val discountPriceString = numberFormat.format(discount.price)

            purchaseDiscountDescriptionTxt?.visibility = View.VISIBLE
            purchaseDiscountDescriptionTxt?.text = "Assinante compra por $discountPriceString"
        } else {
            discountSubscribeBtn?.visibility = View.GONE
            val discountPriceString = numberFormat.format(availableDiscount.price)
            val defaultPriceString = numberFormat.format(this.mediaDetailViewModel!!.purchasePrice!!)

            purchaseDiscountDescriptionTxt?.visibility = View.VISIBLE
            purchaseDiscountDescriptionTxt?.text = "Sem desconto $defaultPriceString"
            purchaseButton?.text = "Compre por $discountPriceString"
        }
    }

    /**
     * The cover loads the portrait URL and hides its shimmer on success or error; errors are also
     * reported along with the current user id. The background loads only when landscape URLs exist
     * and starts at index 0. Otherwise it keeps whatever image and shimmer it had.
     */
    private fun reloadImages(){
        val mediaDetailViewModel = this.mediaDetailViewModel

        this.coverImageView?.let {
            it.loadUrl(
                itemView.context,
                mediaDetailViewModel?.portraitImageURL,
                placeholderId = this.verticalPlaceholderImageId,
                onError = fun(e: Exception){
                    e.registerCrashlytics(e.message, OTTVS.currentUserId)
                    coverShimmerFrameLayout?.hideShimmer()
                },
                onSuccess = {
                    coverShimmerFrameLayout?.hideShimmer()
                })
        }

        this.backgroundImageView?.let backgroundImageView@{
            if (this.mediaDetailViewModel?.landscapeImageURLs != null) this.fetchImage(0, this.mediaDetailViewModel!!)
        }
    }
    /**
     * Loads the landscape URL at currentIndex with a blur transform; an index past the list's end
     * passes a null URL to loadUrl. Failure is handed to fetchImageCallback with the index, model
     * and this holder. The method is internal so that callback can call it again. The model is a
     * parameter so a late call can be matched against the bound one.
     */
    internal fun fetchImage(currentIndex: Int, mediaDetailViewModel: MediaDetailViewModel){
        val currentURL = mediaDetailViewModel.landscapeImageURLs?.getOrNull(currentIndex)

        // Skip when the holder has since been bound to another media
        if(this.mediaDetailViewModel == null || (mediaDetailViewModel.id != this.mediaDetailViewModel!!.id)) return

        this.backgroundImageView?.loadUrl(
            itemView.context,
            currentURL,
            transformation = BlurTransform(context),
            placeholderId = this.horizontalPlaceholderImageId,
            onError = fetchImageCallback(
                currentIndex,
                mediaDetailViewModel,
                this
            ),
            onSuccess = {
                backgroundShimmerFrameLayout?.hideShimmer()
            })

    }

    /**
     * Rating values sent through SetUserRatingCall and compared with getUserRating's result; -1
     * from getUserRating matches none of them.
     */
    companion object {
        const val LIKE = 5
        const val DISLIKE = 2
        const val NO_RATING = 0
    }
}
