package com.fennobex.giftCode

/** Receives the gift code that the gift code screen checked with the server. */
interface GiftCodeFragmentDelegate {
    fun giftCodeFragmentDidFinishWithGiftCode(fragment: GiftCodeFragment, giftCode: String)
}
