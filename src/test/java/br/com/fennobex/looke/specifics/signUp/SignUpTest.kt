/*
 * Walks the sign-up wizard in SignUpFragment step by step against the stub backend. The helpers
 * always read and fill row 0 of the wizard's list, and currentStepIndex shows whether a click on
 * next moved on or was refused. Each refused attempt leaves errors on the step's TextInputLayouts,
 * which are checked before the mistakes are corrected. The first test ends with the account
 * created on the backend, the user signed in, the credentials stored encrypted and profile
 * selection started. The second test jumps straight to the end with an e-mail that is already in
 * use.
 */
package br.com.fennobex.looke.specifics.signUp

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionActivity
import br.com.fennobex.looke.specifics.row
import br.com.fennobex.looke.specifics.waitFor
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.models.UserFields
import com.google.android.material.textfield.TextInputLayout
import kotlinx.serialization.internal.HexConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendTestSupport

@RunWith(RobolectricTestRunner::class)
class SignUpTest : BackendTestSupport() {
    private lateinit var main: MainActivity
    private lateinit var signUp: SignUpFragment

    @Before
    fun openSignUp() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signUp = SignUpFragment.newInstance()
        main.showFragment(signUp)
    }

    private fun step(): View = main.findViewById<RecyclerView>(R.id.recyclerView).row(0)
    /**
     * Fills several fields in one call. Every id must exist in the current step, or setText runs
     * on a null view and throws.
     */
    private fun fill(vararg values: Pair<Int, String>) = step().run { values.forEach { (id, text) -> findViewById<EditText>(id).setText(text) } }
    /**
     * The address step has its own next button, so its id is passed in.
     */
    private fun next(id: Int = R.id.buttonNextStep) = step().findViewById<View>(id).performClick()
    /**
     * Returns the errors in the order of the ids given, with null wherever a layout shows none.
     */
    private fun errors(vararg ids: Int) = ids.map { step().findViewById<TextInputLayout>(it).error?.toString() }

    @Test
    fun theWizardRefusesEachStepsMistakesThenCreatesTheAccountAndSignsIn() {
        fill(R.id.emailEditText to "carla@example.com", R.id.emailConfirmationEditText to "carla@example.org", R.id.passwordEditText to "123")
        next()
        // A step shows all its errors at once: mismatched e-mails, a three-character password and
        // an empty name.
        assertEquals(listOf("Os e-mails devem ser iguais", "A senha deve ter no mínimo 6 caracteres", "Não pode ser vazio"),
            errors(R.id.emailConfirmationTil, R.id.passwordTil, R.id.nameTil))
        assertEquals(0, signUp.currentStepIndex)
        fill(R.id.emailConfirmationEditText to "carla@example.com", R.id.passwordEditText to "carla789", R.id.passwordConfirmationEditText to "carla789",
            R.id.nameEditText to "Carla", R.id.lastnameEditText to "Dias")
        next()

        assertEquals(1, signUp.currentStepIndex)
        // Both values are refused. 11111111111 fits the CPF check digit formula, so repeated
        // digits must be rejected separately. 30021995 fails because February has no 30th.
        fill(R.id.documentEditText to "11111111111", R.id.birthdateEditText to "30021995")
        next()
        assertEquals(listOf("CPF inválido", "Data de nascimento inválida"), errors(R.id.documentTil, R.id.birthdateTil))
        // The CPF now passes, but 31091995 is refused because September has 30 days.
        fill(R.id.documentEditText to "12345678909", R.id.birthdateEditText to "31091995")
        next()
        assertEquals("Data de nascimento inválida", errors(R.id.birthdateTil).single())
        fill(R.id.birthdateEditText to "31081995")
        next()

        // This step needs no input, so next moves on at once.
        assertEquals(2, signUp.currentStepIndex)
        next()

        assertEquals(3, signUp.currentStepIndex)
        next(R.id.buttonRegistrationNextStep)
        // With the address step left empty, the postcode layout shows the invalid message.
        assertEquals("CEP inválido", errors(R.id.postalCodeRegistrationTil).single())
        fill(R.id.postalCodeRegistrationEditText to "01001000", R.id.streetRegistrationEditText to "Praça da Sé", R.id.streetNumberRegistrationEditText to "1",
            R.id.districtRegistrationEditText to "Sé", R.id.stateRegistrationEditText to "SP")
        next(R.id.buttonRegistrationNextStep)
        // The postcode now passes while the missing city is refused.
        assertEquals(listOf(null, "Cidade inválida"), errors(R.id.postalCodeRegistrationTil, R.id.cityRegistrationTil))
        fill(R.id.cityRegistrationEditText to "São Paulo")
        next(R.id.buttonRegistrationNextStep)

        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        assertEquals(ProfileSelectionActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
        val carla = backend.account.users.single { it["Email"].asString == "carla@example.com" }
        // The birth date 31081995 is stored as 1995-08-31T00:00, and the postcode is stored with
        // its hyphen.
        assertEquals(listOf("Carla", "Dias", "12345678909", "1995-08-31T00:00", "01001-000", "São Paulo"),
            listOf("FirstName", "LastName", "Document", "Birthday", "Zip", "AddressCity").map { carla[it].asString })
        // After sign-up the new user is signed in under the id the backend assigned.
        assertEquals(carla["Id"].asInt, OTTVS.currentUserId)
        val stored = main.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
        assertEquals("carla@example.com", EncriptaCrypto().decrypt(HexConverter.parseHexBinary(stored.getString("username", null)!!)))
    }

    @Test
    fun anEmailInUseIsRefusedAndNobodySignsIn() {
        // Jumping to STEP_COUNT with only the e-mail and password set sends the registration right
        // away, and the backend refuses the e-mail because it is in use.
        signUp.jumpToStep(SignUpFragment.STEP_COUNT, UserFields().apply { username = "ana@example.com"; password = "outra123" })
        waitFor { ShadowToast.getTextOfLatestToast() == "E-mail já cadastrado" }
        assertFalse(OTTVS.isLoggedIn())
        // The refusal starts no profile selection.
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }
}
