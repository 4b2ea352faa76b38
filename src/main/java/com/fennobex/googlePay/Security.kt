package com.fennobex.googlePay

import android.text.TextUtils
import android.util.Base64
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Security-related methods for verifying purchase signatures on the device.
 */
object Security {
    private val TAG = "IABUtil/Security"

    private const val KEY_FACTORY_ALGORITHM = "RSA"
    /**
     * Must match the algorithm the purchase signature was made with, or every verification fails.
     */
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Verifies that the data was signed with the given signature.
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     * @return true if the data and signature match
     * @throws IOException if the key specification, the key or the signature is invalid
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String?, signedData: String, signature: String?): Boolean {
        // A null or empty key, data or signature returns false before any decoding, rather than
        // throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
            TextUtils.isEmpty(signature)
        ) {
            return false
        }

        val key = generatePublicKey(base64PublicKey)
        return verify(key, signedData, signature)
    }

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if key specification is invalid
     */
    @Throws(IOException::class)
    fun generatePublicKey(encodedPublicKey: String?): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            // X509EncodedKeySpec expects the decoded bytes to be a DER-encoded
            // SubjectPublicKeyInfo structure.
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" is guaranteed to be available.
            val exception = RuntimeException(e)
            exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
            throw exception
        } catch (e: InvalidKeySpecException) {
            // Rewrapped as IOException so callers deal with a single checked exception type, as
            // the @Throws declares.
            val msg = "Invalid key specification: $e"
            val exception = IOException(msg)
            exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
            throw exception
        }
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String?): Boolean {
        // A signature that is not valid Base64 counts as a failed check and returns false, while
        // key problems throw instead.
        val signatureBytes: ByteArray
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            e.registerCrashlytics(e.message, OTTVS.currentUserId)
            return false
        }

        try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray defaults to UTF-8, so these bytes must match exactly the bytes
            // that were signed.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(signatureBytes)) {
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" is guaranteed to be available.
            val exception = RuntimeException(e)
            exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
            throw exception
        } catch (e: InvalidKeyException) {
            // Key and signature errors surface as IOException, matching the @Throws declaration on
            // verifyPurchase.
            val exception = IOException(e.message)
            exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
            throw exception
        } catch (e: SignatureException) {
            val exception = IOException(e.message)
            exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
            throw exception
        }

    }
}
