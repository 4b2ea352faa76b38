package com.fennobex.encriptaCrypto

import com.fennobex.ottvs.exceptions.registerCrashlytics
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-128/CBC/PKCS5 with a random IV sent before the cipher text. The server reads user and
 * device ids, and the app keeps stored credentials, in this form (as hex, see [byteArrayToHex]).
 * [userId] only goes with error reports.
 */
class EncriptaCrypto(key: ByteArray = defaultKey(), private val userId: Int? = null) {
    private val secretKey = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key).copyOf(16), "AES")

    fun encrypt(text: String): ByteArray? = try {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv)) }
        iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8))
    } catch (e: Exception) {
        e.registerCrashlytics("encrypt", userId)
        null
    }

    /** Null when [data] was not made by [encrypt] with the same key. */
    fun decrypt(data: ByteArray): String? = try {
        val cipher = Cipher.getInstance(TRANSFORMATION)
            .apply { init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(data.copyOfRange(0, 16))) }
        String(cipher.doFinal(data.copyOfRange(16, data.size)), Charsets.UTF_8)
    } catch (e: Exception) {
        e.registerCrashlytics("decrypt", userId)
        null
    }

    /** Upper-case hex, two digits a byte; null for null. */
    fun byteArrayToHex(bytes: ByteArray?): String? = bytes?.joinToString("") { "%02X".format(it) }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val DEFAULT_KEY = "fennobex.encripta.ids"

        fun defaultKey(): ByteArray = DEFAULT_KEY.toByteArray(Charsets.UTF_8)
    }
}
