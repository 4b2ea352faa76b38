package stubs.backend

import com.google.gson.JsonObject

/** Account endpoints: sign-in, users, profiles, activation codes (seed: account.json). */
class AccountEndpoints(private val backend: Backend) : Endpoints {
    /** The seed users, copied so that changes stay in this run. */
    val users: List<JsonObject> = backend.seed.account.getAsJsonArray("users")?.map { it.asJsonObject.deepCopy() } ?: emptyList()

    fun user(id: Int?): JsonObject? = users.firstOrNull { it["Id"].asInt == id }

    /** A user signs in with the e-mail or the phone number, and the password. */
    fun userFor(username: String?, password: String?): JsonObject? = users.firstOrNull {
        (it["Email"].asString.equals(username, ignoreCase = true) || it["Phone"].asString == username) &&
            it["Password"].asString == password
    }

    /** What a successful sign-in answers: the user (without the password), profiles and subscriptions. */
    fun loginResult(user: JsonObject): JsonObject = JsonObject().apply {
        addProperty("Result", 0)
        add("User", user.deepCopy().apply { remove("Password"); remove("Profiles"); remove("SubscriptionsInfo") })
        add("Profiles", user["Profiles"].deepCopy())
        add("SubscriptionsInfo", user["SubscriptionsInfo"].deepCopy())
    }

    private fun loginEssentials(request: Request): Any {
        val user = userFor(request.string("Username"), request.string("Password"))
        val result = user?.let { loginResult(it) } ?: JsonObject().apply {
            addProperty("Result", 1)
            addProperty("Message", "Usuário ou senha inválidos")
        }
        return mapOf("LoginEssentialsResult" to result)
    }

    override fun routes(): Map<String, (Request) -> Any?> = mapOf(
        "LoginEssentials" to ::loginEssentials
    )
}
