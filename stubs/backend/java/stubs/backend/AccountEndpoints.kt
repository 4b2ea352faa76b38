package stubs.backend

/** Account endpoints: sign-in, users, profiles, activation codes (seed: account.json). */
class AccountEndpoints(private val backend: Backend) : Endpoints {
    override fun routes(): Map<String, (Request) -> Any?> = mapOf()
}
