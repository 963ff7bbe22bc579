/*
 * Converts strings to Base64 text of their AES ciphertext and back, using a key given as a string.
 * The public encrypt and decrypt methods wrap the private byte-level helpers. Those helpers build
 * a new key spec and Cipher on each call, so calls share no state. Any failure is logged and
 * returned as null instead of being thrown.
 */
package com.evrario.pass.core.crypto

import android.text.TextUtils
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class AesCipher {

    companion object Codec {
        private val algorithm = "AES"
        private val transformation = "AES/ECB/PKCS5Padding"

        /**
         * The key's UTF-8 bytes must number 16, 24 or 32. A 10-character ASCII key gives 10 bytes,
         * so init throws, and encrypt or decrypt then returns null.
         */
        private fun encryptBytes(key: String, bs: ByteArray): ByteArray {
            val keyByte = key.toByteArray()
            val spec = SecretKeySpec(keyByte, algorithm)
            val cipher = Cipher.getInstance(transformation)
            val random = SecureRandom()
            cipher.init(Cipher.ENCRYPT_MODE, spec, random)
            return cipher.doFinal(bs)
        }

        private fun decryptBytes(key: String, bs: ByteArray): ByteArray {
            val keyByte = key.toByteArray()
            val spec = SecretKeySpec(keyByte, algorithm)
            val cipher = Cipher.getInstance(transformation)
            val random = SecureRandom()
            cipher.init(Cipher.DECRYPT_MODE, spec, random)
            return cipher.doFinal(bs)
        }

        fun encrypt(key: String, cleartext: String): String? {
            // Empty input is returned as it is, so an empty string is never encrypted, and decrypt
            // also passes it back unchanged.
            if (TextUtils.isEmpty(cleartext)) return cleartext
            try {
                val bs = cleartext.toByteArray()
                val bsEnc = encryptBytes(key, bs)
                return Base64.encodeToString(bsEnc, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        fun decrypt(key: String, encrypted: String): String? {
            if (TextUtils.isEmpty(encrypted)) return encrypted
            try {
                val bsEnc = Base64.decode(encrypted, Base64.DEFAULT)
                val bs = decryptBytes(key, bsEnc)
                return String(bs)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
