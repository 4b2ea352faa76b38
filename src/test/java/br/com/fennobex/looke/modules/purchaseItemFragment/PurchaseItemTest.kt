/*
 * Exercises the purchase screen that a title's rent and buy buttons open, on a phone activity and
 * on the TV activity, against the backend from BackendTestSupport. It checks the price each
 * profile sees, the card on file and its security-code dialog, manual card entry with its expiry
 * check, and gift codes; each payment tried here is expected to be refused. The helpers read views
 * of whichever fragment is in R.id.container, so each check follows the screen currently shown.
 * openPurchase waits for both the price and the card lookup before a test touches the screen.
 */
package br.com.fennobex.looke.modules.purchaseItemFragment

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.modules.creditCard.AppCreditCardFragment
import br.com.fennobex.looke.modules.giftcode.AppGiftCodeFragment
import br.com.fennobex.looke.specifics.idle
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.waitFor
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.purchaseItem.PurchaseItemFragment
import com.fennobex.purchaseItem.PurchaseItemFragment.TransactionType
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendTestSupport

@RunWith(RobolectricTestRunner::class)
class PurchaseItemTest : BackendTestSupport() {

    /**
     * !! throws if the container holds no fragment.
     */
    private fun AppCompatActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)!!

    private fun AppCompatActivity.view(id: Int): View = shown().requireView().findViewById(id)

    /** The text of [id] in the shown screen (prices with a plain space after "R$"). */
    private fun AppCompatActivity.text(id: Int) = (view(id) as TextView).text.toString().replace('\u00a0', ' ')

    private fun AppCompatActivity.field(id: Int) = view(id) as TextInputLayout

    /**
     * Null when no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The purchase screen as the detail's rent and buy buttons open it, once the title and the card on file are in. */
    private fun <T> openPurchase(activity: T, mediaId: Int, type: TransactionType, price: String): AppPurchaseItemFragment
            where T : AppCompatActivity, T : CoreCoordinator {
        (activity as CoreCoordinator).showFragment(AppPurchaseItemFragment.newInstance(mediaId, type))
        val screen = activity.shown() as AppPurchaseItemFragment
        // isInitialized becomes true once the card lookup has delivered a value, even when there
        // is no card, so signed-out and card-less tests still get past this wait.
        waitFor { activity.text(R.id.priceTextView) == price && screen.viewModel.creditCardItem.isInitialized }
        return screen
    }

    /**
     * A depth-first search that returns the first EditText found, or null; it is used on the
     * dialog's view tree, whose field has no id known here.
     */
    private fun View.firstEditText(): EditText? =
        this as? EditText ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).firstEditText() } }

    @Test
    fun rentShowsTheSubscribersPriceAndTheSavedCardWhoseSecurityCodeIsAskedAndThePurchaseRefused() {
        signInSubscriber()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A subscriber pays R$ 7,90 for this rental; the non-subscriber tests expect R$ 9,90 for
        // the same title.
        openPurchase(activity, 101, TransactionType.RENTAL, "R$ 7,90")
        assertEquals("O Farol", activity.text(R.id.titleTxt))
        assertEquals("Aluguel", activity.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals("Cartão 4242", activity.text(R.id.creditCardOnFileTxt))
        assertEquals(View.VISIBLE, activity.view(R.id.creditCardInfo).visibility)

        activity.view(R.id.confirmTxt).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // This enters the security code into the dialog's only text field before confirming.
        dialog.window!!.decorView.firstEditText()!!.setText("123")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { toast() == "Pagamento recusado" }
        // The loading overlay must be hidden again after the refusal.
        assertEquals(View.GONE, activity.view(R.id.loadingLayout).visibility)
    }

    @Test
    fun withoutASavedCardACardIsEnteredCheckedAndHandedBackThenThePurchaseIsRefused() {
        signInNonSubscriber()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openPurchase(activity, 102, TransactionType.PURCHASE, "R$ 34,90")
        assertEquals("Compra", activity.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(View.GONE, activity.view(R.id.creditCardInfo).visibility)
        activity.view(R.id.confirmTxt).performClick()
        // With no card, confirming fails at once with a toast and makes no request.
        assertEquals("Você precisa inserir um cartão de crédito.", toast())

        activity.view(R.id.addCreditCardButton).performClick()
        assertTrue(activity.shown() is AppCreditCardFragment)
        // mapOf keeps insertion order, so the error list below lines up with these four fields;
        // "1330" has month 13.
        val entries = mapOf(R.id.cardNumberTextInputLayout to "4111111111111111", R.id.cardHolderTextInputLayout to "BRUNO LIMA",
            R.id.cardExpirationDateTextInputLayout to "1330", R.id.cardSecurityCodeTextInputLayout to "123")
        entries.forEach { (id, text) -> activity.field(id).editText!!.setText(text) }
        // The number is shown in groups of four, and the expiry "1330" as "13/30".
        assertEquals("4111 1111 1111 1111", activity.text(R.id.cardNumberTextView))
        assertEquals("13/30", activity.text(R.id.cardExpirationDateTextView))
        activity.view(R.id.confirmBtn).performClick()
        // Only the expiry field gets an error, and the screen stays on card entry.
        assertEquals(listOf(null, null, "Data de validade inválida", null), entries.keys.map { activity.field(it).error?.toString() })
        assertTrue(activity.shown() is AppCreditCardFragment)

        activity.field(R.id.cardExpirationDateTextInputLayout).editText!!.setText("1230")
        activity.view(R.id.confirmBtn).performClick()
        // Idling lets the card be handed back and the purchase screen return before it is
        // inspected.
        idle()
        assertTrue(activity.shown() is AppPurchaseItemFragment)
        assertEquals("Cartão 1111", activity.text(R.id.creditCardOnFileTxt))
        assertEquals(View.VISIBLE, activity.view(R.id.creditCardInfo).visibility)

        activity.view(R.id.confirmTxt).performClick()
        // A card entered just now is not asked for its security code, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog())
        waitFor { toast() == "Pagamento recusado" }
    }

    @Test
    fun aSeedGiftCodeIsAcceptedAndAnUnknownOneRefused() {
        signInNonSubscriber()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openPurchase(activity, 101, TransactionType.RENTAL, "R$ 9,90")
        activity.view(R.id.addGiftCodeBtn).performClick()
        assertTrue(activity.shown() is AppGiftCodeFragment)
        val code = activity.view(R.id.giftCodeNumberEdt) as EditText
        code.setText("NAOEXISTE")
        activity.view(R.id.confirmBtn).performClick()
        waitFor { activity.text(R.id.responseMessage) == "Código inválido" }

        // The lower-case code is accepted and then shown in upper case.
        code.setText("presente30")
        activity.view(R.id.confirmBtn).performClick()
        waitFor { activity.text(R.id.responseMessage) == "Vale-presente: 30 dias Looke Premium" }
        // Popping returns to the purchase screen, which now carries the code.
        activity.supportFragmentManager.popBackStackImmediate()
        assertEquals("Gift Code: PRESENTE30", activity.text(R.id.giftCodeTextView))
        assertEquals(View.VISIBLE, activity.view(R.id.giftCodeInfo).visibility)

        // the gift code alone pays: no card is asked for
        activity.view(R.id.confirmTxt).performClick()
        waitFor { toast() == "Pagamento recusado" }

        activity.view(R.id.removeGiftCardImg).performClick()
        assertEquals(View.VISIBLE, activity.view(R.id.addGiftCodeBtn).visibility)
        // back from the card entry, the removed code stays removed
        activity.view(R.id.addCreditCardButton).performClick()
        idle()
        activity.supportFragmentManager.popBackStackImmediate()
        // After removal the gift code row is INVISIBLE, not GONE, even after returning from card
        // entry.
        assertEquals(View.INVISIBLE, activity.view(R.id.giftCodeInfo).visibility)
        activity.view(R.id.confirmTxt).performClick()
        // Without the code, a card is required again.
        assertEquals("Você precisa inserir um cartão de crédito.", toast())
    }

    @Test
    fun theSharedFactoryOpensTheScreenWithItsLayout() {
        signInNonSubscriber()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The library's own factory must give the same screen that the app's subclass gives.
        activity.showFragment(PurchaseItemFragment.newInstance(102, TransactionType.PURCHASE))
        waitFor { activity.text(R.id.priceTextView) == "R$ 34,90" }
    }

    @Test
    fun signedOutTheCardLookupEndsInNoCard() {
        // No sign-in, so the non-subscriber price applies and no card is found.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openPurchase(activity, 101, TransactionType.RENTAL, "R$ 9,90")
        assertEquals(View.VISIBLE, activity.view(R.id.addCreditCardButton).visibility)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun tvPurchaseOpensTheCardAndGiftCodeEntries() {
        signInSubscriber()
        val activity = Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get()
        openPurchase(activity, 104, TransactionType.RENTAL, "R$ 14,90")
        assertEquals("Aluguel", activity.findViewById<TextView>(R.id.textTitle).text.toString())
        // On TV the card entry opens from switchCreditCardTxt.
        activity.view(R.id.switchCreditCardTxt).performClick()
        assertTrue(activity.shown() is AppCreditCardFragment)
        activity.supportFragmentManager.popBackStackImmediate()
        activity.view(R.id.addGiftCodeBtn).performClick()
        assertTrue(activity.shown() is AppGiftCodeFragment)
    }
}
