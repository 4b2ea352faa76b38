/*
 * Each constant bundles the logo and accent color for the sign-in screen, whether login uses a
 * phone number or an e-mail, and the source id passed to sign-in.
 */
package br.com.fennobex.looke.specifics.carrierSignIn

import br.com.fennobex.looke.R

enum class CarrierType(
        val drawableId: Int,
        val colorId: Int,
        val isPhoneNumber: Boolean,
        val sourceId: Int?
) {
    NEXTEL(R.drawable.nextel_logo, R.color.orange_nextel, true, 75),
    TIM_LIVE(R.drawable.timultrafibra_logo, R.color.pink_tim_live, false, 74),
    TIM(R.drawable.tim_logo, R.color.tim_red, true, 71),
    CLARO(R.drawable.claro_logo, R.color.claro_red, true, 77),
    VIVO(R.drawable.vivo_logo, R.color.vivo_purple, true, 103),
    PLAYHUB(R.drawable.playhub_logo, R.color.playhub_lightBLue, true, 112),
    NETCLARO(R.drawable.netclaro_logo_2, R.color.claro_red, true, 85),
    /**
     * OTHERS has no source id, so sign-in for it passes null.
     */
    OTHERS(R.drawable.outras_operadoras, R.color.colorAccent, true, null)
}
