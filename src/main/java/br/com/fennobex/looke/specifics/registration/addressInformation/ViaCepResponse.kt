package br.com.fennobex.looke.specifics.registration.addressInformation

/** The answer of the ViaCEP postcode lookup (viacep.com.br/ws/<postcode>/json); erro is true for an unknown postcode. */
class ViaCepResponse(
    val cep: String? = null,
    val logradouro: String? = null,
    val bairro: String? = null,
    val localidade: String? = null,
    val uf: String? = null,
    val erro: Boolean? = null
)
