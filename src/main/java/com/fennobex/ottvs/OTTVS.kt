/*
 * Keeps one process-wide session in a companion object: the login result, the chosen profile,
 * device flags and URL routing settings. signIn sends a LoginEssentialsCall and, on result code 0,
 * stores the reply in loginResult. The subscription and user getters then read from that stored
 * reply. getEndpointUrl builds request URLs from routeOverrides, falling back to the production
 * URL of the current authenticationTicket, so the ticket and overrides should be set before any
 * call is built.
 */
package com.fennobex.ottvs

import com.fennobex.ottvs.call.login.GetUserCall
import com.fennobex.ottvs.call.login.LoginCall
import com.fennobex.ottvs.call.loginEssentials.LoginEssentialsCall
import com.fennobex.ottvs.exceptions.OTTVSInvalidResultException
import com.fennobex.ottvs.models.Profile

class OTTVS {
    companion object {
        @JvmStatic
        var errorHandler: ((Throwable) -> Unit) = { }

        var currentProfile: Profile? = null
        var canTransact: Boolean = true
        var isFireTvDevice: Boolean = false
        var routeOverrides: HashMap<String, String> = hashMapOf()
        var environment: Environment = Environment.PRODUCTION

        /**
         * Chooses the production base URL used by getEndpointUrl, and decides whether signIn picks
         * a profile automatically.
         */
        var authenticationTicket: AuthenticationTicket = AuthenticationTicket.LOOKE
        var deviceType: DeviceType? = null
        var getUserResult: GetUserCall.GetUserResult? = null
        /**
         * Setting null, as on logout, also clears currentProfile. Setting a non-null value leaves
         * currentProfile as it was.
         */
        var loginResult: LoginCall.LoginResult? = null
            set(value) {
                field = value
                if (field == null) currentProfile = null
            }

        /**
         * Only checks that a result is stored; it does not check whether that session is still
         * valid.
         */
        fun isLoggedIn() = loginResult != null

        val currentUser get() = loginResult?.user
        val profiles get() = loginResult?.profiles
        val currentSubscriptions get() = loginResult?.subscriptionsInfo
        val currentActiveSubscriptions get() = loginResult?.subscriptionsInfo?.filter { it.isSubscriptionActive }
        /**
         * ORs the plan ids of active subscriptions, counting a null id as 0. For example, active
         * ids 1, null and 4 give 1 or 0 or 4 = 5. takeIf stops reduce from throwing on an empty
         * list, and in that case, or when logged out, the result is 0.
         */
        val currentSubscriptionsBitwise get() = currentSubscriptions?.filter { it.isSubscriptionActive }?.map { it.planBitwiseId }?.takeIf { it.isNotEmpty() }?.reduce { acc: Int?, bitwiseId: Int? -> (acc ?: 0) or (bitwiseId ?: 0) } ?: 0
        val currentUserId get() = currentUser?.id
        val currentProfileId get() = currentProfile?.id

        /**
         * Returns null rather than false when no one is logged in.
         */
        val hasSubscriptionRestrict get() = currentSubscriptions?.any { it.isRestrict == true }
        /**
         * Includes inactive subscriptions too, with null ids written as 0, for example "1|0|4".
         */
        val planBitwiseIds get() = currentSubscriptions?.joinToString("|") { "${it.planBitwiseId ?: 0}"}


        // A route for the endpoint itself wins over the general "route" override
        fun getEndpointUrl(endpoint: String): String {
            if (endpoint.startsWith("/")) {
                // Overrides are keyed with a leading slash. The per-endpoint key is the whole URL;
                // otherwise the endpoint is appended to "route", or to the ticket's production URL.
                // The selected environment is not consulted here.
                return routeOverrides[endpoint] ?: ((routeOverrides["route"] ?: productionBaseURL()) + endpoint)
            } else {
                // An endpoint without a leading slash is normalized. For example, "movies" is
                // looked up as "/movies", and if no override exists it becomes the base URL plus
                // "/movies".
                return routeOverrides["/$endpoint"] ?: ((routeOverrides["route"] ?: productionBaseURL()) + "/$endpoint")
            }
        }

        /**
         * Unlike getEndpointUrl, this reads environment and treats a blank "route" the same as a
         * missing one.
         */
        fun baseURL () : String {
            return if (routeOverrides["route"].isNullOrBlank()) {
                environment.baseURL
            } else {
                routeOverrides["route"].toString()
            }
        }

        private fun productionBaseURL () : String {
            // The when is exhaustive over AuthenticationTicket, so adding a ticket means adding a
            // branch here.
            return when (authenticationTicket) {
                AuthenticationTicket.LOOKE -> Environment.PRODUCTION.baseURL
                AuthenticationTicket.NETMOVIES -> Environment.PRODUCTION.baseURL
                AuthenticationTicket.UNIVER -> Environment.PRODUCTION_UNIVER.baseURL
                AuthenticationTicket.PLAYPLUS -> Environment.PRODUCTION_PLAYPLUS.baseURL
            }
        }

        /**
         * On a transport failure, the handler gets the call's error. A failed attempt does not
         * clear an earlier loginResult.
         */
        fun signIn(username: String, password: String, sourceId: Int? = null, completionHandler: ((username: String, password: String, error: Throwable?) -> Unit)?) {
            LoginEssentialsCall(username, password, sourceId).execute {
                if (it.isSuccess) {
                    if (it.response?.loginEssentialsResult != null) {
                        if (it.response.loginEssentialsResult.result == 0) {
                            // With any ticket other than NETMOVIES, a currentProfile from an
                            // earlier login survives this assignment, because the setter only
                            // clears it on null.
                            loginResult = it.response.loginEssentialsResult

                            if (authenticationTicket == AuthenticationTicket.NETMOVIES) {
                                // Only NETMOVIES picks the first profile automatically. For other
                                // tickets the caller chooses one by setting currentProfile.
                                loginResult?.profiles?.let { profilesList -> currentProfile = profilesList.firstOrNull() }
                            }

                            completionHandler?.invoke(username, password, null)
                        } else {
                            // A non-zero result code is reported to the handler as
                            // OTTVSInvalidResultException, carrying the server code and its
                            // message, or "<null>" if there is none.
                            completionHandler?.invoke(
                                username,
                                password,
                                OTTVSInvalidResultException(
                                    it.response.loginEssentialsResult.result,
                                    it.response.loginEssentialsResult.message ?: "<null>"
                                )
                            )
                        }
                    }
                } else {
                    completionHandler?.invoke(username, password, it.error)
                }
            }
        }
    }

    /**
     * Of the code here, only baseURL reads the selected environment.
     */
    enum class Environment (val baseURL: String) {
        PRODUCTION("https://media-service.example"),
        PRODUCTION_NETMOVIES("https://service-linux.example/v1/android"),
        PRODUCTION_UNIVER("https://service-two.example/v1/android"),
        PRODUCTION_PLAYPLUS("https://service-three.example/v1/android/"),

        STAGING("https://staging-linux.example/v1/android"),
        STAGING_NETMOVIES("https://staging-linux.example/v1/android"),
        STAGING_UNIVER("https://staging-two.example/v1/android"),
        STAGING_PLAYPLUS("https://staging-three.example/XB1Store/AndroidService.svc")
    }

    enum class AuthenticationTicket(val string: String, val retailerId: Int) {
        LOOKE("TICKET_PLACEHOLDER_1", 40),
        NETMOVIES("TICKET_PLACEHOLDER_2", 70),
        UNIVER("TICKET_PLACEHOLDER_3", 60),
        PLAYPLUS("TICKET_PLACEHOLDER_4", 7)
    }

    /**
     * Holds one key string per ticket, plus a separate PLAYPLUSTV entry.
     */
    enum class MonetisationKey(val key: String) {
        LOOKE ("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqAlQOsMsjeXVbvlzXS0rdkJd37auc7LkhsFuBzQTb0hTgP/i61PNOzelq2XTiEx+dJO7yGfEHsysMvdqWghLcGVn2S8r+C3d6y6iQtS2p+aV+CxnWj4da+8yzbYIwey4SeDgNZfrPLqfyZ4qvHCU9vO+arWbP8bPB0oKaAZ5mtBFvUfIkREzSkWj+xK4xouW7OHH8bnBcb4Hx3oOjHE+TDKhyv/kx6okoWqdzeOHgbBASzf17RTmaECi71SBdvQ6pfXga9U/t5p9BtUoBAg8rCSWg8yAi+sJvYWMbdLkz5gIR71CYLF8AHIfCSa776ukZi6YORZYBPsBb4ZxIiDRuwIDAQAB"),
        NETMOVIES(""),
        UNIVER("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh+K+HM1wgwMCOqNWfOpwmm7qKrhlVqz5uyc3eFRBUbD/SOgRkeZjbjffu0kzSqIDtr1bZEDh4T8swsYX+XDnEev3JEa6ySexEQfXIRPxFAjlucOl6GtXKF4j/Zblw0CBe2LKjffR3WI5ly+/LHo1/KOrzVGM2QcxtFDfmL17kF8OST6eyIfdGh9gmx+GGvtYCVW7MgtQGfq9LY7qMMXN2i/HoZrm4Ojoqx2i8ky/qXbRJ7xju1DAcHG82V4g8OYmSox0AEMPkgm/yD/203RWMkE6x0FESufKl7HYPP3eYrq4rOV19rDvzG3lYwb7Sj/KVAM9Iwob2SulDKzMS+vQhQIDAQAB"),
        PLAYPLUS("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAulrzzYDmaNe64Xzu80kYhD7M5fW330saf0+LPNtY3FGHh9fc6roWOaGfWRy9RGRkWc4haKA6kOGHvTZWLzHhMsA8JowAD0r3isnp23ZoY2+pjwcpTLd0wniKfVsklt08zrs3DbPQOO8MoJfHH1z/sA7PN/pjkzebINJFiOQ5UGPEKF7bnPjZbp8CxSZ7zG6C9a6RLXapTMPKFSOwzWJGnHOT42/FZ2dz44DctnUjC3lWY44I90SPN2WHorHIAtAZLuhiwmkN4APnDhUnp2NfLYMLJMJLQ8md7h9DLRg1R8RmO878wvc0UGi7BvYBS4brpCS3i9h+xkuW/qjkqb4tBQIDAQAB"),
        PLAYPLUSTV("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgjhFqL8fT9wJeV6gRtGhDj9OUqZf5SQLOl3N3fQ4HLaiNIrrQJFyiIaM0OODtLqwjKrK7bG5stdX4PZ8QCxENYUClPi0uXkU7Her42h1G+pc1ohlsm0KU6aScUj2jBBpmIsOFxiikgj/cuVTBapvr7RMPD10gay0UrPvS0ch6AyxHwolTdgLJQ0sU8Q40DwjDmpQJS3W4S4yxbVXAzekoOdBcdAP9+drsuKMBPGwEuIuIdDvyLLUgvqAJMaehIkuoCjlJtHMMYWMo2VJE6pYzxrBj8Gaquzlra2MYeI//LbCVt0MZxweX7j8ntffTW4nHnZzktG2wO6G/fJKC9nj1wIDAQAB")
    }
    enum class DeviceType {
        MOBILE,
        ANDROID_TV
    }

    /**
     * isSuccess is computed once at construction and depends only on error. A Result with neither
     * a response nor an error still counts as success, which is why signIn also checks the
     * response.
     */
    class Result<T>(val response: T? = null, val data: ByteArray? = null, val error: Throwable? = null) {
        val isSuccess = error == null
    }
}
