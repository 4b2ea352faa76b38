package com.fennobex.giftCode

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.fennobex.ottvs.OTTVS

/**
 * The gift code entry. Confirm checks the typed code with the server for the signed-in user: an
 * accepted code shows its name and goes to [delegate]; a refused one shows the server's message.
 * The app's subclass inflates the layout and sets the views.
 */
open class GiftCodeFragment : Fragment() {

    var confirmBtn: Button? = null
    var responseMessage: TextView? = null
    var giftCodeNumberEdt: EditText? = null

    var delegate: GiftCodeFragmentDelegate? = null

    val viewModel: GiftCodeFragmentViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.giftCodeDetailViewModel.observe(viewLifecycleOwner) {
            responseMessage?.text = it.displayName
            delegate?.giftCodeFragmentDidFinishWithGiftCode(this, it.funcode)
        }
        // The view model posts null after each error, so that it is shown once.
        viewModel.error.observe(viewLifecycleOwner, Observer<Throwable?> { error ->
            responseMessage?.text = error?.message ?: return@Observer
        })

        confirmBtn?.setOnClickListener {
            val userId = OTTVS.currentUserId ?: return@setOnClickListener
            viewModel.fetchGiftCode(userId, giftCodeNumberEdt?.text.toString().trim())
        }
    }
}
