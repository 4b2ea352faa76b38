/*
 * Gson request body for adding a profile; the JSON keys come from the SerializedName annotations.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.request

import com.fennobex.ottvs.OTTVS
import com.google.gson.annotations.SerializedName

/**
 * UserId is read from OTTVS.currentUserId when an instance is constructed, and becomes 0 if that
 * is null.
 */
data class AddUserProfileRequest
	(
		@SerializedName("AuthenticationTicket")
		private val authenticationTicket: String = OTTVS.AuthenticationTicket.LOOKE.string,
		@SerializedName("IsKids")
		val isKids: Boolean,
		@SerializedName("ProfileName")
		val profileName: String,
		@SerializedName("UserId")
		val userId: Int = OTTVS.currentUserId ?: 0
	)
