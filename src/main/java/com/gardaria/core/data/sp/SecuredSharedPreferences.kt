/*
 * Stores byte arrays and strings in a private SharedPreferences file, encrypted with an RSA key
 * pair held in the Android keystore under one alias. put splits the data into 128-byte blocks,
 * encrypts each with the public key and writes them Base64-encoded under "key-0", "key-1" and so
 * on, with the block count stored under the plain key. get reads that count, decrypts each block
 * with the private key and joins them in index order. The key pair is created lazily by put when
 * the alias is missing, so a get before any put finds no count and returns null.
 */
package com.gardaria.core.data.sp

import android.content.Context
import android.content.SharedPreferences
import android.security.KeyChain
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import java.util.GregorianCalendar

import javax.crypto.Cipher

object SecuredSharedPreferences {
    /**
     * Filled lazily by getPrefs from the application context, so the cache does not hold on to
     * whatever context a caller passes in.
     */
    private var sp: SharedPreferences? = null

    private fun getPrefs(context: Context): SharedPreferences {
        if (sp == null) {
            sp = context.applicationContext.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE)
        }

        return sp!!
    }

    /**
     * Generation failures are logged and swallowed, so callers must re-read the keystore to learn
     * whether a key now exists, as put does.
     */
    private fun createKeys() {
        val keyStore = KeyStore.getInstance(KEYSTORE)
        keyStore.load(null)

        val end = GregorianCalendar()
        end.add(Calendar.YEAR, 10)

        val spec = KeyGenParameterSpec.Builder(
            ALIAS,
            KeyProperties.PURPOSE_DECRYPT
        ).setDigests("SHA-256", "SHA-512")
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .build()

        try {
            val generator = KeyPairGenerator.getInstance(KEY_ALGORITHM, KEYSTORE)

            generator.initialize(spec)
            generator.generateKeyPair()
        } catch (e: Exception) {
            Log.e(TAG, "Generating new key failed", e)
            return
        }

        // Purely diagnostic: an error here is printed and does not undo the freshly generated key.
        try {
            // When a key is successfully generated, check if it's saved at a hardware level and log it
            val key = keyStore.getKey(ALIAS, null) as? PrivateKey
            val isInsideSecureHardware = if (key != null) {
                KeyChain.isBoundKeyAlgorithm(KEY_ALGORITHM)
                val factory = KeyFactory.getInstance(
                    key.algorithm, KEYSTORE
                )
                val info = factory.getKeySpec(
                    key,
                    KeyInfo::class.java
                )
                info.isInsideSecureHardware
            } else {
                false
            }
            Log.d(
                TAG,
                "Hardware-Backed Keystore Supported: " + isInsideSecureHardware
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Output is Base64 with DEFAULT flags, which decrypt must mirror when reading a block back.
     */
    private fun encrypt(key: PublicKey?, data: ByteArray): String? {
        val c = Cipher.getInstance(CYPHER)

        c.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(c.doFinal(data), Base64.DEFAULT)
    }

    /**
     * Inverse of encrypt for one block; a null input yields null, while malformed Base64 or a
     * wrong key throws to the caller.
     */
    private fun decrypt(key: PrivateKey, data: String?): ByteArray? {
        if (data == null)
            return null

        val decoded: ByteArray = Base64.decode(data, Base64.DEFAULT)
        val out: ByteArray
        val c = Cipher.getInstance(CYPHER)

        c.init(Cipher.DECRYPT_MODE, key)
        out = c.doFinal(decoded)

        return out
    }

    fun get(context: Context, key: String): ByteArray? {
        val prefs = getPrefs(context)
        // Number of stored blocks; 0 covers both a missing entry and a value stored as an empty
        // array, since an empty array produces zero blocks and so reads back as null.
        val n = prefs.getInt(key, 0)

        if (n == 0) {
            return null
        }

        return try {
            val keyStore = KeyStore.getInstance(KEYSTORE)
            keyStore.load(null)
            // Without the key nothing written earlier can be decrypted, so this returns null
            // instead of attempting it.
            val pkey = (keyStore.getKey(ALIAS, null) as? PrivateKey) ?: return null

            val data = ArrayList<Byte>()
            for (i in 0..<n) {
                // A missing block string aborts the whole read with null, so a partial value is
                // never returned; blocks are appended in index order to rebuild the original
                // bytes.
                data.addAll(decrypt(pkey, prefs.getString("$key-$i", null) ?: return null)?.toList() ?: return null)
            }

            data.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getString(context: Context, key: String): String? {
        val raw = get(context, key) ?: return null

        // Decodes as UTF-8, matching encodeToByteArray in putString.
        return String(raw, Charsets.UTF_8)
    }

    fun put(context: Context, key: String, data: ByteArray?) {
        val prefs = getPrefs(context)

        // Null deletes the value: each block key up to the stored count, then the count itself.
        if (data == null) {
            val n = prefs.getInt(key, 0)
            val editor = prefs.edit()
            for (i in 0..<n) {
                editor.remove("$key-$i")
            }
            editor.remove(key)
            editor.apply()
        } else {
            var keyStore: KeyStore? = null
            try {
                keyStore = KeyStore.getInstance(KEYSTORE)
                keyStore.load(null)
                // Keys are created on the first write, which is why reads before then find no
                // alias.
                if (!keyStore.containsAlias(ALIAS)) {
                    createKeys()
                    keyStore = KeyStore.getInstance(KEYSTORE)
                    keyStore.load(null)
                }

                val pkey = (keyStore!!.getKey(ALIAS, null) as? PrivateKey)
                val pubkey = keyStore.getCertificate(ALIAS)?.publicKey
                if (pkey == null || pubkey == null) {
                    createKeys()
                    keyStore = KeyStore.getInstance(KEYSTORE)
                    keyStore.load(null)
                }

                // RSA/PKCS1 can only encrypt short inputs, so the data is stored in 128-byte blocks
                val blocks = data.toList().windowed(128, 128, true)
                val encryptedBlocks = ArrayList<String?>()
                for (block in blocks) {
                    encryptedBlocks.add(encrypt(pubkey, block.toByteArray()) ?: return)
                }

                val editor = prefs.edit()
                // Count and blocks are written through one editor so they are applied together.
                editor.putInt(key, encryptedBlocks.size)
                for (i in encryptedBlocks.indices) {
                    editor.putString("$key-$i", encryptedBlocks[i])
                }
                editor.apply()
            } catch (e: Exception) {
                // On any failure the key pair is deleted so the next put generates a new one;
                // values already stored under the old key then no longer decrypt and get returns
                // null for them.
                Log.e(TAG, "Encryption failed", e)

                try {
                    keyStore?.deleteEntry(ALIAS)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to delete keystore", e)
                }
            }
        }
    }

    fun putString(context: Context, key: String, data: String?) {
        val raw = data?.encodeToByteArray()

        put(context, key, raw)
    }

    private const val TAG = "SecuredSharedPreferences"
    private const val CYPHER = "RSA/ECB/PKCS1Padding"
    private const val KEYSTORE = "AndroidKeyStore"

    private const val PREFS_TAG = "SecuredPreferences"
    private const val ALIAS = "POLARIS"
    private const val KEY_ALGORITHM = "RSA"
}
