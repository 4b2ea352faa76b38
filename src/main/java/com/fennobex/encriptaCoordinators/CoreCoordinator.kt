package com.fennobex.encriptaCoordinators

import androidx.fragment.app.Fragment
import com.fennobex.creditCard.CreditCardFragmentDelegate
import com.fennobex.giftCode.GiftCodeFragmentDelegate

/**
 * The host activity of the screens (phone and TV): screens ask it to show the next screen.
 */
interface CoreCoordinator {
    /**
     * Shows [fragment] in the host's content area. [shouldAddToStack]: back returns to the screen
     * before; [animateOnTop]: the new screen fades in; [isSubFragment]: it is added on top of the
     * current screen, which stays beneath, instead of replacing it.
     */
    fun showFragment(
        fragment: Fragment,
        shouldAddToStack: Boolean = true,
        animateOnTop: Boolean = true,
        isSubFragment: Boolean = false
    )

    /** Shows the card entry; the card typed there goes back to [delegate]. */
    fun showCreditCardInput(delegate: CreditCardFragmentDelegate)

    /** Shows the gift code entry; a code the server accepts goes back to [delegate]. */
    fun showGiftCodeInput(delegate: GiftCodeFragmentDelegate)

    /** Shows the detail screen of the media [mediaId], titled [mediaName]. */
    fun showMediaDetail(mediaId: Int, mediaName: String)
}
