/*
 * Provides the credit-card screen's layout to the CreditCardFragment base class. onCreateView
 * inflates fragment_credit_card and looks up three kinds of view: the card preview (bank logo,
 * template, brand, number, holder name, expiry), four Material input layouts and the confirm
 * button. It passes each one to the matching base-class setter and returns the inflated view. The
 * subclass keeps no state of its own, and newInstance only calls the no-argument constructor.
 */
package br.com.fennobex.looke.modules.creditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import br.com.fennobex.looke.R

import com.fennobex.creditCard.CreditCardFragment
import com.google.android.material.textfield.TextInputLayout

class AppCreditCardFragment : CreditCardFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.fragment_credit_card, container, false)

        // Each lookup result goes straight to its setter with no null check, so an id missing from
        // the layout reaches the base class as null.
        val cardBankLogoImageView = view.findViewById<ImageView>(R.id.cardBankLogoImageView)
        setCardBankLogoImageView(cardBankLogoImageView)

        val cardTemplateImageView = view.findViewById<ImageView>(R.id.cardTemplateImageView)
        setCardTemplateImageView(cardTemplateImageView)

        val cardBrandImageView = view.findViewById<ImageView>(R.id.cardBrandImageView)
        setCardBrandImageView(cardBrandImageView)

        val cardNumberTextView = view.findViewById<TextView>(R.id.cardNumberTextView)
        setCardNumberTextView(cardNumberTextView)

        val cardHolderNameTextView = view.findViewById<TextView>(R.id.cardHolderNameTextView)
        setCardHolderNameTextView(cardHolderNameTextView)

        val cardExpirationDateTextView =
            view.findViewById<TextView>(R.id.cardExpirationDateTextView)
        setCardExpirationDateTextView(cardExpirationDateTextView)

        // From here on the views are the TextInputLayout fields the user types into, as opposed to
        // the preview views above.
        val cardNumberTextInputLayout =
            view.findViewById<TextInputLayout>(R.id.cardNumberTextInputLayout)
        setCardNumberTextInputLayout(cardNumberTextInputLayout)

        val cardExpirationDateTextInputLayout =
            view.findViewById<TextInputLayout>(R.id.cardExpirationDateTextInputLayout)
        setCardExpirationDateTextInputLayout(cardExpirationDateTextInputLayout)

        val cardHolderTextInputLayout =
            view.findViewById<TextInputLayout>(R.id.cardHolderTextInputLayout)
        setCardHolderTextInputLayout(cardHolderTextInputLayout)

        val cardSecurityCodeTextInputLayout =
            view.findViewById<TextInputLayout>(R.id.cardSecurityCodeTextInputLayout)
        setCardSecurityCodeTextInputLayout(cardSecurityCodeTextInputLayout)

        val confirmBtn = view.findViewById<Button>(R.id.confirmBtn)
        setConfirmBtn(confirmBtn)

        return view
    }

    companion object {

        /**
         * Takes no arguments and sets no Bundle, so every call returns an identically configured
         * new fragment.
         */
        fun newInstance(): AppCreditCardFragment {
            return AppCreditCardFragment()
        }
    }
}
