/*
 * The confirm handler checks input in order: the terms box, the plan choice, then an 11-digit
 * phone number. It then requests a PIN for the chosen plan alias and the number with 55 prefixed.
 * The reply is handled on the main thread. Success hands the alias and full number to the parent
 * VivoActivationFragment, which swaps in the PIN step, and failure shows a toast.
 */
package br.com.fennobex.looke.specifics.vivoSubscription.steps.first

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.databinding.VivoActivationFirstStepFragmentBinding
import br.com.fennobex.looke.specifics.vivoSubscription.VivoActivationFragment
import com.fennobex.misc.MaskEditUtil
import com.fennobex.ottvs.call.sendPinCode.SendPinCodeCall

/** The plan (weekly or monthly), the phone number and the terms; confirm has the PIN sent by SMS. */
class VivoActivationFirstStepFragment : Fragment() {

    private lateinit var binding: VivoActivationFirstStepFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VivoActivationFirstStepFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.phoneNumberEditText.addTextChangedListener(MaskEditUtil.mask(binding.phoneNumberEditText, "(##) #####-####"))
        // The mask listener is attached first, so a prefilled number is also formatted. A null
        // argument leaves the field empty.
        binding.phoneNumberEditText.setText(arguments?.getString(ARG_PHONE_NUMBER))
        binding.confirmBtn.setOnClickListener {
            // Nothing is sent until the terms box is ticked.
            if (!binding.privacyPolicyCheckBox.isChecked) {
                Toast.makeText(activity, "Você precisa concordar com a política de privacidade e termos de uso para prosseguir.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Any state other than monthly, including neither button checked, selects the weekly
            // alias.
            val planAlias = if (binding.monthlyRadioButton.isChecked) "LOOKE-LOOKE-MENSAL-D0" else "LOOKE-LOOKE-SEMANAL-D0"
            val phoneNumber = MaskEditUtil.unmask(binding.phoneNumberEditText.text.toString())
            // Eleven bare digits are required: area code plus mobile number.
            if (phoneNumber.length != 11) {
                Toast.makeText(activity, "Verifique o número de telefone e tente novamente", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The country code 55 is prefixed here and again in pinSent, so the PIN step receives
            // the same 13-digit number the PIN was sent to.
            SendPinCodeCall(planAlias, "55$phoneNumber").execute { result ->
                val answer = result.response?.sendPinCodeResult
                Handler(Looper.getMainLooper()).post {
                    // The safe cast means nothing happens on success if this step is not hosted by
                    // VivoActivationFragment.
                    if (answer?.result == 0) (parentFragment as? VivoActivationFragment)?.pinSent(planAlias, "55$phoneNumber")
                    else Toast.makeText(activity, result.error?.localizedMessage ?: answer?.message ?: "Erro desconhecido", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        private const val ARG_PHONE_NUMBER = "phoneNumber"

        fun newInstance(phoneNumber: String?) = VivoActivationFirstStepFragment().apply {
            arguments = Bundle().apply { putString(ARG_PHONE_NUMBER, phoneNumber) }
        }
    }
}
