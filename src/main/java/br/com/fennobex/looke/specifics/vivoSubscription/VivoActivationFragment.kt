package br.com.fennobex.looke.specifics.vivoSubscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.databinding.FragmentVivoActivationBinding
import br.com.fennobex.looke.specifics.vivoSubscription.steps.first.VivoActivationFirstStepFragment
import br.com.fennobex.looke.specifics.vivoSubscription.steps.second.VivoActivationSecondStepFragment

/**
 * VIVO subscription billed by the carrier: hosts the steps in its container, first the plan and
 * phone number (the server sends a PIN code by SMS), then the PIN that confirms the subscription.
 */
class VivoActivationFragment : Fragment() {

    private lateinit var binding: FragmentVivoActivationBinding

    /** The plan and the phone number (with country code) the PIN was sent for. */
    var planAlias: String? = null
    var phoneNumber: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVivoActivationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.linearLayout.id, VivoActivationFirstStepFragment.newInstance(arguments?.getString(ARG_PHONE_NUMBER)))
                .commit()
        }
    }

    /** The first step sent the PIN: the second step asks for it. */
    fun pinSent(planAlias: String, phoneNumber: String) {
        this.planAlias = planAlias
        this.phoneNumber = phoneNumber
        childFragmentManager.beginTransaction().replace(binding.linearLayout.id, VivoActivationSecondStepFragment()).commit()
    }

    companion object {
        private const val ARG_PHONE_NUMBER = "phoneNumber"

        fun newInstance(phoneNumber: String) = VivoActivationFragment().apply {
            arguments = Bundle().apply { putString(ARG_PHONE_NUMBER, phoneNumber) }
        }
    }
}
