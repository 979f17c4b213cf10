/*
 * Encrypts text with an RSA-style public key and returns Base64 output. The key arrives as Base64
 * text and is read as an X.509-encoded public key. Input longer than one block is split into
 * chunks, each chunk is encrypted on its own, and the encrypted chunks are joined in input order.
 */
package app.core;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {
    public static final String cipherTransform = StringDecoder.decode("");
    public static final String keyAlgorithm = StringDecoder.decode("");
    private static final int CHUNK_SIZE = 512;
    private static final String charset = StringDecoder.decode("");

    // Returns an empty string if anything fails.
    public static String encryptToBase64(String data, String key) {
        try {
            byte[] bytes = data.getBytes(charset);
            // Decodes the key text with the platform default charset before Base64 decoding.
            byte[] decoded = Base64.decode(key.getBytes(), Base64.DEFAULT);
            byte[] encrypted = encryptRsa(bytes, decoded);
            // NO_WRAP keeps the result on one line with no line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return "";
    }

    // Encrypts with the public key in blocks of at most 53 bytes and concatenates the results.
    public static byte[] encryptRsa(byte[] data, byte[] encodedKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
        int inputSize = data.length;
        int maxSize = 53;
        // The cipher is looked up under the key factory's algorithm name, so it uses that
        // provider's default mode and padding.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Input of up to 53 bytes goes through one doFinal with no chunking.
        if (inputSize <= maxSize) {
            return cipher.doFinal(data);
        }

        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int offset = 0;
        byte[] block;
        // Example: 120 bytes become chunks of 53, 53 and 14, giving three encrypted blocks
        // appended in order.
        while (offset < inputSize) {
            int size = inputSize - offset;
            // A remainder of exactly 53 takes the else branch, which gives the same chunk size.
            if (size < maxSize) {
                block = new byte[size];
                offset += size;
            } else {
                block = new byte[maxSize];
                offset += maxSize;
            }
            input.read(block);
            // Each doFinal resets the cipher, so the same instance is reused for the next chunk.
            output.write(cipher.doFinal(block));
        }
        input.close();
        output.close();
        return output.toByteArray();
    }
}
