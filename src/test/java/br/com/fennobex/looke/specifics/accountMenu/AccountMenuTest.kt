/*
 * Robolectric tests of the account menu on phone and TV. Each test signs in a subscriber on the
 * backend from BackendTestSupport, builds the main activity and opens the menu. It then checks the
 * row labels and clicks rows to see which activity is started or which fragment replaces the one
 * in R.id.container. The sign-out row is clicked last in each test, because it clears the OTTVS
 * login and the stored credentials. The helpers read the shown fragment fresh on every call, since
 * each click swaps what the container holds.
 */
package br.com.fennobex.looke.specifics.accountMenu

import android.content.Context
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.anonimize.ui.AnonymizeActivity
import br.com.fennobex.looke.specifics.carrierSignIn.CarrierSelectorFragment
import br.com.fennobex.looke.specifics.carrierSignIn.WebActivity
import br.com.fennobex.looke.specifics.historyList.HistoryListFragment
import br.com.fennobex.looke.specifics.idle
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.myLists.MyListsFragment
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionActivity
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.ui.television.LeanbackSignInFragment
import br.com.fennobex.looke.specifics.registration.EditRegistrationFragment
import br.com.fennobex.looke.specifics.row
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.SubscriptionManagementFragment
import br.com.fennobex.looke.specifics.texts
import com.fennobex.ottvs.OTTVS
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendTestSupport

@RunWith(RobolectricTestRunner::class)
class AccountMenuTest : BackendTestSupport() {
    /**
     * A getter, so each read fetches the preferences of the current test's application; the
     * credential keys written to it are what sign-out is expected to remove.
     */
    private val storage get() = RuntimeEnvironment.getApplication().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
    /**
     * The fragment now in the main container, or null; read after each click to see which screen
     * took the menu's place.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)
    /**
     * Casts the container's fragment to AccountMenuFragment, so it throws if any other screen is
     * shown; it is only used right after the menu was opened.
     */
    private fun FragmentActivity.menu() = (shown() as AccountMenuFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** The phone's account menu, opened by the home's profile button. */
    private fun MainActivity.openMenu(): RecyclerView {
        // showHome comes first because the previous row click may have left another screen in the
        // container, which lets openMenu be called again before every click.
        showHome()
        val profile = findViewById<Button>(R.id.leftButton)
        // The profile button carries the current profile's name, so this also checks that the
        // signed-in profile reached the home.
        assertEquals(OTTVS.currentProfile?.profileName, profile.text.toString())
        profile.performClick()
        return menu()
    }

    @Test
    fun phoneMenuListsItsItemsEachOpensItsScreenAndSignOutReturnsToTheCarrierSelector() {
        signInSubscriber()
        // Points the parental-control route at the test server, so the age-rating row has a known
        // URL to hand to WebActivity.
        OTTVS.routeOverrides["URLParentalControl"] = backend.url + "/parental"
        // Stored credentials that sign-out must erase; only their presence matters to the final
        // assertion.
        storage.edit().putString("username", "0A").putString("password", "0B").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Eight rows for an adult profile; the positions clicked below follow this order.
        assertEquals(listOf("Classificação etária", "Gerenciar perfis", "Dados de cadastro", "Assinatura", "Minhas Listas", "Histórico",
            "Deletar conta", "Desconectar"), main.openMenu().texts(R.id.accountMenuTextView))
        assertEquals("Ana", main.findViewById<Button>(R.id.leftButton).text.toString())

        main.openMenu().row(0).performClick()
        // The age-rating row starts WebActivity for a result, passing the overridden URL as
        // target_url; the request code is pinned to 4578.
        val ageRating = shadowOf(main).nextStartedActivityForResult
        assertEquals(listOf(WebActivity::class.java.name, backend.url + "/parental"), listOf(ageRating.intent.component?.className, ageRating.intent.getStringExtra("target_url")))
        assertEquals(4578, ageRating.requestCode)
        main.openMenu().row(1).performClick()
        assertEquals(ProfileSelectionActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
        // Rows 2 to 5 put a fragment into the container instead of starting an activity, so the
        // check is on the shown fragment's class.
        for ((position, screen) in listOf(2 to EditRegistrationFragment::class, 3 to SubscriptionManagementFragment::class, 4 to MyListsFragment::class, 5 to HistoryListFragment::class)) {
            main.openMenu().row(position).performClick()
            assertEquals(screen, main.shown()!!::class)
        }
        // Delete account starts AnonymizeActivity without asking for a result.
        main.openMenu().row(6).performClick()
        assertEquals(AnonymizeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        main.openMenu().row(7).performClick()
        // idle runs the work sign-out posted before the container and the login state are checked.
        idle()
        assertTrue(main.shown() is CarrierSelectorFragment)
        assertFalse(OTTVS.isLoggedIn())
        assertFalse(storage.contains("username") || storage.contains("password"))
    }

    @Test
    fun aKidsProfileOnlyLeavesTheKidsProfile() {
        // profileIndex 1 signs in with the kids profile, whose menu has one row that leads back to
        // profile selection.
        signInSubscriber(profileIndex = 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.openMenu()
        assertEquals(listOf("Sair do perfil kids"), menu.texts(R.id.accountMenuTextView))
        menu.row(0).performClick()
        assertEquals(ProfileSelectionActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun tvLibraryOpensTheMenuWithoutSubscriptionTheAgeRatingInADialogAndSignOutReturnsToTheActivationCode() {
        // Turns on the leanback feature alongside the television qualifier, so the TV branch of
        // the app is taken.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        signInSubscriber()
        val tv = Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get()
        // The MENU key opens the dialog tagged "menu"; idle lets its transaction commit before its
        // view is read.
        tv.onKeyDown(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        idle()
        (tv.supportFragmentManager.findFragmentByTag("menu") as DialogFragment).requireView().findViewById<View>(R.id.libraryBtn).performClick()
        idle()
        // Seven rows on TV, with no Assinatura row, so Minhas Listas sits at 3 and Desconectar at
        // 6.
        assertEquals(listOf("Classificação etária", "Gerenciar perfis", "Dados de cadastro", "Minhas Listas", "Histórico", "Deletar conta", "Desconectar"),
            tv.menu().texts(R.id.accountMenuTextView))

        tv.menu().row(0).performClick()
        // On TV the age-rating row opens an AlertDialog whose message starts with the current
        // profile instead of starting WebActivity.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.startsWith("Perfil atual: Adulto"))
        dialog.dismiss()

        // Row 6 is Desconectar in the seven-row list; on TV it leads to LeanbackSignInFragment
        // rather than to the carrier selector.
        tv.menu().row(6).performClick()
        idle()
        assertTrue(tv.shown() is LeanbackSignInFragment)
        assertFalse(OTTVS.isLoggedIn())
    }
}
