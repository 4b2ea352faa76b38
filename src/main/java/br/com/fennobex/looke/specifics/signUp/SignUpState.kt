/*
 * Models sign-up outcomes as a sealed hierarchy; the only case here is Error, which wraps one
 * SignUpError. Each error value carries a Portuguese message string, one per validation rule
 * covering password, e-mail, name, CPF, birth date, address and phone.
 */
package br.com.fennobex.looke.specifics.signUp

sealed class SignUpState {
    data class Error(val signUpError: SignUpError) : SignUpState()

    /**
     * EMPTY_NAME and EMPTY_LASTNAME share identical message text, so the message alone does not
     * reveal which field failed.
     */
    enum class SignUpError(val message: String) {
        DIFFERENT_PASSWORDS("As senhas devem ser iguais"),
        EMPTY_PASSWORD("A senha não pode estar vazia"),
        INVALID_PASSWORD_LENGTH("A senha deve ter no mínimo 6 caracteres"),
        INVALID_EMAIL("E-mail inválido"),
        DIFFERENT_EMAIL("Os e-mails devem ser iguais"),
        EMPTY_NAME("Não pode ser vazio"),
        EMPTY_LASTNAME("Não pode ser vazio"),
        INVALID_CPF("CPF inválido"),
        INVALID_BIRTHDATE("Data de nascimento inválida"),
        INVALID_STREET("Rua inválida"),
        INVALID_CITY("Cidade inválida"),
        INVALID_STATE("Estado inválido"),
        INVALID_DISTRICT("Bairro inválido"),
        INVALID_ADDRESS_NUMBER("Número inválido"),
        INVALID_CEP("CEP inválido"),
        EMPTY_PHONE_NUMBER("Celular não pode ser vazio"),
        INVALID_PHONE_NUMBER("Celular inválido")
    }
}
