/*
 * Checks that a new ValidacionPinPanResponse starts with response code, message and HTTP code all
 * "-1".
 */
package cl.tellania.cat.ws.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValidacionPinPanResponseTest {

	@Test
	public void losCamposEmpiezanEnMenosUno() {
		ValidacionPinPanResponse respuesta = new ValidacionPinPanResponse();
		assertEquals("-1|-1|-1", respuesta.getResponseCode() + "|" + respuesta.getResponseMessage() + "|"
				+ respuesta.getHTTPCode());
	}
}
