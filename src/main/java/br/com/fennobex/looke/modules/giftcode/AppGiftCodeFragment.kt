/*
 * Supplies the gift code screen layout to the base fragment and binds its confirm button, response
 * message and code input fields while the view is created.
 */
package br.com.fennobex.looke.modules.giftcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.fennobex.looke.R
import com.fennobex.giftCode.GiftCodeFragment

class AppGiftCodeFragment  : GiftCodeFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_gift_code, container, false)
        confirmBtn = rootView.findViewById(R.id.confirmBtn)
        responseMessage = rootView.findViewById(R.id.responseMessage)
        giftCodeNumberEdt = rootView.findViewById(R.id.giftCodeNumberEdt)
        return rootView
    }

    companion object {
        /**
         * Takes no arguments, so the fragment's arguments are left unset.
         */
        fun newInstance() = AppGiftCodeFragment()
    }
}
