/*
 * Gson request body for editing a profile; profileId is serialized under the key Id.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.request

import com.fennobex.ottvs.OTTVS
import com.google.gson.annotations.SerializedName

/**
 * The ticket and UserId defaults are evaluated on each construction, so UserId takes
 * OTTVS.currentUserId at that moment, or 0 when it is null.
 */
data class UpdateUserProfileRequest
	(
		@SerializedName("AuthenticationTicket")
		private val authenticationTicket: String = OTTVS.AuthenticationTicket.LOOKE.string,
		@SerializedName("Id")
		val profileId: String,
		@SerializedName("IsKids")
		val isKids: Boolean,
		@SerializedName("ProfileName")
		val profileName: String,
		@SerializedName("UserId")
		val userId: Int = OTTVS.currentUserId ?: 0
	)
