/*
 * Drives Session.ActualizarNivel against local servers. The first test records each request in the
 * fields below through a JDK HttpServer and checks the PUT body, the Bearer and client headers,
 * the headers taken from configIVR_WS.json, and that get_HTTPCode reports the server's status, or
 * an empty string once the server is down. The second answers by hand over a raw socket and
 * finishes only when the client closes its side of the connection.
 */
package cl.tellania.cat.ws.response;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import cl.tellania.cat.utils.LibUtils;

public class SessionTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Set by the server's handler thread and read by the test thread after ActualizarNivel
	 * returns.
	 */
	private String metodo, ruta, cuerpo;
	private Headers cabeceras;
	/**
	 * Status the handler replies with; the test switches it to 404 between calls.
	 */
	private int estado = 200;

	@Test
	public void actualizarNivelEnviaUnPutConCabecerasDeLaConfiguracion() throws Exception {
		new LibUtils("sesion", carpeta.getRoot() + "/", "PRUEBA");
		// Port 0 lets the system choose a free port, which is read back to build the endpoint URL.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", intercambio -> {
			metodo = intercambio.getRequestMethod();
			ruta = intercambio.getRequestURI().getPath();
			cabeceras = intercambio.getRequestHeaders();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream entrada = intercambio.getRequestBody();
			for (int b; (b = entrada.read()) != -1;) {
				bytes.write(b);
			}
			cuerpo = bytes.toString("UTF-8");
			// A length of -1 sends the status with no response body.
			intercambio.sendResponseHeaders(estado, -1);
			intercambio.close();
		});
		servidor.start();
		Path propiedades = Files.createDirectories(Paths.get("/home/GenAdmin/conf")).resolve("configIVR_WS.json");
		try {
			// The file key x-canal-id-crearSesion shows up on the request as the x-canal-id
			// header.
			Files.write(propiedades,
					"{\"x-canal-id-crearSesion\": \"77\", \"api_key\": \"clave-api\", \"x-usuario-id\": \"ivr01\"}".getBytes());
			String endPoint = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/sesion/nivel";
			Session sesion = new Session("1", "2", "PIN", "toc-9");
			sesion.ActualizarNivel("tkn", "11111111-1", endPoint);

			assertEquals("200", sesion.get_HTTPCode());
			assertEquals("PUT", metodo);
			assertEquals("/sesion/nivel", ruta);
			JSONObject json = new JSONObject(cuerpo);
			assertEquals("1|2|PIN|toc-9", json.get("nivel_actual") + "|" + json.get("nivel_requerido") + "|"
					+ json.get("factor_utilizado") + "|" + json.get("id_toc"));
			assertEquals("Bearer tkn", cabeceras.getFirst("Authorization"));
			assertEquals("11111111-1", cabeceras.getFirst("x-cliente-id"));
			assertEquals("77", cabeceras.getFirst("x-canal-id"));
			assertEquals("clave-api", cabeceras.getFirst("api_key"));
			assertEquals("ivr01", cabeceras.getFirst("x-usuario-id"));

			estado = 404;
			sesion.ActualizarNivel("tkn", "11111111-1", endPoint);
			assertEquals("404", sesion.get_HTTPCode());

			// With the server stopped the connection fails, and the code is expected to be empty
			// rather than an exception.
			servidor.stop(0);
			sesion.ActualizarNivel("tkn", "11111111-1", endPoint);
			assertEquals("", sesion.get_HTTPCode());
		} finally {
			servidor.stop(0);
			Files.deleteIfExists(propiedades);
		}
	}

	@Test
	public void actualizarNivelCierraLaConexion() throws Exception {
		new LibUtils("sesion", carpeta.getRoot() + "/", "PRUEBA");
		try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String endPoint = "http://127.0.0.1:" + servidor.getLocalPort() + "/sesion/nivel";
			// The call runs on its own thread because accept below blocks until the client
			// connects.
			new Thread(() -> new Session("1", "2", "PIN", "toc-9").ActualizarNivel("tkn", "11111111-1", endPoint)).start();
			try (Socket conexion = servidor.accept()) {
				// The reply goes out before reading so the client can finish; the read loop ends
				// only at end of stream, so a connection left open makes the test fail with a
				// timeout after 3000 ms.
				conexion.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
				conexion.setSoTimeout(3000);
				InputStream entrada = conexion.getInputStream();
				while (entrada.read() != -1) {
				}
			}
		}
	}
}
