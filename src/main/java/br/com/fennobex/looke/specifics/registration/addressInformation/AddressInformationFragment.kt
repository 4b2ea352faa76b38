/*
 * Shows an editable address form, fills it from the user cached in OTTVS.getUserResult, and hands
 * the edited address to the parent fragment to be saved. Once the view exists, onActivityCreated
 * wires the listeners and then fills the fields. The save button validates the fields, puts each
 * error message on the matching input layout, and only when no error was found builds a UserFields
 * and passes it to the parent's EditRegistrationSaveHandler. When the postal code field loses
 * focus, the address is looked up on ViaCEP and, if the user confirms, street, district, city and
 * state are filled in. mAddressId carries the loaded address id from reload into save.
 */
package br.com.fennobex.looke.specifics.registration.addressInformation

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.registration.EditRegistrationSaveHandler
import br.com.fennobex.looke.specifics.signUp.SignUpState
import com.fennobex.misc.MaskEditUtil
import com.fennobex.misc.hideError
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.models.UserFields
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.isSuccessful
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

class AddressInformationFragment : Fragment() {
    companion object {
        /**
         * Takes no arguments; all the data shown comes from the OTTVS cache in reload.
         */
        fun newInstance() = AddressInformationFragment()
    }

    /**
     * Set by reload and sent back unchanged by save. It stays null when there is no cached user,
     * so the saved UserFields then has a null addressId.
     */
    private var mAddressId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_address_information, container, false)

    /**
     * Listeners are wired before reload, so the setText calls in reload already pass through the
     * postal code mask and the error-clearing watchers. Both steps use requireView, which throws
     * if the view has not been created yet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupListeners()
        reload()
    }

    /**
     * The dialog is attached to the hosting activity. Only the positive button runs positiveClick;
     * the negative one just dismisses it with no action.
     */
    fun showCEPDialog(positiveClick: () -> Unit) {
        AlertDialog.Builder(this.activity).apply {
            setTitle("Informações do CEP encontradas")
            setMessage("Deseja preenchê-las?")
            setNegativeButton("Não", null)
            setPositiveButton("Sim") { _, _ ->
                positiveClick()
            }
            show()
        }
    }

    private fun setupListeners() {
        // validateAddress hands its errors to the callback before it returns its Boolean, so the
        // error layouts are marked first and save runs only when the result is true. Errors are
        // not cleared here; the text watchers below clear them when a field is edited.
        requireView().findViewById<Button>(R.id.saveBtn).setOnClickListener {
            validateAddress { errors ->
                errors.forEach {
                    when (it.signUpError) {
                        SignUpState.SignUpError.INVALID_CEP -> {
                            requireView().findViewById<TextInputLayout>(R.id.postalCodeTil).error = it.signUpError.message
                        }
                        SignUpState.SignUpError.INVALID_STREET -> {
                            requireView().findViewById<TextInputLayout>(R.id.streetNameTil).error = it.signUpError.message
                        }
                        SignUpState.SignUpError.INVALID_CITY -> {
                            requireView().findViewById<TextInputLayout>(R.id.cityTil).error = it.signUpError.message
                        }
                        SignUpState.SignUpError.INVALID_STATE -> {
                            requireView().findViewById<TextInputLayout>(R.id.stateTil).error = it.signUpError.message
                        }
                        SignUpState.SignUpError.INVALID_DISTRICT -> {
                            requireView().findViewById<TextInputLayout>(R.id.districtTil).error = it.signUpError.message
                        }
                        SignUpState.SignUpError.INVALID_ADDRESS_NUMBER -> {
                            requireView().findViewById<TextInputLayout>(R.id.streetNumberTil).error = it.signUpError.message
                        }
                        else -> {
                        }
                    }
                }
            }.also {
                if (it) {
                    save()
                }
            }
        }

        // The lambda clears the postal code error on every change. validateAddress expects the
        // masked form, which has a hyphen and nine characters.
        requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt).addTextChangedListener(MaskEditUtil.mask(requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt), "#####-###") {
            val layout = requireView().findViewById<TextInputLayout>(R.id.postalCodeTil)
            layout.hideError()
        })
        // Runs only when the postal code field loses focus. The hyphen is removed before the
        // lookup, so "01310-100" is sent as "01310100".
        requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt).setOnFocusChangeListener { view, hasFocus ->
            if (view == requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt) && !hasFocus) {
                val cep = requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt).text.toString().replace("-", "")
                // When the lookup reports an error, nothing happens and the user sees no message.
                fetchCEP(cep) { street, district, city, state, error ->
                    if (error == null) {
                        // The reply is posted to the main looper so that views are only touched
                        // from the UI thread.
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.post {
                            // The screen was left before the reply
                            if (this@AddressInformationFragment.view == null) return@post
                            if (requireView().findViewById<TextInputEditText>(R.id.cityEdt) != null || requireView().findViewById<TextInputEditText>(R.id.stateEdt) != null || requireView().findViewById<TextInputEditText>(R.id.districtEdt) != null || requireView().findViewById<TextInputEditText>(R.id.streetNameEdt) != null) {
                                // Confirming overwrites all four fields with the values from the
                                // reply, even if the user had already typed something there.
                                showCEPDialog {
                                    requireView().findViewById<TextInputEditText>(R.id.cityEdt).setText(city)
                                    requireView().findViewById<TextInputEditText>(R.id.stateEdt).setText(state)
                                    requireView().findViewById<TextInputEditText>(R.id.districtEdt).setText(district)
                                    requireView().findViewById<TextInputEditText>(R.id.streetNameEdt).setText(street)
                                }
                            }
                        }
                    }
                }
            }
        }
        // These four watchers, like the one for district below, only clear the field's error when
        // its text changes. The complement field has no watcher because it is never validated.
        requireView().findViewById<TextInputEditText>(R.id.streetNameEdt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = requireView().findViewById<TextInputLayout>(R.id.streetNameTil).hideError()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        requireView().findViewById<TextInputEditText>(R.id.streetNumberEdt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = requireView().findViewById<TextInputLayout>(R.id.streetNumberTil).hideError()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        requireView().findViewById<TextInputEditText>(R.id.cityEdt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = requireView().findViewById<TextInputLayout>(R.id.cityTil).hideError()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        requireView().findViewById<TextInputEditText>(R.id.stateEdt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = requireView().findViewById<TextInputLayout>(R.id.stateTil).hideError()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        requireView().findViewById<TextInputEditText>(R.id.districtEdt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = requireView().findViewById<TextInputLayout>(R.id.districtTil).hideError()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    /**
     * The postal code is checked first. If it fails, the list holds only INVALID_CEP and no other
     * field is checked: for "01310-10" (8 characters) only the CEP error is reported and the
     * method returns false. Otherwise each empty field adds one error. A field holding only spaces
     * passes, because the check is isNullOrEmpty. The callback is always called, even with an
     * empty list.
     */
    private fun validateAddress(errorList: (List<SignUpState.Error>) -> Unit): Boolean {
        var errors = mutableListOf<SignUpState.Error>()
        val postalCode = requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt).text?.toString()
        val street = requireView().findViewById<TextInputEditText>(R.id.streetNameEdt).text?.toString()
        val streetNumber = requireView().findViewById<TextInputEditText>(R.id.streetNumberEdt).text?.toString()
        val district = requireView().findViewById<TextInputEditText>(R.id.districtEdt).text?.toString()
        val city = requireView().findViewById<TextInputEditText>(R.id.cityEdt).text?.toString()
        val state = requireView().findViewById<TextInputEditText>(R.id.stateEdt).text?.toString()
        // A masked postal code is "#####-###", 9 characters
        if (postalCode.isNullOrBlank() || postalCode.length != 9) {
            // The list is replaced, not appended to, so a CEP error is always the only entry.
            errors = mutableListOf(SignUpState.Error(SignUpState.SignUpError.INVALID_CEP))
        } else {
            if (street.isNullOrEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_STREET))
            }
            if (streetNumber.isNullOrEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_ADDRESS_NUMBER))
            }
            if (district.isNullOrEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_DISTRICT))
            }
            if (city.isNullOrEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_CITY))
            }
            if (state.isNullOrEmpty()) {
                errors.add(SignUpState.Error(SignUpState.SignUpError.INVALID_STATE))
            }
        }
        errorList(errors)
        return errors.size == 0
    }

    /**
     * The cast throws if the parent fragment is absent or does not implement
     * EditRegistrationSaveHandler. It runs on every save, not once.
     */
    private fun getSaveHandler() = (parentFragment as EditRegistrationSaveHandler)

    private fun reload() {
        // If there is no cached result or user, no field is filled and mAddressId keeps its
        // current value.
        OTTVS.getUserResult?.user?.apply {
            mAddressId = addressId
            requireView().findViewById<TextInputEditText>(R.id.streetNameEdt).setText(address)
            requireView().findViewById<TextInputEditText>(R.id.streetNumberEdt).setText(addressNumber)
            requireView().findViewById<TextInputEditText>(R.id.districtEdt).setText(addressDistrict)
            requireView().findViewById<TextInputEditText>(R.id.cityEdt).setText(addressCity)
            requireView().findViewById<TextInputEditText>(R.id.stateEdt).setText(addressState)
            requireView().findViewById<TextInputEditText>(R.id.complementEdt).setText(addressAdditionalNumber)
            requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt).setText(zip)
        }
    }

    private fun save() {
        // Every value is the current text of its field. The complement is sent even when empty.
        // The postal code keeps the mask's hyphen, so "01310-100" is saved as typed.
        UserFields().apply {
            addressId = mAddressId
            address = requireView().findViewById<TextInputEditText>(R.id.streetNameEdt).text.toString()
            addressNumber = requireView().findViewById<TextInputEditText>(R.id.streetNumberEdt).text.toString()
            addressDistrict = requireView().findViewById<TextInputEditText>(R.id.districtEdt).text.toString()
            addressCity = requireView().findViewById<TextInputEditText>(R.id.cityEdt).text.toString()
            addressState = requireView().findViewById<TextInputEditText>(R.id.stateEdt).text.toString()
            addressAdditionalNumber = requireView().findViewById<TextInputEditText>(R.id.complementEdt).text.toString()
            zipCode = requireView().findViewById<TextInputEditText>(R.id.postalCodeEdt).text.toString()
            // Brazil (ISO 3166-1 numeric)
            countryCode = 76
        }.run {
            getSaveHandler().save(this)
        }
    }

    /**
     * The completion handler's arguments are street, district, city, state and error. Only a null
     * error means the first four come from a successful lookup.
     */
    private fun fetchCEP(zipCode: String, completionHandler: (String?, String?, String?, String?, Error?) -> Unit) {
        val url = "https://viacep.com.br/ws/$zipCode/json"
        Fuel.get(url).response { _, response, _ ->
            if (response.isSuccessful) {
                // The response body is decoded as a String and mapped onto ViaCepResponse by Gson.
                // logradouro, bairro, localidade and uf become street, district, city and state,
                // in that order.
                val resp = Gson().fromJson(String(response.data), ViaCepResponse::class.java)
                // A reply without an erro field (null) is treated the same as erro=false, as a
                // found postal code. erro=true means the service returned no address for it.
                if (resp.erro == false || resp.erro == null) {
                    completionHandler(resp.logradouro, resp.bairro, resp.localidade, resp.uf, null)
                } else {
                    completionHandler(null, null, null, null, Error("Error fetching postal code information"))
                }
            } else {
                // A response that is not successful gives the same error, so callers cannot tell a
                // network or HTTP failure from an unknown postal code.
                completionHandler(null, null, null, null, Error("Error fetching postal code information"))
            }
        }
    }
}
