/*
 * Shows and edits the signed-in user's personal data. reload fills the fields from the cached
 * OTTVS.getUserResult, and setupListeners then attaches text watchers and the date and phone
 * masks. Pressing save runs validateFields, which reports every error through a callback. When
 * there are none, save builds a UserFields and hands it to the parent fragment, which must
 * implement EditRegistrationSaveHandler. phoneCelularId carries the user's phone id from reload
 * through to save, and the birthdate watcher keeps the shared
 * EditRegistrationFragment.hasBirthDateError flag up to date.
 */
package br.com.fennobex.looke.specifics.registration.personalData

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.registration.EditRegistrationFragment
import br.com.fennobex.looke.specifics.registration.EditRegistrationSaveHandler
import br.com.fennobex.looke.specifics.signUp.SignUpState
import com.fennobex.misc.MaskEditUtil
import com.fennobex.misc.hideError
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.models.User
import com.fennobex.ottvs.models.UserFields
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class PersonalDataFragment : Fragment() {

    companion object {

        fun newInstance() = PersonalDataFragment()

    }

    /**
     * Copied from the loaded user in reload and sent back unchanged in save; it stays null when no
     * user result is cached.
     */
    private var phoneCelularId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         return inflater.inflate(R.layout.fragment_personal_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // reload runs before the watchers are attached, so filling the fields does not fire them;
        // the birthdate check and hasBirthDateError are only touched by user edits.
        reload()
        setupListeners()
    }

    private fun setupListeners() {
        // Each plain field clears its layout's error on the first edit after a failed save.
        requireView().findViewById<TextInputEditText>(R.id.nameEdt).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<TextInputLayout>(R.id.nameTil).hideError()
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.lastnameEdt).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<TextInputLayout>(R.id.lastnameTil).hideError()
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.emailEdt).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<TextInputLayout>(R.id.emailTil).hideError()
            }
        })
        val birthdateEt = requireView().findViewById<TextInputEditText>(R.id.birthdateEdt)
        // The mask callback validates on every change and sets the static hasBirthDateError flag,
        // so other screens can see the result. An empty field counts as valid here.
        birthdateEt.addTextChangedListener(MaskEditUtil.mask(birthdateEt, "##/##/####") {
            if (birthdateEt.text?.let { isValidBirthDate(it.toString()) } == true){
                EditRegistrationFragment.hasBirthDateError = false
                requireView().findViewById<TextInputLayout>(R.id.birthdateTil).hideError()
            }else{
                val error = SignUpState.Error(SignUpState.SignUpError.INVALID_BIRTHDATE).signUpError.message
                EditRegistrationFragment.hasBirthDateError = true
                requireView().findViewById<TextInputLayout>(R.id.birthdateTil).error = error
            }
        })
        val phoneNumberEdt = requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdt)
        // This mask holds exactly 11 digits with one space after the area code; validateFields
        // counts those digits and save splits on that space.
        phoneNumberEdt.addTextChangedListener(MaskEditUtil.mask(phoneNumberEdt, "(##) #####-####") { requireView().findViewById<TextInputLayout>(R.id.phoneNumberTil).hideError() })

        requireView().findViewById<Button>(R.id.saveBtn).setOnClickListener{
            // The callback gets the full error list at once, so every failing field shows its
            // message together; an empty email is reported as INVALID_EMAIL.
            val validatedFields = validateFields { errorList ->
                errorList.forEach { error ->
                    when(error.signUpError){
                        SignUpState.SignUpError.EMPTY_NAME -> requireView().findViewById<TextInputLayout>(R.id.nameTil).error = error.signUpError.message
                        SignUpState.SignUpError.EMPTY_LASTNAME -> requireView().findViewById<TextInputLayout>(R.id.lastnameTil).error = error.signUpError.message
                        SignUpState.SignUpError.INVALID_BIRTHDATE -> requireView().findViewById<TextInputLayout>(R.id.birthdateTil).error = error.signUpError.message
                        SignUpState.SignUpError.INVALID_EMAIL -> requireView().findViewById<TextInputLayout>(R.id.emailTil).error = error.signUpError.message
                        SignUpState.SignUpError.EMPTY_PHONE_NUMBER -> requireView().findViewById<TextInputLayout>(R.id.phoneNumberTil).error = error.signUpError.message
                        SignUpState.SignUpError.INVALID_PHONE_NUMBER -> requireView().findViewById<TextInputLayout>(R.id.phoneNumberTil).error = error.signUpError.message
                        else -> Unit
                    }
                }
            }
            // The collected errors have already been shown by the callback; save runs only when
            // the list was empty.
            if (validatedFields) save()
        }
    }

    /**
     * The unchecked cast throws if there is no parent fragment or if it does not implement
     * EditRegistrationSaveHandler.
     */
    private fun getSaveHandler() = parentFragment as EditRegistrationSaveHandler

    private fun reload() {
        // With no cached result, every field except the phone is set from null, and the phone
        // field is left as it is.
        val userResponse = OTTVS.getUserResult
        val user = userResponse?.user
        phoneCelularId = user?.phoneCelularId
        requireView().findViewById<TextInputEditText>(R.id.nameEdt).setText(user?.firstName)
        requireView().findViewById<TextInputEditText>(R.id.lastnameEdt).setText(user?.lastName)
        requireView().findViewById<TextInputEditText>(R.id.emailEdt).setText(user?.email)
        requireView().findViewById<TextInputEditText>(R.id.birthdateEdt).setText(dateStringFromServerDate(user?.birthday))
        user?.let { requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdt).setText(phoneNumberFromUser(it)) }
    }

    private fun phoneNumberFromUser(user: User): String? {
        // Builds text in the mask's shape: area code 11 with number "987654321" gives "(11)
        // 98765-4321". Digits past the ninth are dropped, and shorter numbers give null.
        return if (user.phoneCelularAreaCode != null && user.phoneCelularNumber != null && (user.phoneCelularNumber?.length ?: 0) >= 9) {
            "(${user.phoneCelularAreaCode}) ${user.phoneCelularNumber?.subSequence(0, 5)}-${user.phoneCelularNumber?.subSequence(5, 9)}"
        } else {
            null
        }
    }

    private fun isValidBirthDate(date: String): Boolean {
        // An empty field is not flagged while typing
        if (date.isEmpty()) return true

        // Only a fully typed "dd/mm/yyyy" has 10 characters, so partial input while typing is
        // reported as invalid.
        if (date.length != 10) return false

        // The fixed positions follow the mask: day at 0–1, month at 3–4 and year at 6–9.
        val day = date.subSequence(0, 2).toString().toInt()
        val month = date.subSequence(3, 5).toString().toInt()
        val year = date.subSequence(6, 10).toString().toInt()

        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // SimpleDateFormat is lenient by default, so "31/02/2000" still parses by rolling over
        // into March. The parse only serves the future-date check, and the per-month day check
        // below does the real range test.
        val dateParcer = SimpleDateFormat("dd/MM/yyyy")
        val parsedDate = dateParcer.parse(date)
        if (parsedDate.after(Date())){
            return false
        }

        // The day limit depends on the month. For example, 29/02/2023 fails because 2023 is not a
        // leap year (limit 28), while 29/02/2024 passes.
        return when (month) {
            in arrayOf(1, 3, 5, 7, 8, 10, 12) -> day in 1..31 && year <= currentYear
            in arrayOf(4, 6, 9, 11) -> day in 1..30 && year <= currentYear
            2 -> day in 1..(if (GregorianCalendar().isLeapYear(year)) 29 else 28) && year <= currentYear
            else                   -> false
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, and returns true only when no
     * error was collected.
     */
    private fun validateFields(errorList: (List<SignUpState.Error>) -> Unit) : Boolean {
        val errors = mutableListOf<SignUpState.Error>()
        requireView().findViewById<TextInputEditText>(R.id.nameEdt).text.run {
            if (this == null || isEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.EMPTY_NAME))
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.lastnameEdt).text.run {
            if (this == null || isEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.EMPTY_LASTNAME))
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.emailEdt).text.run {
            if (this == null || isEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_EMAIL))
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.birthdateEdt).text.run {
            if (this == null || isEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_BIRTHDATE))
            }else{
                // Empty text was handled just above, so the "empty is valid" case of
                // isValidBirthDate never applies on save.
                val date = requireView().findViewById<TextInputEditText>(R.id.birthdateEdt).text.toString()
                if (!isValidBirthDate(date)) errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_BIRTHDATE))
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdt).text.run {
            if (this == null || isEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.EMPTY_PHONE_NUMBER))
            }
        }
        // Strips the mask characters, so "(11) 98765-4321" becomes "11987654321" with length 11.
        // An empty value is skipped here because it was already reported as EMPTY_PHONE_NUMBER.
        val phoneClean = requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdt).text.toString().replace(" ", "").replace("(", "").replace(")", "").replace("-", "")
        if (phoneClean.length != 11 && phoneClean.isNotEmpty()) {
            errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_PHONE_NUMBER))
        }

        // The callback runs even when the list is empty.
        errorList(errors)
        return errors.isEmpty()
    }

    /**
     * Turns the server timestamp into the mask's form and drops the time: "1990-05-17T00:00"
     * becomes "17/05/1990".
     */
    private fun dateStringFromServerDate(serverDate: String?): String? {
        if (serverDate == null) return null
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).parse(serverDate)).toString()
    }

    /**
     * The inverse of dateStringFromServerDate, with the time always set to midnight: "17/05/1990"
     * becomes "1990-05-17T00:00". Save is reached only after validation, so the text is a complete
     * date.
     */
    private fun serverDateFromDateString(dateString: String?): String? {
        if (dateString == null) return null
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).format(
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(dateString)).toString()
    }

    private fun save() {
        val userFields = UserFields()
        // The email field is sent as the username.
        userFields.username = requireView().findViewById<TextInputEditText>(R.id.emailEdt).text.toString()
        userFields.firstName = requireView().findViewById<TextInputEditText>(R.id.nameEdt).text.toString()
        userFields.lastName = requireView().findViewById<TextInputEditText>(R.id.lastnameEdt).text.toString()
        userFields.phoneCelularId = phoneCelularId
        userFields.birthday = serverDateFromDateString(requireView().findViewById<TextInputEditText>(R.id.birthdateEdt).text?.toString())
        // Splits the masked text on its single space: "(11) 98765-4321" gives "(11)", which
        // becomes the Int 11.
        userFields.phoneCelularAreaCode =
            requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdt).text.toString().split(" ").firstOrNull()?.replace("(", "")
                ?.replace(")", "")?.replace("-", "")?.toIntOrNull()
        // The part after the space, "98765-4321", becomes the string "987654321" once the dash is
        // removed.
        userFields.phoneCelularNumber =
            requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdt).text.toString().split(" ").lastOrNull()?.replace("(", "")
                ?.replace(")", "")?.replace("-", "")
        // Storing the data is left to the parent's save handler.
        getSaveHandler().save(userFields)
    }
}
