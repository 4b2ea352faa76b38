/*
 * Binds the PIN field to the view model and sends the subscription with the plan and phone number
 * that the parent stored in pinSent, plus this device's identifier. Each answer the view model
 * publishes is shown as a toast.
 */
package br.com.fennobex.looke.specifics.vivoSubscription.steps.second

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import br.com.fennobex.looke.databinding.VivoActivationSecondStepFragmentBinding
import br.com.fennobex.looke.specifics.vivoSubscription.VivoActivationFragment
import com.fennobex.deviceIdentityManager.DeviceIdentityManager

/** The PIN received by SMS (bound to the view model); confirm subscribes and shows the answer. */
class VivoActivationSecondStepFragment : Fragment() {

    private val viewModel: VivoActivationSecondStepViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VivoActivationSecondStepFragmentBinding.inflate(inflater, container, false)
        // The view model holds the two-way bound PIN, and the lifecycle owner lets the binding
        // observe it.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.confirmBtn.setOnClickListener {
            // Assumes the parent is VivoActivationFragment and that pinSent has already set
            // planAlias and phoneNumber, which it does before showing this step.
            val host = parentFragment as VivoActivationFragment
            viewModel.subscribe(host.planAlias!!, host.phoneNumber!!, DeviceIdentityManager.default().identifier(requireContext()))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new answer, whether a success message or an error, is shown once as a long toast.
        viewModel.answer.observe(viewLifecycleOwner) { Toast.makeText(activity, it, Toast.LENGTH_LONG).show() }
    }
}
