/*
 * Validates the second sign-up step, a masked CPF field and a dd/MM/yyyy birth date field, and
 * moves the flow forward when both pass. setupListeners attaches the input masks and the next
 * button once, at construction. A tap runs fieldsValidation, which calls validateCPF and
 * isValidBirthDate. Their callbacks either put an error message on the matching TextInputLayout or
 * copy the cleaned value into the shared fields object. The delegate is asked to jump to step 2
 * with that object only when fields is set and both checks pass.
 */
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class SecondStepViewHolder(itemView: ConstraintLayout, val context: Context, val delegate: SignUpStepDelegate): RecyclerView.ViewHolder(itemView){

    /**
     * Must be set from outside; while it is null the next button does nothing, and validation
     * writes its accepted values into it.
     */
    var fields: UserFields? = null

    init {
        setupListeners()
    }

    /**
     * This is declared after init, so it is not yet initialized while setupListeners runs, but it
     * is only read on the click path, after construction ends. Strings of one repeated digit are
     * rejected before the checksum runs.
     */
    private val blacklistedCpfs: List<String> = listOf("00000000000", "11111111111", "22222222222", "33333333333", "44444444444", "55555555555", "66666666666",
        "77777777777", "88888888888", "99999999999")

    private fun setupListeners() {
        with(itemView){

            findViewById<TextInputEditText>(R.id.documentEditText).addTextChangedListener(
                MaskEditUtil.mask(findViewById<TextInputEditText>(R.id.documentEditText), "###.###.###-##") {
                    findViewById<TextInputLayout>(R.id.documentTil).hideError()
                }
            )

            findViewById<TextInputEditText>(R.id.birthdateEditText).addTextChangedListener(
                MaskEditUtil.mask(findViewById<TextInputEditText>(R.id.birthdateEditText), "##/##/####"){
                    findViewById<TextInputLayout>(R.id.birthdateTil).hideError()
                }
            )

            findViewById<Button>(R.id.buttonNextStep).setOnClickListener {
                // The && short-circuits, so no validation messages appear while fields is null.
                if(fields != null && this@SecondStepViewHolder.fieldsValidation())
                    delegate.jumpToStep(2, fields!!)
            }

        }
    }

    private fun fieldsValidation(): Boolean {
        // On success the callback gets null, which falls to the else branch and stores the CPF
        // with dots and dash removed, so fields.document holds digits only.
        val document = validateCPF { error ->
            if (error == SignUpState.Error(SignUpState.SignUpError.INVALID_CPF))
                itemView.findViewById<TextInputLayout>(R.id.documentTil).error = error?.signUpError?.message
            else fields?.document = itemView.findViewById<TextInputEditText>(R.id.documentEditText).text.toString().replace(".", "").replace(
                "-",
                ""
            )
        }
        val birthdate = isValidBirthDate(itemView.findViewById<TextInputEditText>(R.id.birthdateEditText).text?.toString()) { error ->
            if (error == SignUpState.Error(SignUpState.SignUpError.INVALID_BIRTHDATE))
                itemView.findViewById<TextInputLayout>(R.id.birthdateTil).error = error?.signUpError?.message
            else fields?.birthday = itemView.findViewById<TextInputEditText>(R.id.birthdateEditText).text.toString()
        }

        // Both checks are evaluated into vals before combining, so one tap shows errors on both
        // fields instead of stopping at the first failure.
        return document && birthdate
    }

    private fun validateCPF(onError: ((SignUpState.Error?) -> Unit)): Boolean {
        // Removing mask punctuation turns "123.456.789-09" into "12345678909", so the length test
        // counts digits only.
        var cpf = itemView.findViewById<TextInputEditText>(R.id.documentEditText).text?.toString()?.replace(".", "")?.replace("-", "")
        if (cpf.isNullOrEmpty() || (cpf.length != 11)) {
            onError.invoke(SignUpState.Error(SignUpState.SignUpError.INVALID_CPF))
            return false
        } else {
            blacklistedCpfs.toTypedArray().forEach {
                if (cpf.equals(it)) {
                    onError.invoke(SignUpState.Error(SignUpState.SignUpError.INVALID_CPF))
                    return false
                }
            }
            // first check digit: weights 10..2 over the first nine digits
            var sum = 0
            var weight = 10
            for (i: Int in 0 until 9) {
                sum = sum.plus(cpf[i].toString().toInt() * weight)
                weight--
            }
            // Remainders 0 and 1 give 11 and 10, which the next line maps to 0; a remainder of 3
            // gives digit 8.
            var r = 11 - (sum % 11)
            if (r > 9) r = 0
            if (r != cpf[9].toString().toInt()) {
                onError.invoke(SignUpState.Error(SignUpState.SignUpError.INVALID_CPF))
                return false
            }
            // second check digit: weights 11..2 over the first ten digits
            sum = 0
            weight = 11
            for (i: Int in 0 until 10) {
                sum = sum.plus(cpf[i].toString().toInt() * weight)
                weight--
            }
            r = 11 - (sum % 11)
            if (r > 9) r = 0
            if (r != cpf[10].toString().toInt()) {
                onError.invoke(SignUpState.Error(SignUpState.SignUpError.INVALID_CPF))
                return false
            } else {
                onError.invoke(null)
                return true
            }
        }
    }

    private fun validateBirthdate(onError: ((SignUpState.Error?) -> Unit)): Boolean {
        val birthdate = itemView.findViewById<TextInputEditText>(R.id.birthdateEditText).text?.toString()
        return if (birthdate.isNullOrEmpty()){
            onError.invoke(SignUpState.Error(SignUpState.SignUpError.INVALID_BIRTHDATE))
            false
        } else{
            onError.invoke(null)
            true
        }
    }

    private fun isValidBirthDate(
        birthdate: String?,
        onError: ((SignUpState.Error?) -> Unit)
    ): Boolean {

        var validDate = true


        // The fixed substring offsets below assume the mask's dd/MM/yyyy layout, which this
        // length-10 test enforces.
        if (birthdate.isNullOrBlank() || birthdate.length != 10) validDate = false
        else {
            val day = birthdate.subSequence(0, 2)
                .toString().toInt()
            val month = birthdate.subSequence(3, 5)
                .toString().toInt()
            val year = birthdate.subSequence(6, 10)
                .toString().toInt()

            val currentYear = Calendar.getInstance().get(Calendar.YEAR)

            // Rejects dates later than now. SimpleDateFormat is lenient by default, so an
            // impossible day still parses, which is why the month and day ranges are checked
            // separately below.
            if (SimpleDateFormat("dd/MM/yyyy").parse(birthdate).after(Date())) {
                validDate = false
            } else if (month < 1 || month > 12) {
                validDate = false
            } else if (month == 2 && (day !in 1..(if (GregorianCalendar().isLeapYear(year)) 29 else 28) || day in 1..29 && year > currentYear)) {
                validDate = false
            } else if (month in arrayOf(4, 6, 9, 11) && (day !in 1..30 || day in 1..30 && year > currentYear)) {
                validDate = false
            } else if (month !in arrayOf(4, 6, 9, 11) && (day !in 1..31 || day in 1..31 && year > currentYear)) {
                validDate = false
            }
        }

        // apply reports the result through the callback, with null for a valid date, then returns
        // the Boolean unchanged.
        return validDate.apply {
            if (!this) onError.invoke(SignUpState.Error(SignUpState.SignUpError.INVALID_BIRTHDATE))
            else onError.invoke(null)
        }
    }
}
