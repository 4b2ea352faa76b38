package stubs.backend

/**
 * Carrier side of stubs/backend: the carrier subscription PIN (SendPinCode). The PIN that would go
 * by SMS is kept per phone number for the step that confirms it.
 */
class CarrierEndpoints(private val backend: Backend) : Endpoints {
    val pins = HashMap<String, String>()

    private fun sendPinCode(request: Request): Any {
        val phone = request.string("PhoneNumber") ?: ""
        val plan = request.string("PlanAlias") ?: ""
        val result = if (!Regex("55\\d{11}").matches(phone) || plan.isBlank()) {
            mapOf("Result" to 1, "Message" to "Número de telefone inválido")
        } else {
            pins[phone] = (1000 + (phone + plan).hashCode().mod(9000)).toString()
            mapOf("Result" to 0, "Message" to "Código PIN enviado")
        }
        return mapOf("SendPinCodeResult" to result)
    }

    override fun routes(): Map<String, (Request) -> Any?> = mapOf("SendPinCode" to ::sendPinCode)
}
