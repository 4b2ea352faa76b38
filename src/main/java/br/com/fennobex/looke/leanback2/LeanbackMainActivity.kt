package br.com.fennobex.looke.leanback2

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.content.Context
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.creditCard.AppCreditCardFragment
import br.com.fennobex.looke.modules.giftcode.AppGiftCodeFragment
import br.com.fennobex.looke.modules.horizontalList.AppHorizontalListFragment
import br.com.fennobex.looke.specifics.accountMenu.AccountMenuFragment
import br.com.fennobex.looke.modules.mediaDetail.AppMediaDetailFragment
import br.com.fennobex.looke.specifics.historyList.HistoryListFragment
import br.com.fennobex.looke.specifics.myLists.MyListsFragment
import br.com.fennobex.looke.specifics.searchFragment.SearchFragment
import com.fennobex.encriptaCrypto.EncriptaCrypto
import kotlinx.serialization.internal.HexConverter
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.LeanbackProfileSelectionActivity
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.ui.television.LeanbackSignInFragment
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.SubscriptionGooglePayViewModel
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.observeGooglePay
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.subscriptionOptions
import com.fennobex.ottvs.OTTVS
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.creditCard.CreditCardFragmentDelegate
import com.fennobex.giftCode.GiftCodeFragmentDelegate
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment

/**
 * The TV host: a title, the content and the side menu (menu key: home, search, library). Signed
 * out it starts at the sign-in by activation code.
 */
class LeanbackMainActivity : AppCompatActivity(), CoreCoordinator, ToolbarContainer, LeanbackMenuFragment.Delegate {

    private val viewModel: LeanbackMainActivityViewModel by viewModels()
    private val subscriptionGooglePayViewModel: SubscriptionGooglePayViewModel by viewModels()
    private var hasCheckedGooglePurchase = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leanback_main)
        observeGooglePay(subscriptionGooglePayViewModel, R.id.container)
        if (savedInstanceState == null) {
            if (OTTVS.isLoggedIn()) showHome() else {
                showFragment(LeanbackSignInFragment.newInstance(), false, false, false)
                signInWithStoredCredentials()
            }
        }
    }

    /**
     * As the phone's start: once per run, the credentials that an earlier sign-in stored
     * ("credentials.storage", encrypted) sign in by themselves, and the profile selection follows.
     */
    private fun signInWithStoredCredentials() {
        val application = application as? Application ?: return
        if (application.hasAttemptedLogin) return
        application.hasAttemptedLogin = true
        val storage = getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
        val crypto = EncriptaCrypto()
        val username = storage.getString("username", null)?.let { crypto.decrypt(HexConverter.parseHexBinary(it)) } ?: return
        val password = storage.getString("password", null)?.let { crypto.decrypt(HexConverter.parseHexBinary(it)) } ?: return
        OTTVS.signIn(username, password, storage.getString("sourceId", null)?.toIntOrNull()) { _, _, error ->
            if (error == null) runOnUiThread { application.joinDomain { if (it == null) showProfileSelection() } }
        }
    }

    fun showHome() {
        viewModel.hasShownHome = true
        viewModel.currentlySelectedTabIndex = 0
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showFragment(AppHorizontalListFragment.newInstance(), false, false, false)
        findViewById<TextView>(R.id.textTitle).text = getString(R.string.app_name)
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

    fun showMyLists() = showFragment(MyListsFragment.newInstance(), true, false, false)

    fun showHistory() = showFragment(HistoryListFragment.newInstance(), true, false, false)

    override fun showMediaDetail(mediaId: Int, mediaName: String) =
        showFragment(AppMediaDetailFragment.newInstance(mediaId.toString(), false, mediaId, mediaName), true, false, false)

    /** The TV profile picker; it starts a new host at the home once a profile is chosen. */
    fun showProfileSelection() {
        startActivity(Intent(this, LeanbackProfileSelectionActivity::class.java))
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU && viewModel.hasShownHome) {
            LeanbackMenuFragment(this).show(supportFragmentManager, "menu")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** The menu: 0 home, 1 search, 2 library (the account menu: the profile's lists, history, account...). */
    override fun onItemSelected(index: Int) {
        viewModel.currentlySelectedTabIndex = index
        when (index) {
            0 -> showHome()
            1, 2 -> {
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                showFragment(if (index == 1) SearchFragment.newInstance() else AccountMenuFragment.newInstance(), false, false, false)
            }
        }
    }

    /** Back; after a sign-out (the account menu's), to the signed-out start. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (OTTVS.isLoggedIn() || !viewModel.hasShownHome) return super.onBackPressed()
        viewModel.hasShownHome = false
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showFragment(LeanbackSignInFragment.newInstance(), false, false, false)
    }

    override fun showFragment(fragment: Fragment, shouldAddToStack: Boolean, animateOnTop: Boolean, isSubFragment: Boolean) {
        MainActivity.showFragment(this, R.id.container, fragment, shouldAddToStack, animateOnTop, isSubFragment)
        (fragment as? ToolbarFragment)?.let(::updateToolbarTitle)
    }

    /** The purchase screen's card entry; the card goes back to [delegate]. */
    override fun showCreditCardInput(delegate: CreditCardFragmentDelegate) =
        showFragment(AppCreditCardFragment.newInstance().also { it.delegate = delegate }, true, true, false)

    /** The purchase screen's gift code entry; an accepted code goes back to [delegate]. */
    override fun showGiftCodeInput(delegate: GiftCodeFragmentDelegate) =
        showFragment(AppGiftCodeFragment.newInstance().also { it.delegate = delegate }, true, true, false)

    override fun updateToolbarTitle(fragment: ToolbarFragment) {
        findViewById<TextView>(R.id.textTitle).text = fragment.toolbarTitle?.title ?: ""
    }

    /** The TV has no toolbar buttons: the remote's back and menu keys take their place. */
    override fun updateToolbarButtons(fragment: ToolbarFragment) {}

    /** The TV has the side menu instead of a bottom bar. */
    override fun updateBottomBar(fragment: ToolbarFragment) {}
}
