// Stand-in for the VPN core SDK's native library (jni.libimc.LibImc, libimc.so): nothing native is
// loaded, so the device always counts as compatible. encrypt/decrypt are AES/CBC/PKCS5Padding
// with the given 16-byte IV and a key derived from the package name, so stored data round-trips.
package jni.libimc

import android.content.Context
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class LibImc(context: Context) {
    private val key = SecretKeySpec(
        MessageDigest.getInstance("SHA-256").digest(context.packageName.toByteArray()), "AES"
    )

    fun encrypt(iv: ByteArray, input: InputStream, output: OutputStream) =
        transform(Cipher.ENCRYPT_MODE, iv, input, output)

    fun decrypt(iv: ByteArray, input: InputStream, output: OutputStream) =
        transform(Cipher.DECRYPT_MODE, iv, input, output)

    private fun transform(mode: Int, iv: ByteArray, input: InputStream, output: OutputStream) {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, key, IvParameterSpec(iv))
        output.write(cipher.doFinal(input.readBytes()))
    }
}
