package br.com.fennobex.looke.specifics.signUp.steps

import android.content.Context
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.signUp.SignUpState
import br.com.fennobex.looke.specifics.signUp.SignUpStepDelegate
import com.fennobex.misc.MaskEditUtil
import com.fennobex.misc.hideError
import com.fennobex.ottvs.models.UserFields
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The last sign-up step: the address. The postcode takes the "#####-###" mask; street, number,
 * district, city and state must be filled, the complement may stay empty. When all pass they are
 * written into fields and the sign-up moves past the last step.
 */
class FourthStepViewHolder(itemView: ConstraintLayout, val context: Context, val delegate: SignUpStepDelegate) :
    RecyclerView.ViewHolder(itemView) {

    var fields: UserFields? = null

    /** Each field with its layout and the error it shows when empty; the postcode comes first. */
    private val requiredFields = listOf(
        Triple(R.id.postalCodeRegistrationEditText, R.id.postalCodeRegistrationTil, SignUpState.SignUpError.INVALID_CEP),
        Triple(R.id.streetRegistrationEditText, R.id.streetNameRegistrationTil, SignUpState.SignUpError.INVALID_STREET),
        Triple(R.id.streetNumberRegistrationEditText, R.id.streetNumberRegistrationTil, SignUpState.SignUpError.INVALID_ADDRESS_NUMBER),
        Triple(R.id.districtRegistrationEditText, R.id.districtRegistrationTil, SignUpState.SignUpError.INVALID_DISTRICT),
        Triple(R.id.cityRegistrationEditText, R.id.cityRegistrationTil, SignUpState.SignUpError.INVALID_CITY),
        Triple(R.id.stateRegistrationEditText, R.id.stateRegistrationTil, SignUpState.SignUpError.INVALID_STATE)
    )

    init {
        val postalCode = itemView.findViewById<TextInputEditText>(R.id.postalCodeRegistrationEditText)
        postalCode.addTextChangedListener(MaskEditUtil.mask(postalCode, "#####-###") {
            itemView.findViewById<TextInputLayout>(R.id.postalCodeRegistrationTil).hideError()
        })
        itemView.findViewById<Button>(R.id.buttonRegistrationNextStep).setOnClickListener {
            val fields = fields ?: return@setOnClickListener
            if (validateAddress()) {
                fields.zipCode = text(R.id.postalCodeRegistrationEditText)
                fields.address = text(R.id.streetRegistrationEditText)
                fields.addressNumber = text(R.id.streetNumberRegistrationEditText)
                fields.addressDistrict = text(R.id.districtRegistrationEditText)
                fields.addressCity = text(R.id.cityRegistrationEditText)
                fields.addressState = text(R.id.stateRegistrationEditText)
                fields.addressAdditionalNumber = text(R.id.additionalAddressRegistrationEditText)
                // Brazil (ISO 3166-1 numeric), as the registration data's address tab sends it
                fields.countryCode = 76
                delegate.jumpToStep(4, fields)
            }
        }
    }

    private fun text(id: Int) = itemView.findViewById<TextInputEditText>(id).text?.toString().orEmpty()

    /** Shows the error of each empty field (only the postcode's while it is incomplete). */
    private fun validateAddress(): Boolean {
        val errors = if (text(R.id.postalCodeRegistrationEditText).length != 9) requiredFields.take(1)
        else requiredFields.drop(1).filter { (editText, _, _) -> text(editText).isBlank() }
        requiredFields.forEach { (_, layout, _) -> itemView.findViewById<TextInputLayout>(layout).hideError() }
        errors.forEach { (_, layout, error) -> itemView.findViewById<TextInputLayout>(layout).error = error.message }
        errors.firstOrNull()?.let { delegate.showMessageAndReload(it.third.message) }
        return errors.isEmpty()
    }
}
