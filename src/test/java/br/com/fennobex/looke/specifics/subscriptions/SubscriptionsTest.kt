/*
 * Drives the subscription screens under Robolectric against the stub backend that
 * BackendTestSupport provides. In each test a user signs in, an activity is built, and a
 * management, matching-plans, plan-list, video club or carrier sign-in screen is shown; the
 * assertions then cover its rows, texts, visibilities and toasts. The private helpers always read
 * the fragment that sits in R.id.container. They lay out its RecyclerView at a fixed 1080 by 1920
 * size so that each row has a bound view holder to read. Robolectric has no Play Store, so every
 * Google Play purchase attempt here ends in the billing-unavailable toast.
 * OTTVS.authenticationTicket is shared state that two tests switch to NETMOVIES, which is why the
 * @After step sets it back to LOOKE.
 */
package br.com.fennobex.looke.specifics.subscriptions

import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.carrierSignIn.CarrierType
import br.com.fennobex.looke.specifics.carrierSignIn.SignInCarrierFragment
import br.com.fennobex.looke.specifics.idle
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansFragment
import br.com.fennobex.looke.specifics.subscriptions.planList.PlanListFragment
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.SubscriptionGooglePayViewModel
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.SubscriptionManagementFragment
import br.com.fennobex.looke.specifics.subscriptions.subscriptionPayment.SubscriptionPaymentFragment
import br.com.fennobex.looke.specifics.videoClubSubscription.VideoClubSubscriptionFragment
import br.com.fennobex.looke.specifics.videoClubSubscription.VideoClubSubscriptionModels
import br.com.fennobex.looke.specifics.waitFor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fennobex.ottvs.OTTVS
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendTestSupport

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest : BackendTestSupport() {

    /** What the device does at the app's start (Robolectric creates providers only on demand). */
    @Before
    fun picassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "br.com.fennobex.looke.com.squareup.picasso")
    }

    /**
     * Runs after every test so that a NETMOVIES ticket set by the video club tests does not carry
     * over into the next test.
     */
    @After
    fun lookeTicket() {
        OTTVS.authenticationTicket = OTTVS.AuthenticationTicket.LOOKE
    }

    /**
     * This is the fragment now in the container; the !! makes an empty container fail here instead
     * of at a later cast.
     */
    private fun AppCompatActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * Returns null when no toast has been shown in this test, which the first test relies on right
     * after start-up.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Each row of the shown list (laid out), as the texts of [ids] joined by " | ". */
    private fun AppCompatActivity.rows(vararg ids: Int): List<String> {
        // Reads the list of the current screen, so callers must first wait until that screen's
        // data has loaded.
        val list = shown().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.adapter!!.itemCount).map { position ->
            list.scrollToPosition(position)
            // Scrolling to the position and then measuring and laying out at a fixed size is what
            // makes the RecyclerView bind that row; without the layout pass
            // findViewHolderForAdapterPosition returns null and the !! throws.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            // Currency formatting puts a non-breaking space after "R$", so it is swapped for a
            // plain space and expectations can be typed as "R$ 16,90".
            ids.joinToString(" | ") { row.findViewById<TextView>(it).text.toString().replace('\u00a0', ' ') }
        }
    }

    /**
     * Takes the row whose title column equals title exactly; for an absent title indexOf gives -1,
     * no view holder is found and the !! throws.
     */
    private fun AppCompatActivity.row(title: String, titleId: Int = R.id.planAvailableNameTextView): View {
        val position = rows(titleId).indexOf(title)
        return shown().requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The text of [id] in the shown screen (prices with a plain space after "R$"). */
    private fun AppCompatActivity.text(id: Int) = shown().requireView().findViewById<TextView>(id).text.toString().replace('\u00a0', ' ')

    /**
     * Sorted so the assertion does not depend on the order the backend sends plans in; for example
     * "Cinema mensal | R$ 9,90" comes before "Premium anual | R$ 169,90".
     */
    private fun available(activity: AppCompatActivity) =
        activity.rows(R.id.planAvailableNameTextView, R.id.planAvailablePriceTextView).sorted()

    @Test
    fun managementListsTheSubscriptionAndTheOtherSubPlansWhosePurchaseMeetsNoPlayStore() {
        signInSubscriber()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the purchase check of the signed-in start finds no Play Store: nothing to send again, nothing shown
        idle()
        assertNull(toast())

        activity.showSubscriptionOptions()
        val screen = activity.shown() as SubscriptionManagementFragment
        // Plans load asynchronously, so waitFor polls until the screen's view models are set
        // before any row is read.
        waitFor { screen.subscriptionPlanViewModels != null }
        assertEquals(listOf("Looke Premium | Premium mensal | R$ 16,90"),
            activity.rows(R.id.planNameTextView, R.id.planDescriptionTextView, R.id.planPriceTextView))

        // the other tab: every plan's sub-plans but the one held
        screen.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertEquals(listOf("Cinema mensal | R$ 9,90", "Premium anual | R$ 169,90", "Videoclube mensal | R$ 19,90"), available(activity))

        // Tapping a sub-plan starts a Google Play purchase, and the billing client finds no Play
        // Store.
        activity.row("Cinema mensal").performClick()
        idle()
        assertEquals(activity.getString(R.string.error_billing_service_unavailable), toast())
        // After the failure the list is shown again and the progress bar hidden, so the user can
        // pick another plan.
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.circular_progress_bar).visibility)

        // a purchase that arrives (here from the test) with a signature the app's key does not verify is dropped
        val interactor = ViewModelProvider(activity)[SubscriptionGooglePayViewModel::class.java].interactor
        // billingManager is a private field read by reflection, so renaming it in the interactor
        // breaks this test only at runtime.
        val billingManager = interactor.javaClass.getDeclaredField("billingManager").apply { isAccessible = true }.get(interactor)
        // The purchase JSON is built by hand, and its signature is 256 bytes that are all 7.
        val json = """{"orderId":"GPA.1","packageName":"br.com.fennobex.looke","productId":"cinema_mensal","purchaseToken":"token-1","purchaseState":0,"acknowledged":false}"""
        val purchase = Purchase(json, Base64.encodeToString(ByteArray(256) { 7 }, Base64.NO_WRAP))
        // Calls the purchases listener directly with an OK result, as the billing library would
        // after a purchase flow.
        billingManager.javaClass.getMethod("onPurchasesUpdated", BillingResult::class.java, List::class.java)
            .invoke(billingManager, BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        idle()
        assertEquals(activity.getString(R.string.error_billing_empty_return), toast())
    }

    @Test
    fun matchingPlansKeepThePlanTierAndThePlanListShowsAPlansSubPlans() {
        signInSubscriber()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The argument 2 selects which plans are matched, and the one match is listed.
        activity.showFragment(MatchingSubscriptionPlansFragment.newInstance(2), true, true, false)
        waitFor { (activity.shown() as MatchingSubscriptionPlansFragment).subscriptionPlanViewModels != null }
        assertEquals(listOf("Cinema mensal | R$ 9,90"), available(activity))

        // The sub-plans of plan 1 are read in the order the list shows them, without sorting.
        activity.showFragment(PlanListFragment.newInstance(1), true, true, false)
        waitFor { (activity.shown() as PlanListFragment).subscriptionSubPlanViewModels != null }
        assertEquals(listOf("Premium mensal | R$ 16,90", "Premium anual | R$ 169,90"),
            activity.rows(R.id.subplanNameTextView, R.id.subplanPriceTextView))
        // Picking a sub-plan here goes to Play billing as on the management screen and fails the
        // same way.
        activity.row("Premium anual", R.id.subplanNameTextView).performClick()
        idle()
        assertEquals(activity.getString(R.string.error_billing_service_unavailable), toast())
    }

    @Test
    fun videoClubShowsTheSubscriptionFromTheUsersPlansAndItsPaymentIsRefused() {
        // The video club screen is what showSubscriptionOptions opens under this ticket; the
        // @After step restores LOOKE.
        OTTVS.authenticationTicket = OTTVS.AuthenticationTicket.NETMOVIES
        signInNonSubscriber()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.showSubscriptionOptions()
        assertTrue(activity.shown() is VideoClubSubscriptionFragment)
        // The status text appears only once loading is done, so waiting on it also waits for the
        // plan name and description.
        waitFor { activity.text(R.id.planStatusTextView) == "Não assinado" }
        assertEquals("Videoclube" to "Videoclube mensal", activity.text(R.id.planNameTextView) to activity.text(R.id.planDescriptionTextView))

        // The subscribe button replaces the screen with the payment fragment, which is read right
        // after.
        activity.shown().requireView().findViewById<Button>(R.id.subscribeButton).performClick()
        val payment = activity.shown() as SubscriptionPaymentFragment
        waitFor { activity.text(R.id.planPriceTextView) == "R$ 19,90" }
        assertEquals("Videoclube mensal", activity.text(R.id.planDescriptionTextView))
        val view = payment.requireView()
        view.findViewById<EditText>(R.id.creditCardNumberEditText).setText("4111111111111111")
        view.findViewById<EditText>(R.id.creditCardHolderEditText).setText("BRUNO ALVES")
        // This expiry fails local validation with no request made, which is why the loading layout
        // stays gone; the value set later passes and reaches the backend, which refuses the
        // payment.
        view.findViewById<EditText>(R.id.creditCardExpirationDateEditText).setText("1330")
        view.findViewById<EditText>(R.id.creditCardCVVEditText).setText("123")
        view.findViewById<Button>(R.id.confirmBtn).performClick()
        assertEquals("Data de validade inválida", toast())
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingLayout).visibility)

        view.findViewById<EditText>(R.id.creditCardExpirationDateEditText).setText("1230")
        view.findViewById<Button>(R.id.confirmBtn).performClick()
        waitFor { toast() == "Pagamento recusado" }
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingLayout).visibility)

        // a user who holds the video club's plan
        backend.account.user(2)!!.getAsJsonArray("SubscriptionsInfo")
            .add(JsonParser.parseString("""{"IsSubscriptionActive": true, "PlanBitwiseId": 4, "SubPlanId": 57, "PlanId": 4}"""))
        signInNonSubscriber()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.showSubscriptionOptions()
        waitFor { again.text(R.id.planStatusTextView) == "Assinado" }
        // Once the plan is held, the subscribe button is hidden.
        assertEquals(View.GONE, again.shown().requireView().findViewById<View>(R.id.subscribeButton).visibility)
    }

    @Test
    fun videoClubWithoutItsPlanOrSubPlanOffersNoSubscription() {
        OTTVS.authenticationTicket = OTTVS.AuthenticationTicket.NETMOVIES
        signInNonSubscriber()
        // asList is a live view of the Gson array, so removeIf takes sub-plan 57 out of the seeded
        // catalogue before the activity loads it.
        backend.seed.catalogue.getAsJsonArray("subPlans").asList().removeIf { it.asJsonObject["Id"].asInt == 57 }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.showSubscriptionOptions()
        waitFor { activity.text(R.id.planStatusTextView) == "Não assinado" }
        assertEquals(View.GONE, activity.shown().requireView().findViewById<View>(R.id.subscribeButton).visibility)

        // plans without the video club's: nothing more is asked or shown
        (activity.shown() as VideoClubSubscriptionFragment).showPlans(VideoClubSubscriptionModels.LoadSubscriptionPlans.ViewModel(emptyList()))
        assertEquals("Não assinado", activity.text(R.id.planStatusTextView))
    }

    @Test
    fun vivoRegistrationSendsThePinThenReportsTheCarriersAnswer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens carrier sign-in for VIVO with no user signed in.
        activity.showFragment(SignInCarrierFragment.newInstance(CarrierType.VIVO), true, false, false)
        // Tapping the activation hint leads to the phone-number form used below.
        activity.findViewById<View>(R.id.linearLayoutActivationHint).performClick()
        idle()
        val phone = activity.findViewById<TextInputLayout>(R.id.phoneNumberTil).editText!!
        // Seven digits is too short and is refused with a toast before any request is sent.
        phone.setText("1198765")
        activity.findViewById<Button>(R.id.sendBtn).performClick()
        assertEquals("Verifique o número de telefone e tente novamente", toast())

        phone.setText("11987654321")
        activity.findViewById<Button>(R.id.sendBtn).performClick()
        idle()
        // Eleven digits are accepted and shown formatted with area code and hyphen.
        assertEquals("(11) 98765-4321", activity.findViewById<EditText>(R.id.phoneNumberEditText).text.toString())
        activity.findViewById<View>(R.id.monthlyRadioButton).performClick()
        activity.findViewById<android.widget.CheckBox>(R.id.privacyPolicyCheckBox).isChecked = true
        activity.findViewById<Button>(R.id.confirmBtn).performClick()
        waitFor { activity.findViewById<EditText>(R.id.pinCodeEdt) != null }
        // The stub carrier keeps sent PINs keyed by the number with 55 in front, which proves the
        // PIN request went out.
        assertTrue(backend.carrier.pins.containsKey("5511987654321"))

        // Typing back the exact PIN still ends in refusal, the answer the stub carrier gives.
        activity.findViewById<EditText>(R.id.pinCodeEdt).setText(backend.carrier.pins["5511987654321"])
        activity.findViewById<Button>(R.id.confirmBtn).performClick()
        waitFor { toast() == "Assinatura recusada pela operadora" }
    }

    /**
     * Runs the same management flow on the leanback activity with TV qualifiers; the TV build
     * shows the same SubscriptionManagementFragment.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun tvManagementPurchaseMeetsNoPlayStore() {
        signInSubscriber()
        val activity = Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get()
        activity.showSubscriptionOptions()
        val screen = activity.shown() as SubscriptionManagementFragment
        waitFor { screen.subscriptionPlanViewModels != null }
        screen.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        activity.row("Premium anual").performClick()
        idle()
        assertEquals(activity.getString(R.string.error_billing_service_unavailable), toast())
    }
}
