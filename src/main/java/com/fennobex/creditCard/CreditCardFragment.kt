package com.fennobex.creditCard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fennobex.misc.MaskEditUtil
import com.fennobex.misc.hideError
import com.google.android.material.textfield.TextInputLayout

/**
 * The card entry: number, holder, expiry (MM/AA) and security code, the first three shown on the
 * card's picture as they are typed. Confirm checks the fields (a mistake shows under its field),
 * hands the card to [delegate] and goes back. The app's subclass inflates the layout and hands its
 * views to the setters.
 */
open class CreditCardFragment : Fragment() {

    var delegate: CreditCardFragmentDelegate? = null

    private var cardBankLogoImageView: ImageView? = null
    private var cardTemplateImageView: ImageView? = null
    private var cardBrandImageView: ImageView? = null
    private var cardNumberTextView: TextView? = null
    private var cardHolderNameTextView: TextView? = null
    private var cardExpirationDateTextView: TextView? = null
    private var cardNumberTextInputLayout: TextInputLayout? = null
    private var cardExpirationDateTextInputLayout: TextInputLayout? = null
    private var cardHolderTextInputLayout: TextInputLayout? = null
    private var cardSecurityCodeTextInputLayout: TextInputLayout? = null
    private var confirmBtn: Button? = null

    fun setCardBankLogoImageView(view: ImageView?) { cardBankLogoImageView = view }
    fun setCardTemplateImageView(view: ImageView?) { cardTemplateImageView = view }
    fun setCardBrandImageView(view: ImageView?) { cardBrandImageView = view }
    fun setCardNumberTextView(view: TextView?) { cardNumberTextView = view }
    fun setCardHolderNameTextView(view: TextView?) { cardHolderNameTextView = view }
    fun setCardExpirationDateTextView(view: TextView?) { cardExpirationDateTextView = view }
    fun setCardNumberTextInputLayout(view: TextInputLayout?) { cardNumberTextInputLayout = view }
    fun setCardExpirationDateTextInputLayout(view: TextInputLayout?) { cardExpirationDateTextInputLayout = view }
    fun setCardHolderTextInputLayout(view: TextInputLayout?) { cardHolderTextInputLayout = view }
    fun setCardSecurityCodeTextInputLayout(view: TextInputLayout?) { cardSecurityCodeTextInputLayout = view }
    fun setConfirmBtn(view: Button?) { confirmBtn = view }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOnCard(cardNumberTextInputLayout, cardNumberTextView, "#### #### #### ####")
        showOnCard(cardHolderTextInputLayout, cardHolderNameTextView, null)
        showOnCard(cardExpirationDateTextInputLayout, cardExpirationDateTextView, "##/##")
        confirmBtn?.setOnClickListener { confirm() }
    }

    /** Keeps [field]'s text in the form of [mask] and shows it on the card's [preview]. */
    private fun showOnCard(field: TextInputLayout?, preview: TextView?, mask: String?) {
        val editText = field?.editText ?: return
        if (mask != null) editText.addTextChangedListener(MaskEditUtil.mask(editText, mask))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // the field's text, as the mask may have replaced it after [s] was handed out
            override fun afterTextChanged(s: Editable?) { preview?.text = editText.text?.toString() }
        })
    }

    private fun confirm() {
        val fields = listOf(cardNumberTextInputLayout, cardHolderTextInputLayout, cardExpirationDateTextInputLayout, cardSecurityCodeTextInputLayout)
        val (number, holder, expiration, securityCode) = fields.map { it?.editText?.text?.toString()?.trim() ?: "" }
        val digits = MaskEditUtil.unmask(number)
        val expiry = expiration.split("/").mapNotNull { it.toIntOrNull() }
        val mistakes = creditCardMistakes(digits, holder, expiry, securityCode)
        fields.zip(mistakes).forEach { (field, mistake) -> if (mistake == null) field?.hideError() else field?.error = mistake }
        if (mistakes.any { it != null }) return

        val card = CreditCardModels.CreditCardModel(digits, holder, expiry[0], 2000 + expiry[1], securityCode.toInt())
        delegate?.creditCardFragmentDidFinishWithCreditCard(this, card)
        parentFragmentManager.popBackStack()
    }
}

/**
 * The mistake in each field of a typed card, null where the field is right: the number (digits
 * only), the holder, the expiry as month and two-digit year, and the security code.
 */
fun creditCardMistakes(number: String, holder: String, expiration: List<Int>, securityCode: String): List<String?> = listOf(
    "Número do cartão inválido".takeIf { number.length !in 13..19 },
    "Informe o nome impresso no cartão".takeIf { holder.isEmpty() },
    "Data de validade inválida".takeIf { expiration.size != 2 || expiration[0] !in 1..12 },
    "Código de segurança inválido".takeIf { !securityCode.matches(Regex("\\d{3,4}")) }
)
