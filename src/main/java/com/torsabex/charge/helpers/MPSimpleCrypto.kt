/*
 * Encrypts and decrypts strings with DES, using a key built from the cryptoPass constant and
 * carrying the ciphertext as Base64 text. encryptIt turns UTF-8 text into Base64 ciphertext, and
 * decryptIt reverses that with the same key and transformation. Both methods catch any exception
 * and return their input unchanged, so the result alone does not show whether the transform
 * happened.
 */
package com.torsabex.charge.helpers

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

object MPSimpleCrypto {

    private const val cryptoPass = ""
    private const val TAG = "Crypto"


    fun encryptIt(value: String): String {
        try {
            val key: SecretKey
            var keyFactory: SecretKeyFactory
            // The key is rebuilt from cryptoPass on every call; nothing is cached between calls.
            val keySpec = DESKeySpec(cryptoPass.toByteArray(StandardCharsets.UTF_8))
            keyFactory = SecretKeyFactory.getInstance("DES")
            key = keyFactory.generateSecret(keySpec)
            val clearText = value.toByteArray(StandardCharsets.UTF_8)
            // The bare "DES" transformation uses the provider's default mode and padding, and
            // decryptIt requests the same string so both sides match.
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            // Base64.DEFAULT adds line breaks to long output; the Base64.decode call in decryptIt
            // accepts them.
            return Base64.encodeToString(cipher.doFinal(clearText), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    fun decryptIt(value: String?): String? {
        try {
            val key: SecretKey
            var keyFactory: SecretKeyFactory
            val keySpec = DESKeySpec(cryptoPass.toByteArray(StandardCharsets.UTF_8))
            keyFactory = SecretKeyFactory.getInstance("DES")
            key = keyFactory.generateSecret(keySpec)
            // Input must be Base64 text from encryptIt; malformed text or ciphertext made with
            // another key throws and ends in the catch.
            val encrypedPwdBytes = Base64.decode(value, Base64.DEFAULT)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decrypedValueBytes = cipher.doFinal(encrypedPwdBytes)
            return String(decrypedValueBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On failure the input comes back as is, so text that was never encrypted passes through
        // unchanged.
        return value
    }
}
