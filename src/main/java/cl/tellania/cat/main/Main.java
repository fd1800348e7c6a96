/*
 * Encrypts the same sample value with the same key through EncriptarClave (AES-GCM) and
 * EncriptaRUT (AES-CBC), then prints each Base64 result.
 */
package cl.tellania.cat.main;

import cl.tellania.cat.utils.EncriptaRUT;
import cl.tellania.cat.utils.EncriptarClave;

public class Main {

	

	public static void main(String[] args) throws Exception {

		  	final String key = "CHANGE_ME_32_CHAR_ENCRYPTION_KEY";
		  	final String clave ="1234";
		  	
		  	String claveEncriptada = EncriptarClave.encrypt(clave, key);
		  	
		  	System.out.println(claveEncriptada);
		  	
		  	
		  	// The CBC output differs from the GCM line above even for identical input and key.
		  	String claveEncriptada2 = EncriptaRUT.encrypt(clave, key);
		  	
		  	System.out.println(claveEncriptada2);


	}

}
