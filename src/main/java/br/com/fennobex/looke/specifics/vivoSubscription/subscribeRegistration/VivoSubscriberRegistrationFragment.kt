/*
 * Shows the VIVO phone entry screen. The phone field is masked as the user types. On send, the
 * mask is stripped and the result must be exactly 11 digits; any other length shows a long toast
 * and keeps the user here. An 11-digit number is passed to the activation screen only when the
 * host activity is a CoreCoordinator.
 */
package br.com.fennobex.looke.specifics.vivoSubscription.subscribeRegistration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.databinding.FragmentVivoSubscribeRegistrationBinding
import br.com.fennobex.looke.specifics.vivoSubscription.VivoActivationFragment
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.misc.MaskEditUtil

/**
 * The VIVO customer registration screen (logo, description, phone, send), opened from the VIVO
 * sign-in; send takes the phone number on to the activation steps (plan, PIN by SMS, PIN).
 */
class VivoSubscriberRegistrationFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentVivoSubscribeRegistrationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentVivoSubscribeRegistrationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's TextInputLayout must hold an edit text, or this throws.
        val phoneNumberEdt = binding.phoneNumberTil.editText!!
        // The mask has 11 digit places, two in the parentheses and nine after, matching the length
        // checked on send.
        phoneNumberEdt.addTextChangedListener(MaskEditUtil.mask(phoneNumberEdt, "(##) #####-####"))
        binding.sendBtn.setOnClickListener {
            val phoneNumber = MaskEditUtil.unmask(phoneNumberEdt.text.toString())
            // An empty field also fails here.
            if (phoneNumber.length != 11) {
                Toast.makeText(activity, "Verifique o número de telefone e tente novamente", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            (activity as? CoreCoordinator)?.showFragment(VivoActivationFragment.newInstance(phoneNumber))
        }
    }

    companion object {
        fun newInstance() = VivoSubscriberRegistrationFragment()
    }
}
