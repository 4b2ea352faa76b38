package br.com.fennobex.looke.specifics.vivoSubscription.subscribeRegistration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.databinding.FragmentVivoSubscribeRegistrationBinding

/**
 * The VIVO customer registration screen (logo, description, phone, send). No carrier card opens
 * it yet; its PIN steps (vivo_activation_*) come with the subscription screens.
 */
class VivoSubscriberRegistrationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentVivoSubscribeRegistrationBinding.inflate(inflater, container, false).root

    companion object {
        fun newInstance() = VivoSubscriberRegistrationFragment()
    }
}
