/*
 * Encrypts text for the holder of an X.509 certificate by combining two ciphers. The constructor
 * parses the certificate bytes and keeps the public key. Each encrypt call makes a fresh AES-256
 * key and a random 16-byte IV, encrypts the text with AES-CBC, and encrypts the AES key with RSA
 * under that public key. It returns one Base64 string that packs the encrypted key, the IV and the
 * ciphertext.
 */
package com.bratetra.ess.utilities;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CertificateEncryptor {

    private X509Certificate certificate = null;
    PublicKey publicKey;

    public CertificateEncryptor(byte[] certificate) {
        try {
            // If parsing fails, certificate and publicKey stay null. Every later encrypt call then
            // fails at rsa.init and returns null.
            this.certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
            publicKey = this.certificate.getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String plainText) {

        try {
            ByteArrayOutputStream encryptedDataWriter = new ByteArrayOutputStream();
            SecureRandom secureRandom = new SecureRandom();

            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            SecretKey skey = keyGenerator.generateKey();

            // The RSA output is as long as the key modulus, so a 2048-bit certificate key gives
            // 256 bytes for the 32-byte AES key.
            byte[] sessionKeyBytes = rsa.doFinal(skey.getEncoded());

            byte[] iv = new byte[16];
            secureRandom.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS7Padding");
            aes.init(Cipher.ENCRYPT_MODE, skey, ivSpec);

            byte[] encoded = aes.doFinal(plainText.getBytes());

            // Layout: 4-byte little-endian key length, 4-byte little-endian IV length, encrypted
            // key, IV, then ciphertext with no length prefix. The ciphertext runs to the end of
            // the data.
            encryptedDataWriter.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(sessionKeyBytes.length).array());
            encryptedDataWriter.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(iv.length).array());
            // Setting a byte order on a wrapped array does not change its bytes, so these arrays
            // are written exactly as they are.
            encryptedDataWriter.write(ByteBuffer.wrap(sessionKeyBytes).order(ByteOrder.LITTLE_ENDIAN).array());
            encryptedDataWriter.write(ByteBuffer.wrap(iv).order(ByteOrder.LITTLE_ENDIAN).array());

            encryptedDataWriter.write(ByteBuffer.wrap(encoded).order(ByteOrder.LITTLE_ENDIAN).array());
            // Base64.DEFAULT inserts line breaks, so the reader must accept wrapped Base64.
            return Base64.encodeToString(encryptedDataWriter.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EncryptionError", e.getMessage(), e);
            return null;
        }

    }
}
