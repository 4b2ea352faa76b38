/*
 * Hosts the phone UI and acts as both the CoreCoordinator and the ToolbarContainer for its
 * fragments. Every screen goes through the companion's showFragment. That method hands the
 * fragment this activity as its toolbar container, commits the transaction and executes it at
 * once. After that, the toolbar title, buttons and bottom bar are set from the fragment's
 * ToolbarFragment fields. A back-stack listener repeats this for whatever fragment is current. The
 * home, the tabs and the profile selection clear the back stack and replace the content. Other
 * screens are stacked on top.
 */
package br.com.fennobex.looke.specifics.mainActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.creditCard.AppCreditCardFragment
import br.com.fennobex.looke.specifics.accountMenu.AccountMenuFragment
import br.com.fennobex.looke.specifics.more.MoreFragment
import br.com.fennobex.looke.modules.giftcode.AppGiftCodeFragment
import br.com.fennobex.looke.modules.horizontalList.AppHorizontalListFragment
import br.com.fennobex.looke.modules.mediaDetail.AppMediaDetailFragment
import br.com.fennobex.looke.modules.horizontalListNoUser.AppHorizontalListNoUserFragment
import br.com.fennobex.looke.specifics.carrierSignIn.CarrierSelectorFragment
import br.com.fennobex.looke.specifics.historyList.HistoryListFragment
import br.com.fennobex.looke.specifics.myLists.MyListsFragment
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionActivity
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.SubscriptionGooglePayViewModel
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.observeGooglePay
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.subscriptionOptions
import com.fennobex.creditCard.CreditCardFragmentDelegate
import br.com.fennobex.looke.specifics.searchFragment.SearchFragment
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.giftCode.GiftCodeFragmentDelegate
import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.horizontalList.HorizontalListFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The phone host: toolbar, content and bottom bar. Signed out it starts at the carrier selector, over the home shown to everyone. */
class MainActivity : AppCompatActivity(), CoreCoordinator, ToolbarContainer {

    /**
     * Scoped to this activity, so subscription purchases and the pending-purchase check share one
     * instance.
     */
    private val subscriptionGooglePayViewModel: SubscriptionGooglePayViewModel by viewModels()
    /**
     * Not saved across recreation, so a new activity instance checks purchases again once.
     */
    private var hasCheckedGooglePurchase = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        observeGooglePay(subscriptionGooglePayViewModel, R.id.container)
        setSupportActionBar(findViewById<Toolbar>(R.id.main_toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // After each stack change the toolbar follows the fragment now in the container. A
        // HorizontalListFragment there gets the home bars on top of its own settings.
        supportFragmentManager.addOnBackStackChangedListener {
            currentFragment()?.let(::updateToolbar)
            if (supportFragmentManager.findFragmentById(R.id.container) is HorizontalListFragment) showHomeBars()
        }
        // showTab's return value tells the bottom bar whether to mark the item as selected.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnItemSelectedListener { item -> showTab(item.itemId) }
        // Only on first creation; after recreation the fragment manager restores the content.
        if (savedInstanceState == null) start(this, R.id.container)
    }

    /** The home: the rows of the signed-in user's profile, or those shown to everyone when signed out. */
    fun showHome() {
        // Empties the whole back stack, so the home below becomes the root and back cannot return
        // to older screens.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Chosen at call time from the current sign-in state.
        val home = if (OTTVS.isLoggedIn()) AppHorizontalListFragment.newInstance() else AppHorizontalListNoUserFragment.newInstance()
        showFragment(this, R.id.container, home, shouldAddToStack = false, animateOnTop = false, isSubFragment = false)
        // Keeps the bottom bar's highlight on home when home is reached by a route other than the
        // tab.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(R.id.home_bottom_bar_item).isChecked = true
        showHomeBars()
    }

    /**
     * Sets the home's toolbar directly rather than through a ToolbarFragment: the app name with no
     * icon, the profile button only when signed in, no right button, and the bottom bar visible.
     */
    private fun showHomeBars() {
        supportActionBar?.show()
        findViewById<TextView>(R.id.textTitle).apply {
            text = getString(R.string.app_name)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        // signed in, the profile's button opens the account menu
        bindButton(findViewById(R.id.leftButton), if (!OTTVS.isLoggedIn()) null else
            ToolbarButton(OTTVS.currentProfile?.profileName, R.drawable.avatar_looke_small) { showFragment(AccountMenuFragment.newInstance()) })
        findViewById<Button>(R.id.rightButton).visibility = View.GONE
        findViewById<View>(R.id.bottomNavigation).visibility = View.VISIBLE
        // once signed in: Google Play purchases the server has not registered yet are sent again
        if (OTTVS.isLoggedIn() && !hasCheckedGooglePurchase) {
            hasCheckedGooglePurchase = true
            subscriptionGooglePayViewModel.checkGooglePurchase(this)
        }
    }

    /** The account menu's subscriptions entry. */
    fun showSubscriptionOptions() = showFragment(subscriptionOptions(), true, true, false)

    /** A plan screen's choice: subscribes to the Google Play product [googleProductId]. */
    fun openInAppPurchase(googleProductId: String) = subscriptionGooglePayViewModel.subscribe(this, googleProductId)

    /** The bottom bar: home, search, my lists and More take the content. */
    private fun showTab(itemId: Int): Boolean {
        // Home returns early because showHome does its own clearing and highlighting; an unknown
        // id returns false.
        val tab: ToolbarFragment = when (itemId) {
            R.id.home_bottom_bar_item -> { showHome(); return true }
            R.id.search_bottom_bar_item -> SearchFragment.newInstance()
            R.id.my_movies_bottom_bar_item -> MyListsFragment.newInstance()
            R.id.more_bottom_bar_item -> MoreFragment.newInstance()
            else -> return false
        }
        // Set before showing, so the toolbar update in showFragment makes the bottom bar visible.
        tab.showsBottomBar = true
        // The stack is cleared and the tab is not stacked, so tabs replace each other and back
        // never moves between them.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showFragment(tab as Fragment, shouldAddToStack = false, animateOnTop = false, isSubFragment = false)
        return true
    }

    fun showMyLists() = showFragment(MyListsFragment.newInstance())

    fun showHistory() = showFragment(HistoryListFragment.newInstance())

    override fun showMediaDetail(mediaId: Int, mediaName: String) =
        showFragment(AppMediaDetailFragment.newInstance(mediaId.toString(), false, mediaId, mediaName), true, true, false)

    /** After sign-in: the profile selection opens over the home, and choosing a profile closes it. */
    fun showProfileSelection() {
        // The home comes first, so closing the selection returns to it.
        showHome()
        startActivityForResult(Intent(this, ProfileSelectionActivity::class.java), ProfileSelectionActivity.PROFILE_SELECTION_REQUEST_CODE)
    }

    /** Back; after a sign-out (the account menu's), back at the signed-in home leads to the signed-out start. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super pops first. If the user is now signed out but the signed-in home is still showing,
        // the signed-out start is rebuilt.
        super.onBackPressed()
        if (!OTTVS.isLoggedIn() && supportFragmentManager.findFragmentById(R.id.container) is AppHorizontalListFragment) start(this, R.id.container)
    }

    /** Back from the profile selection: the home again, for the profile chosen. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code reshows the home, which is rebuilt for the profile now current.
        if (requestCode == ProfileSelectionActivity.PROFILE_SELECTION_REQUEST_CODE) showHome()
    }

    /**
     * The companion's showFragment executes the transaction before returning, so the toolbar is
     * updated for a fragment that is already in place.
     */
    override fun showFragment(fragment: Fragment, shouldAddToStack: Boolean, animateOnTop: Boolean, isSubFragment: Boolean) {
        showFragment(this, R.id.container, fragment, shouldAddToStack, animateOnTop, isSubFragment)
        (fragment as? ToolbarFragment)?.let(::updateToolbar)
    }

    /** The purchase screen's card entry; the card goes back to [delegate]. */
    override fun showCreditCardInput(delegate: CreditCardFragmentDelegate) =
        showFragment(AppCreditCardFragment.newInstance().also { it.delegate = delegate }, true, true, false)

    /** The purchase screen's gift code entry; an accepted code goes back to [delegate]. */
    override fun showGiftCodeInput(delegate: GiftCodeFragmentDelegate) =
        showFragment(AppGiftCodeFragment.newInstance().also { it.delegate = delegate }, true, true, false)

    /**
     * A fragment with no title gets an empty text and no icon (0 clears the drawable).
     */
    override fun updateToolbarTitle(fragment: ToolbarFragment) {
        findViewById<TextView>(R.id.textTitle).apply {
            text = fragment.toolbarTitle?.title ?: ""
            setCompoundDrawablesRelativeWithIntrinsicBounds(fragment.toolbarTitle?.image ?: 0, 0, 0, 0)
        }
    }

    override fun updateToolbarButtons(fragment: ToolbarFragment) {
        bindButton(findViewById(R.id.leftButton), fragment.leftButton)
        bindButton(findViewById(R.id.rightButton), fragment.rightButton)
    }

    /**
     * Only visibility changes; the selected item is left as it is.
     */
    override fun updateBottomBar(fragment: ToolbarFragment) {
        findViewById<View>(R.id.bottomNavigation).visibility = if (fragment.showsBottomBar) View.VISIBLE else View.GONE
    }

    /**
     * The single path that applies all of a fragment's toolbar fields, used by both showFragment
     * and the back-stack listener.
     */
    private fun updateToolbar(fragment: ToolbarFragment) {
        updateToolbarTitle(fragment)
        updateToolbarButtons(fragment)
        updateBottomBar(fragment)
    }

    private fun currentFragment() = supportFragmentManager.findFragmentById(R.id.container) as? ToolbarFragment

    /**
     * A null button is hidden. Its listener is still set, but it invokes nothing.
     */
    private fun bindButton(button: Button, toolbarButton: ToolbarButton?) {
        button.visibility = if (toolbarButton == null) View.GONE else View.VISIBLE
        button.text = toolbarButton?.title
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(toolbarButton?.image ?: 0, 0, 0, 0)
        button.setOnClickListener { toolbarButton?.action?.invoke() }
    }

    companion object {
        /** The media the player opens: the detail screen sets it before it starts the player. */
        var mediaNumber: Int = 0

        /**
         * The start of both hosts: signed in, the home; signed out, the carrier selector over the
         * signed-out home (back returns to it), which signs in by itself once per run when
         * credentials are stored ("credentials.storage").
         */
        internal fun <T> start(host: T, containerId: Int) where T : AppCompatActivity, T : CoreCoordinator {
            (host as? MainActivity)?.showHome()
            // Signed in, start is just the home, which has already been shown for MainActivity.
            if (OTTVS.isLoggedIn()) return
            val carrierSelector = CarrierSelectorFragment.newInstance()
            // Stacked only on MainActivity, so back there pops to the signed-out home underneath.
            // Other hosts replace their content.
            showFragment(host, containerId, carrierSelector, shouldAddToStack = host is MainActivity, animateOnTop = false, isSubFragment = false)
            (host as? ToolbarContainer)?.updateBottomBar(carrierSelector)
            // The flag lives on the Application, so automatic sign-in is tried at most once per
            // process, even when activities are recreated.
            val application = host.application as? Application ?: return
            if (application.hasAttemptedLogin) return
            // Set before the credentials are read, so a missing username or password still counts
            // as the attempt.
            application.hasAttemptedLogin = true
            val storage = host.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
            val username = storage.getString("username", null) ?: return
            val password = storage.getString("password", null) ?: return
            // sourceId is stored as a string; if it is missing or not a number, null is passed.
            carrierSelector.signIn(username, password, storage.getString("sourceId", null)?.toIntOrNull())
        }

        internal fun showFragment(host: AppCompatActivity, containerId: Int, fragment: Fragment,
                                  shouldAddToStack: Boolean, animateOnTop: Boolean, isSubFragment: Boolean) {
            // Set before the commit, so the fragment can reach its host as soon as it starts.
            if (fragment is ToolbarFragment) fragment.toolbarContainer = host as? ToolbarContainer
            val transaction = host.supportFragmentManager.beginTransaction()
            // The same fade is used for enter, exit, pop enter and pop exit.
            if (animateOnTop) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            // add keeps the previous fragment beneath the new one; replace removes it.
            if (isSubFragment) transaction.add(containerId, fragment) else transaction.replace(containerId, fragment)
            if (shouldAddToStack) transaction.addToBackStack(null)
            transaction.commit()
            // Runs the commit synchronously, so a findFragmentById right after this call already
            // returns the new fragment.
            host.supportFragmentManager.executePendingTransactions()
        }
    }
}
