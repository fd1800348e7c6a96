// Stand-in for the bank's session-level REST service, which is not available here: it takes the
// PUT that Session.ActualizarNivel sends, prints the update and answers 200, or 401 without a
// Bearer token. JDK only; listens on 127.0.0.1. Start: java stubs/ServicioSesion.java <puerto>
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServicioSesion {

	public static void main(String[] args) throws Exception {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		servidor.createContext("/", intercambio -> {
			String autorizacion = intercambio.getRequestHeaders().getFirst("Authorization");
			int estado = 200;
			if (!"PUT".equals(intercambio.getRequestMethod())) {
				estado = 405;
			} else if (autorizacion == null || !autorizacion.matches("Bearer \\S+")) {
				estado = 401;
			} else {
				String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				StringBuffer sb = new StringBuffer().append("Actualización de nivel:");
				for (String campo : new String[] { "id_toc", "nivel_actual", "nivel_requerido", "factor_utilizado" }) {
					Matcher m = Pattern.compile("\"" + campo + "\"\\s*:\\s*\"([^\"]*)\"").matcher(cuerpo);
					sb.append(" ").append(campo).append("=").append(m.find() ? m.group(1) : "");
				}
				sb.append(" x-cliente-id=").append(intercambio.getRequestHeaders().getFirst("x-cliente-id"))
						.append(" x-canal-id=").append(intercambio.getRequestHeaders().getFirst("x-canal-id"));
				System.out.println(sb);
			}
			intercambio.sendResponseHeaders(estado, -1);
			intercambio.close();
		});
		servidor.start();
		System.out.println("Servicio de sesión (stand-in) en http://127.0.0.1:" + args[0] + "/");
	}
}
