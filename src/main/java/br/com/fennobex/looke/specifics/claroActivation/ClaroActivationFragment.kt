/*
 * Hosts the Claro activation steps. On first creation it puts the first step into its container
 * and passes itself as that step's callback. When the step reports that a PIN was sent, it shows a
 * toast with the phone number.
 */
package br.com.fennobex.looke.specifics.claroActivation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.databinding.FragmentClaroActivationBinding
import br.com.fennobex.looke.specifics.claroActivation.steps.first.ClaroActivationFirstStepFragment

/**
 * Claro customer activation: hosts the steps in its container, starting with the first (plan,
 * phone number, terms; the server sends a PIN code by SMS to that phone).
 */
class ClaroActivationFragment : Fragment(), ClaroActivationCallback {

    private lateinit var binding: FragmentClaroActivationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment system adds the returned root to the
        // container.
        binding = FragmentClaroActivationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after recreation the child fragment manager restores the step
        // itself, and replacing it would reset the step.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.linearLayout.id, ClaroActivationFirstStepFragment.newInstance(this))
                .commit()
        }
    }

    /**
     * planAlias is not used here; the number is shown as given, with "+" in front.
     */
    override fun userSelected(planAlias: String, phoneNumber: String) {
        Toast.makeText(activity, "Código PIN enviado para +$phoneNumber", Toast.LENGTH_LONG).show()
    }

    companion object {
        fun newInstance() = ClaroActivationFragment()
    }
}
