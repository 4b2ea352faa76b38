package stubs.backend

import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/** Account endpoints: sign-in, users, profiles, activation codes (seed: account.json). */
class AccountEndpoints(private val backend: Backend) : Endpoints {
    /** The seed users, copied so that changes stay in this run. */
    val users: MutableList<JsonObject> = backend.seed.account.getAsJsonArray("users")?.map { it.asJsonObject.deepCopy() }.orEmpty().toMutableList()

    /** How long a TV's activation code may wait for the phone before it ages out. */
    var activationCodeLifetimeMillis = 10 * 60_000L

    private class ActivationCode(val createdAt: Long, var userId: Int? = null, var credentials: Pair<String, String>? = null)
    private val activationCodes = HashMap<String, ActivationCode>()
    private var nextProfileId = 1000

    fun user(id: Int?): JsonObject? = users.firstOrNull { it["Id"].asInt == id }

    /** A user signs in with the e-mail or the phone number, and the password. */
    fun userFor(username: String?, password: String?): JsonObject? = users.firstOrNull {
        (it["Email"].asString.equals(username, ignoreCase = true) || it["Phone"].asString == username) &&
            it["Password"].asString == password
    }

    /** The user named by an id that the app encrypted with EncriptaCrypto and sent as hex. */
    fun userForEncryptedId(hex: String?): JsonObject? = user(decryptHex(hex)?.toIntOrNull())

    private fun decryptHex(hex: String?): String? {
        val bytes = hex?.takeIf { it.length % 2 == 0 }?.chunked(2)?.map { it.toIntOrNull(16)?.toByte() ?: return null }?.toByteArray()
        return bytes?.let { EncriptaCrypto().decrypt(it) }
    }

    private fun encryptHex(text: String): String = EncriptaCrypto().run { byteArrayToHex(encrypt(text))!! }

    private fun publicUser(user: JsonObject) =
        user.deepCopy().apply { remove("Password"); remove("Profiles"); remove("SubscriptionsInfo") }

    private fun result(code: Int, message: String? = null) = JsonObject().apply {
        addProperty("Result", code)
        addProperty("Message", message)
    }

    /** What a successful sign-in answers: the user (without the password), profiles and subscriptions. */
    fun loginResult(user: JsonObject): JsonObject = result(0).apply {
        add("User", publicUser(user))
        add("Profiles", user["Profiles"].deepCopy())
        add("SubscriptionsInfo", user["SubscriptionsInfo"].deepCopy())
    }

    private fun signIn(request: Request): JsonObject =
        userFor(request.string("Username"), request.string("Password"))?.let { loginResult(it) }
            ?: result(1, "Usuário ou senha inválidos")

    private fun loginEssentials(request: Request) = mapOf("LoginEssentialsResult" to signIn(request))

    private fun login(request: Request) = mapOf("LoginResult" to signIn(request))

    private fun getUser(request: Request): Any {
        val user = userForEncryptedId(request.string("UserId"))
        return mapOf("GetUserResult" to (user?.let { result(0).apply { add("User", publicUser(it)) } } ?: result(1, "Usuário não encontrado")))
    }

    /** Codes as AddOrUpdateProfileCall.Result names them: 1 invalid user, 2 profile not found, 3 profile limit. */
    private fun addOrUpdateProfile(request: Request): Any {
        val user = user(request.int("UserId"))
        val profiles = user?.getAsJsonArray("Profiles")
        val profileId = request.string("Id")
        val answer = when {
            user == null || profiles == null -> result(1, "Usuário inválido")
            profileId != null -> profiles.map { it.asJsonObject }.firstOrNull { it["Id"].asString == profileId }?.let { profile ->
                request.string("ProfileName")?.let { profile.addProperty("ProfileName", it) }
                request.bool("IsKids")?.let { setKids(profile, it) }
                profileResult(user, profile)
            } ?: result(2, "Perfil não encontrado")
            profiles.size() >= MAX_PROFILES -> result(3, "Limite de perfis excedido")
            else -> JsonObject().apply {
                addProperty("Id", nextProfileId++)
                addProperty("ProfileName", request.string("ProfileName"))
                addProperty("ProfileImage", "avatar_${profiles.size() + 1}")
                addProperty("CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
                setKids(this, request.bool("IsKids") ?: false)
                profiles.add(this)
            }.let { profileResult(user, it) }
        }
        return mapOf("AddOrUpdateProfileResult" to answer)
    }

    private fun setKids(profile: JsonObject, isKids: Boolean) {
        profile.addProperty("IsKids", isKids)
        profile.addProperty("AgeRatingId", if (isKids) KIDS_AGE_RATING else ADULT_AGE_RATING)
    }

    private fun profileResult(user: JsonObject, profile: JsonObject) = result(0).apply {
        addProperty("ProfileId", profile["Id"].asString)
        addProperty("UserId", user["Id"].asInt)
    }

    private fun deleteProfile(request: Request): Any {
        val profileId = request.string("ProfileId")
        val removed = users.any { user ->
            val profiles = user.getAsJsonArray("Profiles")
            profiles.firstOrNull { it.asJsonObject["Id"].asString == profileId }?.let { profiles.remove(it) } != null
        }
        return mapOf("DeleteProfileResult" to if (removed) result(0) else result(2, "Perfil não encontrado"))
    }

    /** The login is an e-mail, or a phone number with or without the country code 55. */
    private fun forgotten(request: Request): Any {
        val login = request.string("Login")
        val user = users.firstOrNull {
            it["Email"].asString.equals(login, ignoreCase = true) || it["Phone"].asString == login || "55" + it["Phone"].asString == login
        }
        val answer = user?.let { result(0, "Enviamos as instruções para redefinir a senha para ${it["Email"].asString}") }
            ?: result(1, "Usuário não encontrado")
        return mapOf("ForgottenResult" to answer)
    }

    /** Copies the fields that are set; Username is the e-mail, ZipCode the Zip. */
    private fun updateUser(request: Request): Any {
        val user = user(request.int("UserId"))
        val fields = request.body.getAsJsonObject("UserFields")
        if (user != null && fields != null) {
            fields.entrySet().filterNot { it.value.isJsonNull }.forEach { (key, value) ->
                user.add(USER_FIELD_KEYS[key] ?: key, value)
            }
        }
        return mapOf("UpdateUserResult" to if (user != null) result(0, "Dados atualizados") else result(1, "Usuário não encontrado"))
    }

    private fun updateTermsContract(request: Request): Any {
        val user = user(request.int("UserId"))
        user?.addProperty("TermsContractAccepted", true)
        return mapOf("UpdateTermsContractResult" to if (user != null) result(0, "Termos aceitos") else result(1, "Usuário não encontrado"))
    }

    private fun checkUserPendingInfo(request: Request): Any {
        val user = userForEncryptedId(request.string("UserId"))
        val answer = user?.let {
            val pending = REQUIRED_FIELDS.filter { key -> it[key]?.takeUnless { v -> v.isJsonNull }?.asString.isNullOrBlank() }
            result(0).apply {
                addProperty("HasPendingInfo", pending.isNotEmpty())
                add("PendingFields", JsonArray().apply { pending.forEach { add(it) } })
            }
        } ?: result(1, "Usuário não encontrado")
        return mapOf("CheckUserPendingInfoResult" to answer)
    }

    /** A TV asks for a code; the QR code holds the address the phone posts the signed-in credentials to. */
    private fun getActivationCode(request: Request): Any {
        val code = generateSequence { UUID.randomUUID().toString().filter { it.isLetterOrDigit() }.take(6).uppercase() }
            .first { it !in activationCodes }
        activationCodes[code] = ActivationCode(System.currentTimeMillis())
        return mapOf("GetActivationCodeResult" to result(0).apply {
            addProperty("ActivationCode", code)
            addProperty("ActivationDirectUrl", "${backend.url}/ActivateCode")
            addProperty("ActivationQRcodeUrl", "${backend.url}/ActivateCode?code=$code")
        })
    }

    private fun ActivationCode.isExpired() = userId == null && System.currentTimeMillis() - createdAt >= activationCodeLifetimeMillis

    /**
     * The phone's request (form fields username and password, the code in the address). The phone
     * sends them as it stores them, encrypted (EncriptaCrypto, hex); plain values are taken too.
     */
    private fun activateCode(request: Request): Any {
        val code = request.query["code"]?.let { activationCodes[it] }
        if (code == null || code.isExpired()) throw HttpError(404, "Código de ativação inválido ou expirado")
        val (username, password) = listOf("username", "password").map { request.query[it].let { v -> decryptHex(v) ?: v } }
        val user = userFor(username, password) ?: throw HttpError(401, "Usuário ou senha inválidos")
        code.userId = user["Id"].asInt
        code.credentials = encryptHex(username!!) to encryptHex(password!!)
        return result(0)
    }

    /**
     * 0 with the login and the handed-over credentials (encrypted, hex) once the code is activated
     * (the code is then used up), -1 while it waits, -2 once it aged out.
     */
    private fun loginWithActivationCode(request: Request): Any {
        val key = request.string("ActivationCode")
        val code = key?.let { activationCodes[it] }
        val answer = when {
            code == null || code.isExpired() -> result(-2, "Código de ativação expirado")
            code.userId == null -> result(-1, "Aguardando ativação")
            else -> {
                activationCodes.remove(key)
                loginResult(user(code.userId)!!).apply {
                    addProperty("Token", UUID.randomUUID().toString())
                    addProperty("RefreshToken", UUID.randomUUID().toString())
                    addProperty("EncryptedUsername", code.credentials?.first)
                    addProperty("EncryptedPassword", code.credentials?.second)
                }
            }
        }
        return mapOf("LoginWithActivationCodeResult" to answer)
    }

    override fun routes(): Map<String, (Request) -> Any?> = mapOf(
        "LoginEssentials" to ::loginEssentials,
        "Login" to ::login,
        "GetUser" to ::getUser,
        "AddOrUpdateProfile" to ::addOrUpdateProfile,
        "DeleteProfile" to ::deleteProfile,
        "Forgotten" to ::forgotten,
        "UpdateUser" to ::updateUser,
        "UpdateTermsContract" to ::updateTermsContract,
        "CheckUserPendingInfo" to ::checkUserPendingInfo,
        "GetActivationCode" to ::getActivationCode,
        "ActivateCode" to ::activateCode,
        "LoginWithActivationCode" to ::loginWithActivationCode
    )

    companion object {
        const val MAX_PROFILES = 5
        const val KIDS_AGE_RATING = 10
        const val ADULT_AGE_RATING = 18
        val USER_FIELD_KEYS = mapOf("Username" to "Email", "ZipCode" to "Zip")
        val REQUIRED_FIELDS = listOf("FirstName", "LastName", "Document", "Birthday", "PhoneCelularNumber")
    }
}
