/*
 * Exercises the media detail screen under Robolectric, against the backend from
 * BackendTestSupport, on a 3000dp-tall phone layout so the detail list binds many rows at once.
 * Tests open a detail through the host's CoreCoordinator.showMediaDetail, or by tapping home and
 * related rows. They then poll with a local waitFor that lays the window out before every check,
 * because RecyclerView holders exist only once laid out. Lookups go through lambdas and extension
 * properties that find the shown fragment and its holders again on each use, since rebinding
 * replaces them. The checks cover the header's texts, player starts and their extras, the screens
 * that buttons open, episode paging, marks and ratings read back, downloads, and the main-thread
 * tasks left once the detail closes.
 */
package br.com.fennobex.looke.modules.mediaDetail

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.modules.horizontalList.AppHorizontalListFragment
import br.com.fennobex.looke.modules.pendingTasks
import br.com.fennobex.looke.modules.player.moviePlayer.AppMoviePlayerActivity
import br.com.fennobex.looke.modules.purchaseItemFragment.AppPurchaseItemFragment
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.signUp.SignUpFragment
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansFragment
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewHolder
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewHolder
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewHolder
import com.fennobex.mediaDetail.mediaTraitRecyclerViewItem.MediaTraitRecyclerViewAdapter
import com.fennobex.ottvs.call.getRating.GetUserRatingCall
import com.fennobex.ottvs.service.RemoteService
import com.fennobex.player.moviePlayer.MoviePlayerViewModel.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendTestSupport
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MediaDetailTest : BackendTestSupport() {

    /**
     * Measures the decor view at exactly its current size and lays it out from the origin. Only
     * then do RecyclerViews create and place holders; findViewHolderForAdapterPosition gives null
     * for rows not laid out.
     */
    private fun AppCompatActivity.layOut() {
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
    }

    /** Lets the app run (network in real time, the screen's clock in steps) until [condition]. */
    private fun AppCompatActivity.waitFor(condition: () -> Boolean) {
        // A ten-second budget in wall time, half that of the shared waitFor. The final assert
        // fails the test if the condition never held.
        val deadline = System.currentTimeMillis() + 10_000
        // Laid out once before the first check, so a condition that already holds sees bound
        // holders.
        layOut()
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Each round moves the main looper's clock 100 ms forward, then sleeps 20 ms so that
            // network threads running in real time can post their results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            layOut()
        }
        assertTrue(condition())
    }

    /**
     * The fragment now in the host's container, which changes as details and other screens are
     * pushed or popped.
     */
    private fun AppCompatActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)
    private val AppCompatActivity.list get() = (shown() as AppMediaDetailFragment).recyclerView!!
    /**
     * Positions not laid out give null and are dropped, so indices here count laid-out rows, not
     * adapter positions.
     */
    private fun RecyclerView.holders() = (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it) }
    /**
     * The first laid-out holder, taken as the header. It is null while unbound, or while it is
     * scrolled away or a different holder type sits first.
     */
    private val AppCompatActivity.header get() = list.holders().firstOrNull() as? MediaDetailHeaderRecyclerViewItemViewHolder
    /**
     * Titles come from the adapter's children rather than the rows, so they count every loaded
     * episode, even those whose rows are off screen.
     */
    private val AppCompatActivity.episodes get() = (shown() as AppMediaDetailFragment).mediaDetailAdapter!!.children.map { it.title }

    /** The detail of [mediaId] as the host opens it, once its header shows the media. */
    private fun AppCompatActivity.openDetail(mediaId: Int, title: String): MediaDetailHeaderRecyclerViewItemViewHolder {
        (this as CoreCoordinator).showMediaDetail(mediaId, title)
        waitFor { header?.titleTxt?.text == title }
        // The holder as it is now. A later rebind can swap it, which is why some tests read
        // main.header again.
        return header!!
    }

    private fun phone() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun AppCompatActivity.startedPlayer(): Intent {
        // Takes one recorded start off Robolectric's list and requires it to be the movie player.
        val started = shadowOf(this).nextStartedActivity
        assertEquals(AppMoviePlayerActivity::class.java.name, started.component?.className)
        return started
    }

    @Test
    fun aTapOnAHomeFilmShowsItsDetailRelatedMediaAndShare() {
        signInSubscriber()
        val main = phone()
        // Home's first row is a media list. Its first item's holder appears only once both the
        // outer and the inner lists are laid out.
        val home = { main.shown()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).holders().firstOrNull() as? MediaListRecyclerViewItemViewHolder }
        main.waitFor { home()?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        home()!!.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        main.waitFor { main.header?.titleTxt?.text == "O Farol" }

        val header = main.header!!
        val traits = { header.traitsRecyclerView!!.holders().map { (it as MediaTraitRecyclerViewAdapter.TraitViewHolder).traitTxt.text.toString() } }
        // The traits arrive after the header does, so the test waits for all three before reading
        // them.
        main.waitFor { traits().size == 3 }
        assertEquals(listOf("Áudio: pt", "Legendas: Português", "Legendas: English"), traits())
        // Synopsis, cast and direction are joined with blank lines, and the text ends in a
        // newline.
        assertEquals("Sinopse de O Farol.\n\nElenco: Ana Prado\n\nDireção: Rui Costa\n", header.descriptionTextView!!.text.toString())
        // Four fields joined with " | ".
        assertEquals("2020 | Brasil | 100 min | Distribuidora Sul", header.detailTextView!!.text.toString())

        header.shareButton!!.performClick()
        // Share starts a chooser whose EXTRA_INTENT holds the actual send intent, so the text is
        // read from that inner intent.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Olha o que encontrei no Looke: https://looke.example/detalhes/101", shared.getStringExtra(Intent.EXTRA_TEXT))

        // The related media are the last laid-out row; on the tall screen that row fits without
        // scrolling.
        val related = { main.list.holders().last() as? MediaListRecyclerViewItemViewHolder }
        main.waitFor { related()?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Relacionados", related()!!.titleTxt!!.text.toString())
        related()!!.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a related item replaces the detail with that item's own detail.
        main.waitFor { main.header?.titleTxt?.text == "Noite em Lisboa" }
    }

    @Test
    fun playAndTrailerOpenThePlayerOnTheMedia() {
        signInSubscriber()
        val main = phone()
        val header = main.openDetail(101, "O Farol")
        // a subscriber's plan includes the film: the subscribe button plays it
        assertEquals("Assistir", header.subscribeButton!!.text.toString())
        header.subscribeButton!!.performClick()
        // A plain play carries no source extra, while the trailer start below carries
        // Source.TRAILER.
        assertFalse(main.startedPlayer().hasExtra("source"))
        assertEquals(101, MainActivity.mediaNumber)

        // mediaNumber is reset so that the trailer tap has to set it to 101 again by itself.
        MainActivity.mediaNumber = 0
        header.trailerImageView!!.performClick()
        assertEquals(Source.TRAILER, main.startedPlayer().getSerializableExtra("source"))
        assertEquals(101, MainActivity.mediaNumber)
    }

    @Test
    fun withoutAPlanRentBuyAndSubscribeOpenTheirScreens() {
        signInNonSubscriber()
        val main = phone()
        val header = main.openDetail(101, "O Farol")
        // The price follows R$ with a no-break space (U+00A0), not a plain space.
        assertEquals("Alugue por R$\u00a09,90", header.rentButton!!.text.toString())
        assertEquals("Compre por R$\u00a029,90", header.purchaseButton!!.text.toString())
        assertEquals("Assinante vê de graça!", header.rentalDiscountDescriptionTxt!!.text.toString())

        assertEquals("Assine agora", header.subscribeButton!!.text.toString())

        /** The screen a header button opens; back returns to the detail. */
        fun open(button: (MediaDetailHeaderRecyclerViewItemViewHolder) -> View): Fragment? {
            // The header is read again on each call because going back rebinds the list; the view
            // model must be present before the button is tapped.
            main.waitFor { main.header?.mediaDetailViewModel != null }
            button(main.header!!).performClick()
            // The opened fragment is captured before back pops it, which leaves the detail shown
            // for the next button.
            val screen = main.shown()
            main.onBackPressedDispatcher.onBackPressed()
            return screen
        }
        // Rent and purchase open the same purchase fragment, told apart by transactionType 1 and
        // 2. Subscribe opens the plan list with planTier 1.
        assertEquals(1, (open { it.rentButton!! } as AppPurchaseItemFragment).requireArguments().getInt("transactionType"))
        assertEquals(2, (open { it.purchaseButton!! } as AppPurchaseItemFragment).requireArguments().getInt("transactionType"))
        assertEquals(1, (open { it.subscribeButton!! } as MatchingSubscriptionPlansFragment).requireArguments().getInt("planTier"))
        // All three back presses returned to the detail.
        assertTrue(main.shown() is AppMediaDetailFragment)
    }

    @Test
    fun signedOutRentOpensTheSignUp() {
        val main = phone()
        main.onBackPressedDispatcher.onBackPressed()
        main.openDetail(101, "O Farol").rentButton!!.performClick()
        // Nobody is signed in here, so rent leads to the sign-up screen rather than the purchase
        // fragment.
        assertTrue(main.shown() is SignUpFragment)
    }

    @Test
    fun aSeriesShowsItsSeasonsPagesItsEpisodesAndASeasonChangeRestartsThePaging() {
        signInSubscriber()
        val main = phone()
        main.openDetail(200, "Mar Aberto")
        // Season 1 arrives as three episodes in one load.
        main.waitFor { main.episodes.size == 3 }
        // Row 1, just under the header, is the season selector; row 2 is the first episode.
        val tabs = (main.list.holders()[1] as SeasonSelectorRecyclerViewItemViewHolder).tabLayout!!
        assertEquals(listOf("Mar Aberto - Temporada 1", "Mar Aberto - Temporada 2"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Mar Aberto T1E1", "Mar Aberto T1E2", "Mar Aberto T1E3"), main.episodes)
        assertEquals("Mar Aberto T1E1", (main.list.holders()[2] as ChildMediaRecyclerViewItemViewHolder).titleTxt!!.text.toString())

        // the second season: a first page of 50 episodes, and the rest once the list reaches its end
        tabs.getTabAt(1)!!.select()
        // (the page's arrival may already lay the list out to its end and ask for the next one)
        main.waitFor { main.episodes.size >= 50 }
        // Only the first 50 are compared, because the next page may already have been appended.
        assertEquals((1..50).map { "Mar Aberto T2E$it" }, main.episodes.take(50))
        // Bringing the last row into view asks for the next page; the season holds 52 episodes, so
        // two more arrive.
        main.list.scrollToPosition(main.list.adapter!!.itemCount - 1)
        main.waitFor { main.episodes.size == 52 }
        assertEquals((1..52).map { "Mar Aberto T2E$it" }, main.episodes)

        // Back to the top, so the selector row is laid out again before its tab is used.
        main.list.scrollToPosition(0)
        main.waitFor { main.list.holders().size > 1 }
        (main.list.holders()[1] as SeasonSelectorRecyclerViewItemViewHolder).tabLayout!!.getTabAt(0)!!.select()
        // Selecting season 1 replaces the episodes instead of appending, so exactly three are
        // left.
        main.waitFor { main.episodes.firstOrNull() == "Mar Aberto T1E1" }
        assertEquals(listOf("Mar Aberto T1E1", "Mar Aberto T1E2", "Mar Aberto T1E3"), main.episodes)
    }

    @Test
    fun watchLaterAndFavouriteStayToggledWhenTheDetailIsOpenedAgain() {
        signInSubscriber()
        val main = phone()
        // In round one the taps add both marks, and in round two they remove them. Each round
        // reopens the detail to check that the mark held.
        for (added in listOf(true, false)) {
            val header = main.openDetail(101, "O Farol")
            header.addToWatchLaterButton!!.performClick()
            main.waitFor { header.mediaDetailViewModel!!.isInWatchLater == added }
            header.addToFavoritesButton!!.performClick()
            main.waitFor { header.mediaDetailViewModel!!.isInFavorites == added }
            main.onBackPressedDispatcher.onBackPressed()

            val again = main.openDetail(101, "O Farol").mediaDetailViewModel!!
            assertEquals(added, again.isInWatchLater)
            assertEquals(added, again.isInFavorites)
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun likeThenDislikeIsSentAndReadBack() {
        signInSubscriber()
        val main = phone()
        // Like must be stored as rating 5 and dislike as 2, for user 1 and media 101.
        for ((thumb, rating) in listOf(R.id.like to 5, R.id.dislike to 2)) {
            main.openDetail(101, "O Farol").itemView.findViewById<View>(thumb).performClick()
            // Polls the server directly rather than the screen, so the check proves the rating was
            // stored.
            main.waitFor { RemoteService().execute(GetUserRatingCall(1, 101)).blockingFirst().getUserRatingResult?.rating == rating }
            main.onBackPressedDispatcher.onBackPressed()
            val header = main.openDetail(101, "O Farol")
            // Waits for either thumb to show as selected, then requires it to be exactly the one
            // tapped.
            main.waitFor { header.like!!.isSelected || header.dislike!!.isSelected }
            assertEquals(thumb == R.id.like, header.like!!.isSelected)
            assertEquals(thumb == R.id.dislike, header.dislike!!.isSelected)
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun aKidsProfileIsStoppedAtTheAgeGateOfAnAdultTitleOnPhoneAndTv() {
        signInSubscriber(profileIndex = 1)
        // The same steps run on the phone host and on the TV host.
        for (host in listOf(phone(), Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get())) {
            (host as CoreCoordinator).showMediaDetail(101, "O Farol")
            // For the profile at index 1, opening 101 lands on a horizontal list instead of the
            // detail, and leaves the back stack empty; 103 still opens its detail.
            host.waitFor { host.shown() is AppHorizontalListFragment }
            assertEquals(0, host.supportFragmentManager.backStackEntryCount)
            host.openDetail(103, "A Turma da Floresta")
            assertTrue(host.shown() is AppMediaDetailFragment)
        }
    }

    @Test
    fun anEpisodeRowDownloadsTheEpisodeAndThenPlaysItOffline() {
        signInSubscriber()
        val main = phone()
        main.openDetail(200, "Mar Aberto")
        main.waitFor { main.episodes.size == 3 }
        // The first episode row, which the checks below show to be episode 211.
        val row = main.list.holders()[2] as ChildMediaRecyclerViewItemViewHolder
        val downloader = EncriptaDownloader.default!!
        row.downloadButton!!.performClick()
        // the row shows another episode before the entitlement answers: the one tapped downloads
        val tapped = row.mediaDetailViewModel
        row.mediaDetailViewModel = (main.shown() as AppMediaDetailFragment).mediaDetailAdapter!!.children[1]
        main.waitFor { downloader.ongoingDownloadForMediaId(211) != null }
        assertEquals(null, downloader.ongoingDownloadForMediaId(212))
        // The row is bound back to 211 so its button reports that download's status.
        row.mediaDetailViewModel = tapped
        // The button is at status 1 while the download is under way, and at status 2 below once
        // downloadForMediaId returns it.
        main.waitFor { row.downloadButton!!.status == 1 }

        // it completes once the network proves to reach the internet
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Changing the shadow capabilities notifies no one, so each registered callback is called
        // by hand with the changed capabilities.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        main.waitFor { downloader.downloadForMediaId(211) != null && row.downloadButton!!.status == 2 }
        // A tap on the finished download starts the player with Source.OFFLINE.
        row.downloadButton!!.performClick()
        assertEquals(Source.OFFLINE, main.startedPlayer().getSerializableExtra("source"))
        assertEquals(211, MainActivity.mediaNumber)

        downloader.cancelDownloadForMediaId(211)
        main.waitFor { downloader.downloadForMediaId(211) == null }

        // closed, the detail's header and rows stop following the downloads
        main.onBackPressedDispatcher.onBackPressed()
        // Waits until the detail is gone and the row's view has left the window.
        main.waitFor { main.shown() !is AppMediaDetailFragment && !row.itemView.isAttachedToWindow }
        val tasks = pendingTasks()
        // The main looper's queue is dumped with each task's callback class. No task from the
        // header or episode-row holders may remain, and the dump is the failure message.
        assertFalse(tasks, listOf("MediaDetailHeaderRecyclerViewItemViewHolder", "ChildMediaRecyclerViewItemViewHolder").any { it in tasks })
    }

    @Test
    fun aFilmWithoutLandscapeImagesShowsItsHeaderAndRow() {
        signInSubscriber()
        val main = phone()
        val film = main.openDetail(1101, "Clássico 1").mediaDetailViewModel!!
        // Media 1101 has an empty list of landscape images.
        assertEquals(emptyList<String>(), film.landscapeImageURLs)
        main.onBackPressedDispatcher.onBackPressed()
        main.openDetail(200, "Mar Aberto")
        main.waitFor { main.episodes.size == 3 }
        val row = main.list.holders()[2] as ChildMediaRecyclerViewItemViewHolder
        // Binding that film's model to an episode row checks that the row also shows a film with
        // no landscape images.
        row.mediaDetailViewModel = film
        main.waitFor { row.titleTxt!!.text.toString() == "Clássico 1" }
    }
}
