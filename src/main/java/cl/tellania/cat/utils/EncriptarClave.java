/*
 * Encrypts strings with AES-GCM and returns Base64 text. encrypt passes the key string's bytes
 * straight to the cipher, so they must form a valid AES key length. encryptCyC first cuts the key
 * to its first 32 characters. All calls share one static GCM spec, so equal data and key give
 * equal output.
 */
package cl.tellania.cat.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncriptarClave {

	private static final int GCM_IV_LENGTH = 12;

	/**
	 * Output is plaintext plus a 16-byte tag. For example, "1234" gives 20 bytes, which is 28
	 * Base64 characters.
	 */
	private static final int GCM_TAG_LENGTH = 128;

	private static final byte[] IV = new byte[GCM_IV_LENGTH];

	private static final GCMParameterSpec GCM_PARAMETER_SPEC = new GCMParameterSpec(GCM_TAG_LENGTH, IV);

	private static final String CIPHER_GCM = "AES/GCM/NoPadding";

	private static final String AES = "AES";

	private static final int LENGTH_0 = 0;

	private static final int LENGTH_32 = 32;

	public static String encrypt(String data, String keyValue) {

		try {

			Cipher c = getCipher(keyValue.getBytes(), Cipher.ENCRYPT_MODE);

			// getBytes here uses the platform default charset.
			return Base64.encodeBase64String(c.doFinal(data.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();

			throw new IllegalArgumentException();
		}
	}

	/**
	 * This is an instance method, unlike the static encrypt it calls.
	 */
	public String encryptCyC(String data, String keyValue) {

		keyValue = getKeyCyC(keyValue);

		return encrypt(data, keyValue);
	}


	private static SecretKeySpec generateKey(byte[] key) {

		return new SecretKeySpec(key, AES);
	}

	private static Cipher getCipher(byte[] keyValue, int encryptMode) throws Exception {

		Cipher cipher = Cipher.getInstance(CIPHER_GCM);

		cipher.init(encryptMode, generateKey(keyValue), GCM_PARAMETER_SPEC);

		return cipher;
	}

	private static String getKeyCyC(String keyValue) {
		// A key shorter than 32 characters throws StringIndexOutOfBoundsException here, outside
		// encrypt's try.
		return keyValue.substring(LENGTH_0, LENGTH_32);
	}

}
