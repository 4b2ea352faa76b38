/*
 * Gson request body that names the profile to delete by its string ProfileId.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.request

import com.fennobex.ottvs.OTTVS
import com.google.gson.annotations.SerializedName

/**
 * The private ticket field is still serialized, because Gson reads fields directly.
 */
data class DeleteUserProfileRequest
	(
		@SerializedName("AuthenticationTicket")
		private val authenticationTicket: String = OTTVS.AuthenticationTicket.LOOKE.string,
		@SerializedName("ProfileId")
		val profileId: String
	)
