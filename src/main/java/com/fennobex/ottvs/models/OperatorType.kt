package com.fennobex.ottvs.models

/** The carrier a PIN subscription is charged through; sent by name. */
enum class OperatorType {
    VIVO,
    CLARO
}
