/*
 * Covers the three tabs of the registration editing screen for a signed-in subscriber: personal
 * data, address and security. Setup starts a postcode lookup stub and passes its address through a
 * system property, then signs in through BackendTestSupport and shows a fresh
 * EditRegistrationFragment in the main activity. Each test edits fields, saves, and then checks
 * both the fields and the backend's account record through the ana getter. Two checks leave the
 * screen while a reply is still in flight and assert that nothing changes afterwards.
 */
package br.com.fennobex.looke.specifics.registration

import android.app.AlertDialog
import android.widget.EditText
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.idle
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendTestSupport
import stubs.viacep.ViaCep

@RunWith(RobolectricTestRunner::class)
class EditRegistrationTest : BackendTestSupport() {
    private lateinit var viaCep: ViaCep
    private lateinit var main: MainActivity
    /**
     * Reads the backend's record for user 1 on every access, so assertions see the latest saved
     * values.
     */
    private val ana get() = backend.account.user(1)!!

    @Before
    fun openRegistrationData() {
        viaCep = ViaCep().apply { start() }
        System.setProperty(Application.VIACEP_SETTING, viaCep.url)
        signInSubscriber()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The flag is static, so without this reset a birth date error from an earlier test would
        // carry over into this screen.
        EditRegistrationFragment.hasBirthDateError = false
        main.showFragment(EditRegistrationFragment.newInstance())
        // The tests start only once the name field exists, meaning the fragment's view is in
        // place.
        waitFor { main.findViewById<EditText?>(R.id.nameEdt) != null }
    }

    @After
    fun stopViaCep() {
        viaCep.stop()
        System.clearProperty(Application.VIACEP_SETTING)
    }

    private fun text(id: Int) = main.findViewById<EditText>(id).text.toString()
    private fun type(id: Int, text: String) = main.findViewById<EditText>(id).setText(text)
    /**
     * Returns null when the layout shows no error, and the assertNull checks rely on that.
     */
    private fun error(id: Int) = main.findViewById<TextInputLayout>(id).error?.toString()
    private fun save() = main.findViewById<android.view.View>(R.id.saveBtn).performClick()
    private fun tab(position: Int) {
        main.findViewById<TabLayout>(R.id.registrationTabLayout).getTabAt(position)!!.select()
        // The screen may refuse the tab change. Idling lets the toast and the tab state settle
        // before the checks.
        idle()
    }

    @Test
    fun personalDataIsSavedAndReadBackAndAWrongBirthDateIsRefused() {
        assertEquals(listOf("Ana", "Souza", "17/05/1990", "(11) 98765-4321"), listOf(R.id.nameEdt, R.id.lastnameEdt, R.id.birthdateEdt, R.id.phoneNumberEdt).map(::text))

        // 31041990 is refused because April has only 30 days. The error appears while typing,
        // before any save.
        type(R.id.birthdateEdt, "31041990")
        assertEquals("Data de nascimento inválida", error(R.id.birthdateTil))
        tab(1)
        // Moving to another tab is blocked while the birth date is invalid: a toast repeats the
        // error and tab 0 stays selected.
        assertEquals("Data de nascimento inválida", ShadowToast.getTextOfLatestToast())
        assertEquals(0, main.findViewById<TabLayout>(R.id.registrationTabLayout).selectedTabPosition)
        type(R.id.nameEdt, "Ana Maria")
        save()
        assertEquals("Data de nascimento inválida", error(R.id.birthdateTil))
        // The save was refused, so the backend still holds the old first name.
        assertEquals("Ana", ana["FirstName"].asString)

        type(R.id.birthdateEdt, "17051991")
        assertNull(error(R.id.birthdateTil))
        save()
        waitFor { ShadowToast.getTextOfLatestToast() == "Dados atualizados" }
        // The ddMMyyyy input 17051991 is stored as a local date-time at midnight,
        // 1991-05-17T00:00.
        assertEquals(listOf("Ana Maria", "1991-05-17T00:00"), listOf(ana["FirstName"].asString, ana["Birthday"].asString))
        assertEquals(listOf("Ana Maria", "17/05/1991"), listOf(R.id.nameEdt, R.id.birthdateEdt).map(::text))
    }

    @Test
    fun aPostcodeFillsTheAddressFromTheLookupAndIsSaved() {
        tab(1)
        // Postcodes are shown masked as five digits, a hyphen, then three digits.
        assertEquals(listOf("Rua das Flores", "01001-000"), listOf(R.id.streetNameEdt, R.id.postalCodeEdt).map(::text))
        type(R.id.postalCodeEdt, "0131")
        save()
        // Four digits are refused as a postcode when saving.
        assertEquals("CEP inválido", error(R.id.postalCodeTil))

        val postcode = main.findViewById<EditText>(R.id.postalCodeEdt)
        type(R.id.postalCodeEdt, "99999999")
        // Losing focus starts the lookup. Calling the listener directly means no view needs real
        // focus.
        postcode.onFocusChangeListener.onFocusChange(postcode, false)
        Thread.sleep(500)
        idle()
        // A postcode the lookup does not resolve produces no confirmation dialog within half a
        // second.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        type(R.id.postalCodeEdt, "01310100")
        postcode.onFocusChangeListener.onFocusChange(postcode, false)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Confirming the dialog copies the looked-up street, district, city and state into the
        // fields.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("Avenida Paulista", "Bela Vista", "São Paulo", "SP"), listOf(R.id.streetNameEdt, R.id.districtEdt, R.id.cityEdt, R.id.stateEdt).map(::text))

        type(R.id.streetNumberEdt, "1578")
        save()
        waitFor { ShadowToast.getTextOfLatestToast() == "Dados atualizados" }
        // The digit-only input 01310100 is saved with the mask as 01310-100.
        assertEquals(listOf("Avenida Paulista", "1578", "01310-100"), listOf("Address", "AddressNumber", "Zip").map { ana[it].asString })
        assertEquals(listOf("Avenida Paulista", "01310-100"), listOf(R.id.streetNameEdt, R.id.postalCodeEdt).map(::text))

        // a lookup whose reply comes after the screen's view is gone touches nothing
        main.findViewById<EditText>(R.id.postalCodeEdt).run { onFocusChangeListener.onFocusChange(this, false) }
        // Removing the fragment right after the lookup starts means its reply arrives with no
        // view. The idle below must run that reply without a crash.
        main.supportFragmentManager.run { beginTransaction().remove(findFragmentById(R.id.container)!!).commitNow() }
        Thread.sleep(500)
        idle()
    }

    @Test
    fun securityTabSavesAValidCpfAndSendsThePasswordReset() {
        tab(2)
        // The CPF is displayed with the 3.3.3-2 digit mask.
        assertEquals("529.982.247-25", text(R.id.documentEdt))
        type(R.id.documentEdt, "12345678900")
        save()
        // 12345678900 fails the CPF check digits, while 12345678909 passes them.
        assertEquals("CPF inválido", error(R.id.documentTil))
        type(R.id.documentEdt, "12345678909")
        save()
        waitFor { ShadowToast.getTextOfLatestToast() == "Dados atualizados" }
        // The document is stored as bare digits, without the mask.
        assertEquals("12345678909", ana["Document"].asString)

        main.findViewById<android.view.View>(R.id.resetPasswordBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Verifique seu e-mail" }
        // a reply that comes after the screen was left shows nothing
        val toasts = ShadowToast.shownToastCount()
        val screen = main.supportFragmentManager.findFragmentById(R.id.container)!!
        synchronized(backend) { // the server holds it until the screen is gone
            main.findViewById<android.view.View>(R.id.resetPasswordBtn).performClick()
            main.onBackPressedDispatcher.onBackPressed()
            waitFor { screen.activity == null }
        }
        Thread.sleep(500)
        idle()
        // An unchanged toast count shows that the late reply was dropped.
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
