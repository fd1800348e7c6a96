/*
 * Checks how the cipher helpers treat keys and failures: values round-trip across classes with an
 * over-long key, a short EncriptaRUT key acts like the same key padded with NUL characters, null
 * input gives null, and a foreign key or bad length gives null or an exception.
 */
package cl.tellania.cat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class EncriptacionTest {

	private static final String LLAVE_LARGA = "0123456789abcdef0123456789abcdef-sobrante";

	@Test
	public void lasLlavesLargasSeCortanA32YLasCortasSeRellenanConCeros() {
		// LLAVE_LARGA has 41 characters, yet text encrypted by EncriptarClave or Utils decrypts
		// through Utils.decryptCyC.
		String cyc = new EncriptarClave().encryptCyC("1234", LLAVE_LARGA);
		assertEquals("1234", Utils.decryptCyC(cyc, LLAVE_LARGA));
		assertEquals("dato", Utils.decryptCyC(Utils.encrypt("dato", LLAVE_LARGA), LLAVE_LARGA));

		String rut = EncriptaRUT.encrypt("12345678-9", "corta");
		// "corta" plus three NULs makes eight characters, and decrypting with it recovers what
		// "corta" alone encrypted.
		assertEquals("12345678-9", EncriptaRUT.decrypt(rut, "corta\0\0\0"));
		assertNull(EncriptaRUT.encrypt(null, "corta"));
		assertNull(EncriptaRUT.decrypt(null, "corta"));
	}

	@Test
	public void losErroresDanNullOExcepcion() {
		String ajena = EncriptarClave.encrypt("1234", "fedcba9876543210fedcba9876543210");
		assertNull(Utils.decrypt(ajena, "0123456789abcdef0123456789abcdef"));
		// A 17-byte key is rejected with IllegalArgumentException rather than a null result.
		assertThrows(IllegalArgumentException.class, () -> EncriptarClave.encrypt("1234", "llave-de-17-bytes"));
		assertThrows(IllegalArgumentException.class, () -> EncriptaRUT.decrypt("AAAA", "corta"));
	}
}
