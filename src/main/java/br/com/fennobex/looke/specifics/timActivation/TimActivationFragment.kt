/*
 * Sends a masked Brazilian mobile number to the forgotten-password call and shows the server's
 * reply as a toast. The screen closes only when the result code is 0. Invalid numbers are rejected
 * locally before any call is made.
 */
package br.com.fennobex.looke.specifics.timActivation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.databinding.FragmentTimActivationBinding
import com.fennobex.misc.MaskEditUtil
import com.fennobex.ottvs.call.forgotten.ForgottenCall

/**
 * TIM customer activation: the account of a TIM customer is kept by the server under the phone
 * number, so activating it sends the access password to that phone (as the phone reset does).
 */
class TimActivationFragment : Fragment() {

    private lateinit var binding: FragmentTimActivationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTimActivationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Formats the input as "(11) 98765-4321" while typing, and unmask turns it back into bare
        // digits.
        binding.phoneNumberTil.addTextChangedListener(MaskEditUtil.mask(binding.phoneNumberTil, "(##) #####-####"))
        binding.confirmButton.setOnClickListener {
            val phoneNumber = MaskEditUtil.unmask(binding.phoneNumberTil.text.toString())
            // Eleven digits is a two-digit area code plus a nine-digit mobile number. Any other
            // length stops here with a toast.
            if (phoneNumber.length != 11) {
                Toast.makeText(activity, "Verifique o número de telefone e tente novamente", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The country code is prefixed, so 11987654321 is sent as 5511987654321.
            ForgottenCall("55$phoneNumber").execute { result ->
                val answer = result.response?.forgottenResult
                // Runs the toast and the pop on the main thread, whichever thread the completion
                // arrives on.
                Handler(Looper.getMainLooper()).post {
                    // A transport error wins, then the server's message, then the generic
                    // fallback, so a success still toasts the server's message.
                    val message = result.error?.localizedMessage ?: answer?.message ?: "Erro desconhecido"
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    if (answer?.result == 0) activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
    }

    companion object {
        fun newInstance() = TimActivationFragment()
    }
}
