/*
 * Gson request body carrying Username and Password credentials plus an optional SourceId.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.request

import com.fennobex.ottvs.OTTVS
import com.google.gson.annotations.SerializedName

/**
 * Only sourceId is nullable; every field other than the defaulted ticket must be supplied by the
 * caller.
 */
data class GetUserProfilesRequest
	(
		@SerializedName("AuthenticationTicket")
		private val authenticationTicket: String = OTTVS.AuthenticationTicket.LOOKE.string,
		@SerializedName("Password")
		val password: String,
		@SerializedName("Username")
		val userName: String,
		@SerializedName("SourceId")
		val sourceId: String?
	)
