package com.fennobex.giftCode

/** What the gift code screen shows of a code the server accepted. */
class GiftCodeModels {
    data class GiftCodeDetailViewModel(val displayName: String, val funcode: String)
}
