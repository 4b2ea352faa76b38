package stubs.backend

/**
 * Subscription side of stubs/backend: registering a Google Play purchase (InAppSubscribe). The real
 * server checks the purchase token with Google Play, which cannot be had here, so a known user's
 * token for a product on sale is still refused (unpaid).
 */
class SubscriptionEndpoints(private val backend: Backend) : Endpoints {

    private fun inAppSubscribe(request: Request): Any {
        val products = backend.seed.catalogue.getAsJsonArray("subPlans")?.map { it.asJsonObject["GoogleProductId"]?.asString } ?: emptyList()
        val message = when {
            backend.account.user(request.int("UserId")) == null -> "Usuário não encontrado"
            request.string("InAppSubscriptionPlanId") !in products -> "Plano não encontrado"
            else -> "Compra não confirmada pelo Google Play"
        }
        return mapOf("InAppSubscribeResult" to mapOf("Result" to 1, "OrderId" to null, "Message" to message))
    }

    override fun routes(): Map<String, (Request) -> Any?> = mapOf("InAppSubscribe" to ::inAppSubscribe)
}
