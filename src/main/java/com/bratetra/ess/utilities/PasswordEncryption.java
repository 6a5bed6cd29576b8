/*
 * Password-based AES encryption for a byte array. encrypt derives a 256-bit key with
 * PBKDF2-HMAC-SHA1 from the password and a random 256-byte salt. It encrypts with AES-CBC under a
 * random 16-byte IV and returns the salt, IV and ciphertext in a map keyed "salt", "iv" and
 * "encrypted". decrypt reads those same keys and derives the same key again. On failure encrypt
 * returns an empty map and decrypt returns null.
 */
package com.bratetra.ess.utilities;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordEncryption {

    public static HashMap<String, byte[]> encrypt(byte[] plaintext, String password) {
	HashMap<String, byte[]> map = new HashMap<>();
	try {
	    SecureRandom sr = new SecureRandom();
	    byte[] salt = new byte[256];
	    sr.nextBytes(salt); // salt is used for PBKDF2
	    // The 1324 iterations and 256-bit key length must equal the values in decrypt, or a
	    // different key is derived.
	    PBEKeySpec pbekeyspec = new PBEKeySpec(password.toCharArray(), salt, 1324, 256);
	    SecretKeyFactory secretkeyfactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
	    byte[] keybytes = secretkeyfactory.generateSecret(pbekeyspec).getEncoded();
	    SecretKeySpec secretkey = new SecretKeySpec(keybytes, "AES");

	    // Encrypt
	    SecureRandom sr2 = new SecureRandom();
	    byte[] iv = new byte[16];
	    sr2.nextBytes(iv);
	    IvParameterSpec ivps = new IvParameterSpec(iv);
	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	    cipher.init(Cipher.ENCRYPT_MODE, secretkey, ivps);
	    // PKCS7 padding rounds the length up to the next multiple of 16 and always adds a block.
	    // For example, 20 bytes become 32, and 16 bytes also become 32.
	    byte[] cipherText = cipher.doFinal(plaintext);

	    // The map is filled only after every step succeeds, so an exception leaves it empty.
	    map.put("salt", salt);
	    map.put("iv", iv);
	    map.put("encrypted", cipherText);

	} catch (Exception e) {
	    Log.e("MYAPP", "encryption exception", e);
	}
	return map;
    }

    public static byte[] decrypt(HashMap<String, byte[]> map, String password) {
	byte[] plaintext = null;
	try {
	    // A missing entry gives null, which makes a later call throw, so decrypt returns null.
	    byte[] salt = map.get("salt");
	    byte[] iv = map.get("iv");
	    byte[] encrypted = map.get("encrypted");

	    PBEKeySpec pbekeyspec = new PBEKeySpec(password.toCharArray(), salt, 1324, 256);
	    SecretKeyFactory secretkeyfactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
	    byte[] keybytes = secretkeyfactory.generateSecret(pbekeyspec).getEncoded();
	    SecretKeySpec secretkey = new SecretKeySpec(keybytes, "AES");

	    // Decrypt
	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	    cipher.init(Cipher.DECRYPT_MODE, secretkey, new IvParameterSpec(iv));
	    // A wrong password or altered data usually fails the padding check, which throws and
	    // leaves plaintext null.
	    plaintext = cipher.doFinal(encrypted);
	} catch (Exception e) {
	    Log.e("MYAPP", "decryption exception", e);
	}
	return plaintext;
    }
}
