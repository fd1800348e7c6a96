/*
 * Runs Main with no arguments while System.out goes to a buffer, then checks it printed two lines
 * that decrypt to "1234" with one key, the first through Utils and the second through EncriptaRUT.
 */
package cl.tellania.cat.main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import cl.tellania.cat.utils.EncriptaRUT;
import cl.tellania.cat.utils.Utils;

public class MainTest {

	@Test
	public void imprimeLaClaveEncriptadaConGcmYConCbc() throws Exception {
		final String key = "CHANGE_ME_32_CHAR_ENCRYPTION_KEY";
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(salida, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(original);
		}
		// \R matches any line break, so the count of two holds whatever separator the platform
		// prints.
		String[] lineas = salida.toString().split("\\R");
		assertEquals(2, lineas.length);
		assertEquals("1234", Utils.decrypt(lineas[0], key));
		assertEquals("1234", EncriptaRUT.decrypt(lineas[1], key));
	}
}
