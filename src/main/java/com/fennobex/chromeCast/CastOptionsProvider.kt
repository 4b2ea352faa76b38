package com.fennobex.chromeCast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * The options the Cast framework asks for (the manifest's
 * com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME): the receiver application
 * that the devices start for this app.
 */
class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder().setReceiverApplicationId(context.getString(R.string.cast_receiver_application_id)).build()

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
