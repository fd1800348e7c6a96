// Ejemplo de la librería: actualiza el nivel de una sesión y muestra el código HTTP recibido.
// Uso: java -cp "target/classes:$(cat target/classpath.txt)" examples/ActualizarNivel.java
//      <endPoint> <token> <cliente> <nivelActual> <nivelRequerido> <factorUtilizado> <idToc>
import cl.tellania.cat.utils.LibUtils;
import cl.tellania.cat.ws.response.Session;

public class ActualizarNivel {

	public static void main(String[] args) {
		// Sets the call id and log prefix; the empty log path makes SaveLog print to the console.
		new LibUtils("ejemplo", "", "EJEMPLO");
		Session sesion = new Session(args[3], args[4], args[5], args[6]);
		// Takes the token, the client and then the endpoint.
		sesion.ActualizarNivel(args[1], args[2], args[0]);
		System.out.println("HTTP: " + sesion.get_HTTPCode());
	}
}
