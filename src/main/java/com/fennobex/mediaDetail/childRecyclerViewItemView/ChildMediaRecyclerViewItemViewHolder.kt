/*
 * Binds one media item to a recycler row: assigning mediaDetailViewModel refills the title,
 * description, watched progress, thumbnail and download button state. setupView, called from the
 * constructor, wires share, download and row taps that either forward to the delegate or drive
 * EncriptaDownloader. When a download button exists, it also sets up a main-thread handler that
 * re-reads download state while the row is attached. A download tap plays, cancels or starts a
 * download, depending on the same state that sets the button's status.
 */
package com.fennobex.mediaDetail.childRecyclerViewItemView

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.encriptaDownloader.EncriptaDownloaderMedia
import com.fennobex.encriptaDownloader.LicenseVault
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel
import com.fennobex.mediaDetail.MediaDetailWorker
import com.fennobex.misc.DownloadButton
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.widevine.Widevine
import com.facebook.shimmer.ShimmerFrameLayout

open class ChildMediaRecyclerViewItemViewHolder(
    constraintLayout: ConstraintLayout,
    val context: Context,
    val delegate: ChildMediaRecyclerViewItemViewDelegate?
) : RecyclerView.ViewHolder(constraintLayout) {
    // MARK: - Variables
    open var placeholderImageId = 0
    /**
     * Every use of these view fields goes through a null-safe call, so a layout without one of
     * them just skips that part.
     */
    open var mediaProgressBar: ProgressBar? = null
    open var thumbImageView: ImageView? = null
    open var titleTxt: TextView? = null
    open var descriptionTextView: TextView? = null
    open var shareButton: ImageButton? = null
    open var shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Created only when setupView finds a download button; otherwise it stays null and the
     * periodic refresh never runs.
     */
    var handler: Handler? = null
    open var downloadButton: DownloadButton? = null
    var seasonName: String? = null

    /**
     * Every assignment reruns reload, even of the same value; assigning null clears the texts and
     * zeroes progress but leaves the old image and button state.
     */
    var mediaDetailViewModel: MediaDetailViewModel? = null
        set(value) {
            field = value
            reload()
        }



    /**
     * setupView runs during construction, so only view fields already non-null at that point get
     * listeners or the refresh handler.
     */
    init {
        setupView(constraintLayout)
    }

    // MARK: - Methods
    open fun setupView(view: ViewGroup) {
        shimmerFrameLayout?.showShimmer(true)
        
        if (downloadButton != null) {
            // Refreshes the download state every 5 seconds while the row is on screen
            handler = Handler(Looper.getMainLooper())
            // The runnable reposts itself, so the download state is re-read every 5000 ms after
            // the first delay; it starts when the row is attached and ends when it is detached.
            val refresh = object : Runnable {
                override fun run() {
                    reloadDownloadButton()
                    handler?.postDelayed(this, 5000)
                }
            }
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) { handler?.postDelayed(refresh, 5000) }
                override fun onViewDetachedFromWindow(v: View) { handler?.removeCallbacks(refresh) }
            })
        }
        shareButton?.setOnClickListener {
            mediaDetailViewModel?.let { mediaDetailViewModel ->
                val uniqueName = mediaDetailViewModel.uniqueName ?: return@setOnClickListener
                delegate?.shareOnAny("episodios/" + uniqueName)
            }
        }
        // Does nothing without a bound model or a current user id, not even refreshing the button.
        downloadButton?.setOnClickListener {
            this.mediaDetailViewModel?.let { mediaDetailViewModel ->
                OTTVS.currentUserId?.let { userId ->
                    val download = EncriptaDownloader.default?.downloadForMediaId(mediaDetailViewModel.id)
                    if (download != null) {
                        delegate?.playOffline(mediaDetailViewModel)
                    }
                    else {
                        val progress = EncriptaDownloader.default?.progressForMediaId(mediaDetailViewModel.id)
                        // -1.0 is taken as no download in progress, so the tap starts one; any
                        // other value, including null when there is no downloader, goes to cancel
                        // instead.
                        if (progress == -1.0) {
                            val mediaDetailInteractor = MediaDetailWorker()
                            // Both callback results are ignored; the download steps run whenever
                            // the callback fires, on the main thread, for the media tapped (the row
                            // may show another one by then).
                            mediaDetailInteractor.fetchEntitle(mediaDetailViewModel.id, userId) { _, _ ->
                                Handler(Looper.getMainLooper()).post {
                                    // These values are read when the posted block runs, not at tap
                                    // time; each forced unwrap throws if the stream URL, user id,
                                    // title, description or portrait URL is null by then.
                                    val mediaUri = Uri.parse(mediaDetailViewModel.dashStreamingURL!!)
                                    val userId = OTTVS.currentUserId!!
                                    val deviceId = DeviceIdentityManager.default().identifier(context)
                                    val encriptaCrypto = EncriptaCrypto()
                                    val encryptedUserId = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(userId.toString()))!!
                                    val encryptedDeviceId = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(deviceId))!!
                                    // User and device ids are each encrypted and hex-encoded, then
                                    // filled into the license base URL in that order.
                                    val licenseUri = Uri.parse(java.lang.String.format(Widevine.environment.baseURL, encryptedUserId, encryptedDeviceId))
                                    // The license is requested before the media download is
                                    // queued.
                                    LicenseVault.default.downloadLicenseFor(mediaUri, licenseUri, context)
                                    val media = EncriptaDownloaderMedia(mediaDetailViewModel.id, mediaDetailViewModel.title!!, mediaDetailViewModel.description!!, mediaDetailViewModel.portraitImageURL!!)
                                    EncriptaDownloader.default?.download(media, mediaUri, Uri.parse(mediaDetailViewModel.portraitImageURL))
                                }
                            }
                        } else {
                            EncriptaDownloader.default?.cancelDownloadForMediaId(mediaDetailViewModel.id)
                        }
                    }
                    // Runs straight after the tap, before the posted block starts the download, so
                    // a newly started download can still show status 0 until the next refresh.
                    reloadDownloadButton()
                }
            }
        }
        // Tapping the row plays only for a signed-in user; otherwise it asks the delegate for
        // sign-up.
        itemView.setOnClickListener {
            mediaDetailViewModel?.let { mediaDetailViewModel ->
                if (OTTVS.currentUser == null) {
                    delegate?.requireSignUp()
                } else {
                    delegate?.play(mediaDetailViewModel)
                }
            }
        }
    }

    private fun reload() {
        titleTxt?.text = mediaDetailViewModel?.title
        descriptionTextView?.text = mediaDetailViewModel?.description
        // percentageSeen is a fraction: 0.42 gives progress 42, and a missing value gives 0.
        mediaProgressBar?.progress = ((mediaDetailViewModel?.percentageSeen ?: 0.0) * 100).toInt()

        reloadImages()
        reloadDownloadButton()
    }

    private fun fetchImage(holder: ChildMediaRecyclerViewItemViewHolder, index: Int, mediaDetailViewModel: MediaDetailViewModel) {
        // Skips the load if the row now shows a different media id, so a recycled row never gets a
        // stale image; the check repeats on every retry.
        holder.mediaDetailViewModel?.let { target ->
            if (mediaDetailViewModel.id == target.id) {
                val currentImageURL = mediaDetailViewModel.landscapeImageURLs?.getOrNull(index)
                holder.thumbImageView?.loadUrl(holder.context,  currentImageURL, holder.placeholderImageId, onError = {
                    it.registerCrashlytics(it.message, OTTVS.currentUserId)
                    if (index + 1 < (mediaDetailViewModel.landscapeImageURLs?.size ?: 0)) {
                        fetchImage(holder, index + 1, mediaDetailViewModel)
                    } else {
                        holder.shimmerFrameLayout?.hideShimmer()
                    }
                }, onSuccess = {
                    holder.shimmerFrameLayout?.hideShimmer()
                })
            }
        }
    }

    private fun reloadImages() {
        // Runs only when the URL list is non-null; an empty list makes fetchImage pass a null URL
        // to loadUrl.
        mediaDetailViewModel?.landscapeImageURLs?.let {
            fetchImage(this, 0, mediaDetailViewModel!!)
        }
    }
    
    private fun reloadDownloadButton() {
        // Needs both a model and a button, since status comes from the model's id.
        mediaDetailViewModel ?: return
        downloadButton ?: return

        val download = EncriptaDownloader.default?.downloadForMediaId(mediaDetailViewModel!!.id)
        if (download != null) {
            downloadButton?.status = 2
        }
        else {
            val progress = EncriptaDownloader.default?.progressForMediaId(mediaDetailViewModel!!.id)
            // Status is 2 for a finished download, 1 while progress is anything but -1.0 (0.3
            // gives 1, and so does a null progress), and 0 for -1.0.
            downloadButton?.status = if (progress != -1.0) { 1 } else { 0 }

        }
    }
}
