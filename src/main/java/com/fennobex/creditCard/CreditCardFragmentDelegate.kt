package com.fennobex.creditCard

/** Receives the card typed on the card screen. */
interface CreditCardFragmentDelegate {
    fun creditCardFragmentDidFinishWithCreditCard(fragment: CreditCardFragment, model: CreditCardModels.CreditCardModel)
}
