package com.fennobex.creditCard

/** What the credit-card screen hands on: the card as typed, or only its security code for the saved card. */
class CreditCardModels {
    data class CreditCardModel(
        val number: String? = null,
        val holderName: String? = null,
        val expirationMonth: Int? = null,
        val expirationYear: Int? = null,
        val securityCode: Int? = null
    )
}
