package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.random.Random

/**
 * The account's registration side of stubs/backend: sign-up (RegisterUser) adds a user to the
 * account endpoints' users, with one profile in the user's first name; deleting an account
 * (AnonymizeUser) takes a code sent by SMS to the user's cell phone (SendSMSWithValidationCode, the
 * SMS itself kept in [smsCodes]) and validated (ValidateSMSCode), then erases the personal data.
 */
class RegistrationEndpoints(private val backend: Backend) : Endpoints {
    private val users get() = backend.account.users

    /** The last code sent by SMS, by e-mail of the account. */
    val smsCodes = HashMap<String, String>()
    private val validatedCodes = HashMap<Int, String>()

    private fun result(code: Int, message: String? = null) = JsonObject().apply {
        addProperty("Result", code)
        addProperty("Message", message)
    }

    private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    /** The e-mail (Username) and the password sign in afterwards; an e-mail already in use is refused. */
    private fun registerUser(request: Request): Any {
        val fields = request.body.getAsJsonObject("UserFields") ?: JsonObject()
        val email = fields.text("Username")
        val answer = when {
            email.isNullOrBlank() || fields.text("Password").isNullOrBlank() -> result(1, "Informe e-mail e senha")
            users.any { it.text("Email").equals(email, ignoreCase = true) } -> result(2, "E-mail já cadastrado")
            else -> {
                val id = (users.maxOfOrNull { it["Id"].asInt } ?: 0) + 1
                val user = JsonObject().apply {
                    addProperty("Id", id)
                    addProperty("Name", listOfNotNull(fields.text("FirstName"), fields.text("LastName")).joinToString(" "))
                    addProperty("Phone", "")
                    fields.entrySet().filterNot { it.value.isJsonNull }.forEach { (key, value) -> add(AccountEndpoints.USER_FIELD_KEYS[key] ?: key, value) }
                    add("Profiles", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("Id", id * 10 + 1)
                            addProperty("ProfileName", fields.text("FirstName") ?: email)
                            addProperty("IsKids", false)
                            addProperty("AgeRatingId", AccountEndpoints.ADULT_AGE_RATING)
                            addProperty("ProfileImage", "avatar_1")
                            addProperty("CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
                        })
                    })
                    add("SubscriptionsInfo", JsonArray())
                }
                users.add(user)
                result(0, "Cadastro realizado").apply { addProperty("UserId", id) }
            }
        }
        return mapOf("RegisterUserResult" to answer)
    }

    /** The user with this e-mail whose cell phone is the one given (area code and number). */
    private fun userWithPhone(request: Request): JsonObject? = users.firstOrNull {
        it.text("Email").equals(request.string("email"), ignoreCase = true) &&
            it.text("PhoneCelularAreaCode") == request.string("cellphonecode") && it.text("PhoneCelularNumber") == request.string("cellphonenumber")
    }

    private fun smsResult(code: Int, message: String) = JsonObject().apply {
        addProperty("Result", code)
        addProperty("message", message)
    }

    private fun sendSMSWithValidationCode(request: Request): Any {
        val user = userWithPhone(request)
        val answer = if (user == null) smsResult(1, "Celular não confere com o cadastro") else {
            smsCodes[user.text("Email")!!] = (100_000 + Random.nextInt(900_000)).toString()
            smsResult(0, "Código enviado por SMS")
        }
        return mapOf("sendSMSWithValidationCodeResult" to answer)
    }

    private fun validateSMSCode(request: Request): Any {
        val user = userWithPhone(request)
        val code = request.string("code")
        val answer = if (user == null || code == null || smsCodes[user.text("Email")] != code) smsResult(1, "Código inválido") else {
            smsCodes.remove(user.text("Email"))
            validatedCodes[user["Id"].asInt] = code
            smsResult(0, "Código validado")
        }
        return mapOf("validateSMSCodeResult" to answer)
    }

    /** Keeps only the id: no personal data, and no e-mail, phone or password that could sign in. */
    private fun anonymizeUser(request: Request): Any {
        val id = request.int("UserId")
        val user = backend.account.user(id)
        val answer = if (user == null || id == null || validatedCodes[id] != request.string("code")) smsResult(1, "Código não validado") else {
            validatedCodes.remove(id)
            user.keySet().toList().filter { it != "Id" }.forEach { user.remove(it) }
            listOf("Email", "Phone").forEach { user.addProperty(it, "") }
            user.addProperty("Password", UUID.randomUUID().toString())
            user.add("Profiles", JsonArray())
            user.add("SubscriptionsInfo", JsonArray())
            smsResult(0, "Conta deletada")
        }
        return mapOf("anonymizeUserResult" to answer)
    }

    override fun routes(): Map<String, (Request) -> Any?> = mapOf(
        "RegisterUser" to ::registerUser,
        "SendSMSWithValidationCode" to ::sendSMSWithValidationCode,
        "ValidateSMSCode" to ::validateSMSCode,
        "AnonymizeUser" to ::anonymizeUser
    )
}
