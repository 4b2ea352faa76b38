package com.fennobex.ottvs.models

/** The mobile carrier a PIN subscription is billed through. */
enum class OperatorType {
    VIVO
}
