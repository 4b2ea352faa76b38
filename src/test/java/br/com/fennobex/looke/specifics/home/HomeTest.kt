/*
 * Tests the home screens and the lists reached from them: the phone home after a profile is
 * chosen, the kids home, the signed-out home, a section's see-all grid, related media, the bottom
 * bar, history, error delivery from two view models, and the TV menu. A tall window plus explicit
 * layout passes keeps every home row laid out at once. This lets rows() read each row's view
 * holder; it returns null until every row's adapter has items, so waitForRows polls until the home
 * is loaded. grid does the same for vertical lists, waiting for an exact holder count. The backend
 * comes from BackendTestSupport, and some tests seed it or stop it directly.
 */
package br.com.fennobex.looke.specifics.home

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.modules.horizontalList.AppHorizontalListFragment
import br.com.fennobex.looke.modules.horizontalListNoUser.AppHorizontalListNoUserFragment
import br.com.fennobex.looke.modules.verticalMediaListFragment.AppVerticalMediaListFragment
import br.com.fennobex.looke.specifics.accountMenu.AccountMenuFragment
import br.com.fennobex.looke.specifics.historyList.HistoryListFragment
import br.com.fennobex.looke.specifics.idle
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.more.MoreFragment
import br.com.fennobex.looke.specifics.myLists.MyListsFragment
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionActivity
import br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.LeanbackProfileSelectionActivity
import br.com.fennobex.looke.specifics.searchFragment.SearchFragment
import br.com.fennobex.looke.specifics.waitFor
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemViewModel
import com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem.ChannelLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.setBest.SetBestCall
import com.fennobex.ottvs.call.setWish.SetWishCall
import com.fennobex.ottvs.service.RemoteService
import com.fennobex.verticalMediaList.VerticalMediaListFragmentViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendTestSupport

/**
 * The 3000 dp height leaves room for every home row, so a view holder exists for each position at
 * the same time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class HomeTest : BackendTestSupport() {

    /** A layout pass of the whole window at its size (the screen is tall enough for every row of the home). */
    private fun Activity.layOut() {
        // Measures the decor view at its current size, lays it out and fires the global-layout
        // listeners, so a RecyclerView that just got items creates its holders without a real
        // frame.
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        root.viewTreeObserver.dispatchOnGlobalLayout()
    }

    /**
     * Shadows the file-level waitFor: after each idle and sleep it lays the window out again, so
     * holders appear as data arrives.
     */
    private fun Activity.waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        layOut()
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            layOut()
        }
        assertTrue(condition())
    }

    private fun Activity.shown(): Fragment? = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Only positions that currently have a laid-out holder; a missing adapter counts as zero
     * items.
     */
    private fun RecyclerView.holders() = (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it) }

    /** Each row of the home as "kind title: its items", once every row has its items. */
    private fun Activity.rows(): List<String>? {
        // Each known holder type becomes a line such as "banner: O Farol, Cidade Cinza"; any other
        // holder gives just its class name.
        val rows = shown()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.holders()?.map { holder ->
            when (holder) {
                is MediaListRecyclerViewItemViewHolder -> "media ${holder.titleTxt?.text}: " + holder.mediaListAdapter!!.mediaViewModels.joinToString { it.name!! }
                is MediaLandscapeListRecyclerViewItemViewHolder -> "landscape ${holder.titleTxt?.text}: " + holder.mediaLandscapeListAdapter!!.mediaViewModels.joinToString { it.name!! }
                is BannerListRecyclerViewItemViewHolder -> "banner: " + holder.bannerListAdapter!!.bannerViewModels.joinToString { it.title!! }
                is ChannelListRecyclerViewItemViewHolder -> "channel ${holder.titleTxt?.text}: " + holder.channelListAdapter!!.channelViewModels.joinToString { it.name }
                is ChannelLandscapeListRecyclerViewItemViewHolder -> "channel landscape ${holder.titleTxt?.text}: " + holder.channelLandscapeListAdapter!!.channelViewModels.joinToString { it.name }
                else -> holder.javaClass.simpleName
            }
        }
        // null while the list is missing or empty, or while any row still ends with ": " because
        // its adapter has no items yet; a row with an unknown holder counts as loaded.
        return rows?.takeIf { it.isNotEmpty() && it.none { row -> row.endsWith(": ") } }
    }

    private fun Activity.waitForRows(): List<String> {
        // Polls until rows() is non-null, then reads it once more to return it.
        waitFor { rows() != null }
        return rows()!!
    }

    /** The grid's media names, once it has [count]. */
    private fun Activity.grid(fragment: Fragment?, count: Int): List<String> {
        // A lambda, so the RecyclerView is looked up on every call rather than once.
        val list = { fragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // Waits for an exact holder count; 0 is a valid target, as the cleared search below uses.
        waitFor { list().holders().size == count }
        // Takes every holder to be a MediaRecyclerViewItemViewHolder; any other type throws.
        return list().holders().map { (it as MediaRecyclerViewItemViewHolder).mediaViewModel!!.name!! }
    }

    /**
     * "Clássico 1" to "Clássico 26" joined by ", ", which is the expected content of the last home
     * row and of its see-all grid.
     */
    private val classics = (1..26).joinToString { "Clássico $it" }

    @Test
    fun afterChoosingAProfileTheHomeShowsARowOfEachTypeAndAKidsProfileOnlyKidsSections() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The test starts signed out, so it signs in through the carrier selector and the sign-in
        // form.
        main.findViewById<View>(R.id.cardViewTim).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<EditText>(R.id.phoneNumberTil).setText("11987654321")
        main.findViewById<EditText>(R.id.passwordEditText).setText("senha123")
        main.findViewById<View>(R.id.signinBtn).performClick()
        // Sign-in ends by starting profile selection for a result; that activity is then built
        // from the same intent.
        main.waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val selection = Robolectric.buildActivity(ProfileSelectionActivity::class.java, started).setup().get()
        val profiles = selection.findViewById<RecyclerView>(R.id.recyclerView)
        selection.waitFor { profiles.findViewHolderForAdapterPosition(0) != null }
        profiles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The result handed back is RESULT_CANCELED with no data; the home check below comes after
        // it.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null)

        // Ten rows, one per holder line format, with Clássicos holding all 26 items.
        assertEquals(listOf(
            "media Filmes: O Farol, Noite em Lisboa, Cidade Cinza, Sombra do Norte",
            "landscape Séries: Mar Aberto",
            "landscape Continue assistindo: O Farol, Mar Aberto T1E2",
            "banner: O Farol, Cidade Cinza",
            "channel Canais: Canal Notícias, Canal Esportes",
            "media Infantil: A Turma da Floresta, Pequenos Exploradores",
            "banner: A Turma da Floresta",
            "landscape Top 10: O Farol, Cidade Cinza, Sombra do Norte, Noite em Lisboa",
            "channel landscape Canais em destaque: Canal Kids",
            "media Clássicos: $classics"
        ), main.waitForRows())

        // Switching to profile index 1 and calling showHome again reloads the home, which then
        // shows only the two kids sections.
        OTTVS.currentProfile = OTTVS.profiles!![1]
        main.showHome()
        assertEquals(listOf("media Infantil: A Turma da Floresta, Pequenos Exploradores", "banner: A Turma da Floresta"), main.waitForRows())
    }

    @Test
    fun signedOutHomeIsBehindTheCarrierSelectorAndLeavesOutEmptyRows() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Back from the carrier selector shows the home for a signed-out user.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.shown() is AppHorizontalListNoUserFragment)
        // Only the part before ":" is compared, so this checks which sections appear: nine, one
        // fewer than the signed-in home, with Continue assistindo left out.
        assertEquals(listOf("media Filmes", "landscape Séries", "banner", "channel Canais", "media Infantil", "banner",
            "landscape Top 10", "channel landscape Canais em destaque", "media Clássicos"), main.waitForRows().map { it.substringBefore(":") })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomNavigation).visibility)
    }

    @Test
    fun seeAllOfASectionPagesToTheSecondPageAndRelatedMediaAreListed() {
        signInSubscriber()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.waitForRows()
        val home = main.shown()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (home.holders().last() as MediaListRecyclerViewItemViewHolder).titleTxt!!.performClick()
        main.waitFor { main.findViewById<TextView>(R.id.textTitle).text == "Clássicos" }
        // The grid must reach all 26 holders before its names are compared.
        assertEquals(classics, main.grid(main.shown(), 26).joinToString())

        // Opens the related-media list for media 101 directly, with source 1.
        main.showFragment(AppVerticalMediaListFragment.newInstance(bundleOf("source" to 1, "mediaId" to 101)))
        assertEquals(listOf("Noite em Lisboa", "Sombra do Norte", "Mar Aberto"), main.grid(main.shown(), 3))
    }

    @Test
    fun bottomBarSwitchesToSearchAndMyListsAndBackHome() {
        signInSubscriber()
        // Adds media 101 to the wish list and 104 to the favourites through the remote calls,
        // blocking until each completes, so My Lists has one item per row.
        RemoteService().execute(SetWishCall(1, 11, 101, true)).blockingFirst()
        RemoteService().execute(SetBestCall(1, 11, 104, true)).blockingFirst()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)

        bar.selectedItemId = R.id.search_bottom_bar_item
        val search = main.shown() as SearchFragment
        // Waits for 5 holders in the search screen's own list before typing into the results
        // fragment.
        main.waitFor { search.requireView().findViewById<RecyclerView>(R.id.recyclerView).holders().size == 5 }
        val results = search.childFragmentManager.findFragmentById(R.id.verticalMediaListContainer)
        val field = results!!.requireView().findViewById<EditText>(R.id.editText)
        field.setText("farol")
        // The query narrows the results to one item; clearing it leaves zero.
        assertEquals(listOf("O Farol"), main.grid(results, 1))
        field.setText("")
        assertEquals(emptyList<String>(), main.grid(results, 0))
        assertEquals(View.VISIBLE, bar.visibility)

        bar.selectedItemId = R.id.my_movies_bottom_bar_item
        assertTrue(main.shown() is MyListsFragment)
        assertEquals(listOf("media Assistir mais tarde: O Farol", "media Favoritos: Cidade Cinza"), main.waitForRows())

        bar.selectedItemId = R.id.more_bottom_bar_item
        assertTrue(main.shown() is MoreFragment)
        bar.selectedItemId = R.id.home_bottom_bar_item
        assertTrue(main.shown() is AppHorizontalListFragment)
    }

    @Test
    fun historyListsWhatTheUserRentedOrBought() {
        signInSubscriber()
        // an order whose media has left the catalogue is skipped
        backend.seed.catalogue.getAsJsonArray("orders").add(JsonParser.parseString("""{"UserId": 1, "MediaId": 999, "TransactionType": 1, "Date": "2026-12-02T20:00:00"}"""))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showHistory()
        val list = { (main.shown() as HistoryListFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView).holders() }
        main.waitFor { list().size == 2 }
        assertEquals(listOf("Noite em Lisboa", "Cidade Cinza"), list().map { it.itemView.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals("Histórico", main.findViewById<TextView>(R.id.textTitle).text.toString())
    }

    @Test
    fun failedFetchesReachObserversOnceAndAFailedPageEndsItsLoad() {
        signInSubscriber()
        // With the server stopped, every fetch below fails.
        backend.stop()
        val banners = BannerListRecyclerViewItemViewModel()
        val list = VerticalMediaListFragmentViewModel()
        val seen = mutableListOf<Throwable?>()
        // observeForever records every value emitted, including the null that resets the error.
        banners.error.observeForever { seen += it }
        list.error.observeForever { seen += it }
        list.loadingState.isLoading = true // as the page request of the grid sets it
        banners.fetchBanners(4)
        list.loadFromSection(11, 1, 25)
        list.loadFromRelated(101)
        list.loadFromSearch("farol", 0)
        // Four failed fetches give four non-null errors: one from the banners and three from the
        // list.
        waitFor { seen.count { it != null } == 4 }
        idle()
        // After delivery, each error LiveData is set back to null, so a later observer sees no
        // earlier error.
        assertEquals(listOf(null, null), listOf(banners.error.value, list.error.value))
        // The failed page turned off the loading flag the test had set.
        assertFalse(list.loadingState.isLoading)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun tvMenuSwitchesHomeSearchAndLibrary() {
        signInSubscriber()
        val tv = Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get()
        assertEquals("media Filmes", tv.waitForRows().first().substringBefore(":"))
        // Opens the dialog with MENU each time, then clicks the given button inside it, idling
        // after each step so the fragment transactions commit.
        fun menu(button: Int) {
            tv.onKeyDown(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
            shadowOf(Looper.getMainLooper()).idle()
            (tv.supportFragmentManager.findFragmentByTag("menu") as DialogFragment).requireView().findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        menu(R.id.searchBtn)
        assertTrue(tv.shown() is SearchFragment)
        menu(R.id.libraryBtn)
        assertTrue(tv.shown() is AccountMenuFragment)
        menu(R.id.homeBtn)
        assertTrue(tv.shown() is AppHorizontalListFragment)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun tvStartWithStoredCredentialsSignsInAndGoesToProfileSelection() {
        val crypto = EncriptaCrypto()
        // Credentials are written through an activity that is built but not set up, so they are
        // stored before the next activity is created.
        Robolectric.buildActivity(LeanbackMainActivity::class.java).get().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE).edit()
            .putString("username", crypto.byteArrayToHex(crypto.encrypt("ana@example.com")))
            .putString("password", crypto.byteArrayToHex(crypto.encrypt("senha123"))).commit()
        val tv = Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get()
        // Here the sign-in ends with a started activity, so the wait is on that rather than on a
        // fragment.
        tv.waitFor { shadowOf(tv).peekNextStartedActivity() != null }
        // On TV the profile chooser is the leanback one.
        assertEquals(LeanbackProfileSelectionActivity::class.java.name, shadowOf(tv).nextStartedActivity.component?.className)
        assertEquals(1, OTTVS.currentUserId)
    }
}
