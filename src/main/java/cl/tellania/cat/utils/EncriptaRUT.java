/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * Base64 text. Both methods turn the key string into 16 bytes through getKeyBytes and use those
 * same bytes as both the key and the IV. Because of this, decrypt reverses encrypt only when it
 * gets the same key string. A null data argument returns null.
 */
package cl.tellania.cat.utils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncriptaRUT {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding"; 
	/**
	 * BYTES_NUMBER fixes both the AES key length (AES-128) and the 16-byte IV that CBC requires.
	 */
	private static final String AES = "AES"; private static final int BYTES_NUMBER = 16;

	
	public static String encrypt(String data, String key) { 
		if (Objects.isNull(data))
			return null; 
		
		// This array first holds the plaintext and is later replaced by the ciphertext.
		byte[] encryptedByte = data.getBytes(StandardCharsets.UTF_8); 
		// getKeyBytes runs outside the try, so a null key throws NullPointerException rather than
		// IllegalArgumentException.
		byte[] keyByte = getKeyBytes(key); SecretKeySpec secretKey = new SecretKeySpec(keyByte, AES); IvParameterSpec ivParameter = new IvParameterSpec(keyByte);
		
		try { 
			Cipher cipher = Cipher.getInstance(TRANSFORMATION); 
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameter); 
			encryptedByte = cipher.doFinal(encryptedByte); 
			// Example: "1234" is 4 bytes, which pad to one 16-byte block and give 24 Base64
			// characters.
			return new String(Base64.encodeBase64(encryptedByte)); 
		} catch (Exception e) { e.printStackTrace(); 
		// The stack trace is printed first, then the failure is rethrown without its cause.
		throw new IllegalArgumentException(); 
		} 
		}
	
	public static String decrypt(String encryptedData, String key) { 
		if (Objects.isNull(encryptedData)) 
			return null; 
		byte[] encryptedByte = Base64.decodeBase64(encryptedData.getBytes(StandardCharsets.UTF_8)); 
		byte[] keyByte = getKeyBytes(key); 
		SecretKeySpec secretKey = new SecretKeySpec(keyByte, AES); IvParameterSpec ivParameter = new IvParameterSpec(keyByte); 
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION); 	
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameter); 
			// PKCS5 padding is checked here, so a wrong key usually fails at this step and is
			// rethrown without any printed trace.
			encryptedByte = cipher.doFinal(encryptedByte); 
			return new String(encryptedByte, StandardCharsets.UTF_8);
		} catch (Exception e) { throw new IllegalArgumentException(); 
		} 
	} 
		
		// Usa los primeros 16 bytes de la llave, rellenando con ceros si es más corta
		private static byte[] getKeyBytes(String key) { 
			byte[] keyBytes= new byte[BYTES_NUMBER]; 
			byte[] parameterKeyBytes= key.getBytes(StandardCharsets.UTF_8); 
			// At most 16 bytes are copied. A 32-character ASCII key keeps its first 16 bytes, and
			// "abc" keeps 3 bytes followed by 13 zero bytes. The cut counts UTF-8 bytes, not
			// characters.
			System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length)); 
			return keyBytes; 
		} 
		
		

	
}
