/*
 * Encrypts and decrypts strings with AES-GCM, exchanging ciphertext as single-line Base64. encrypt
 * always cuts the key to its first 32 characters, while decrypt uses the key as given. To reverse
 * encrypt's output, callers should therefore use decryptCyC with the same key string. All calls
 * share one static GCM spec with a 128-bit tag and a 12-byte IV. Failures are printed and returned
 * as null.
 */
package cl.tellania.cat.utils;

import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Utils {
	private static final String SALTO_LINEA = "\n";

	private static final String VACIO = "";

	private static final int GCM_IV_LENGTH = 12;

	private static final int GCM_TAG_LENGTH = 128;

	private static final byte[] IV = new byte[GCM_IV_LENGTH];

	private static final GCMParameterSpec GCM_PARAMETER_SPEC = new GCMParameterSpec(GCM_TAG_LENGTH, IV);

	private static final String CIPHER_GCM = "AES/GCM/NoPadding";

	private static final String AES = "AES";

	private static final int LARGO_0 = 0;

	/**
	 * Thirty-two single-byte characters give a 32-byte key, that is, AES-256.
	 */
	private static final int LARGO_32 = 32;

	/**
	 * 
	 * @param data     Informacion
	 * @param keyValue llave
	 * @return Informacion encriptada en Base64, o null si falla
	 */
	public static String encrypt(String data, String keyValue) {
		try {
			// This runs inside the try, so a null or too-short key makes encrypt return null
			// instead of throwing.
			keyValue = getKeyCyC(keyValue);
			return getValue(data, getCipher(keyValue.getBytes(), Cipher.ENCRYPT_MODE));
		} catch (Exception e) {
			System.out.println("ERROR en encrypt: " + e.toString());
		}
		return null;
	}

	/**
	 * Desencripta usando los primeros 32 caracteres de la llave
	 * 
	 * @param encryptedData
	 * @return Informacion desencriptada, o null si falla
	 */
	public static String decryptCyC(String encryptedData, String keyValue) {
		// This runs outside decrypt's try, so a key shorter than 32 characters throws
		// StringIndexOutOfBoundsException instead of returning null.
		keyValue = getKeyCyC(keyValue);
		return decrypt(encryptedData, keyValue);
	}

	/**
	 * Desencripta informacion en Base64
	 * 
	 * @param encryptedData
	 * @return Informacion desencriptada, o null si falla
	 */
	public static String decrypt(String encryptedData, String keyValue) {
		try {
			Cipher c = getCipher(keyValue.getBytes(), Cipher.DECRYPT_MODE);
			// GCM checks the tag in doFinal, so altered data or a wrong key fails and returns
			// null. The decrypted bytes are decoded with the platform default charset.
			return new String(c.doFinal(Base64.decodeBase64(encryptedData)));
		} catch (Exception e) {
			System.out.println("ERROR en decrypt: " + e.toString());
		}
		return null;
	}

	private static Key generateKey(byte[] key) {
		return new SecretKeySpec(key, AES);
	}

	private static String getValue(String data, Cipher c) throws IllegalBlockSizeException, BadPaddingException {
		// trim and the newline removal keep the Base64 text on one line.
		return Base64.encodeBase64String(c.doFinal(data.getBytes())).trim().replaceAll(SALTO_LINEA, VACIO);
	}

	private static Cipher getCipher(byte[] keyValue, int encryptMode) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_GCM);
		cipher.init(encryptMode, generateKey(keyValue), GCM_PARAMETER_SPEC);
		return cipher;
	}

	private static String getKeyCyC(String keyValue) {
		return keyValue.substring(LARGO_0, LARGO_32);
	}
}
