/*
 * Sends a session's four level values as a JSON body in an HTTP PUT to an endpoint the caller
 * gives, and keeps the returned status code. The constructor stores the values and clears the
 * status. ActualizarNivel builds the body, sets headers from its arguments and from configuration,
 * logs them, runs the request with a configured timeout and stores the status, which get_HTTPCode
 * reads afterwards. Request failures are logged and not rethrown.
 */
package cl.tellania.cat.ws.response;

import cl.tellania.cat.utils.LibUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class Session {

	private String nivelActual;
	private String nivelRequerido;
	private String factorUtilizado;
	private String idToc;
	/**
	 * Status code of the last PUT as a decimal string; empty before any call, and empty after a
	 * call in which no status was read.
	 */
	private String HTTPCode;

	public Session(String nivelActual, String nivelRequerido, String factorUtilizado, String idToc) {
		this.nivelActual = nivelActual;
		this.nivelRequerido = nivelRequerido;
		this.factorUtilizado = factorUtilizado;
		this.idToc = idToc;
		this.HTTPCode = "";
	}

	public void ActualizarNivel(String inToken, String inClt, String endPoint) {

		// Cleared first so a failed call never leaves the status of an earlier call behind.
		this.HTTPCode = "";
		// Timeout in seconds, with "5" passed as the fallback value; a non-numeric value makes
		// parseInt throw here, before the try block. The result is multiplied by 1000 below, so 5
		// gives 5000 ms for the socket, connect and connection-request timeouts.
		int timeoutWS = Integer.parseInt(LibUtils.GetParamConfigPropiedades("TimeoutSession", "5"));

		LibUtils.SaveLog(this.toString(), "INFO", "ALL");

		StringBuffer sbJson = new StringBuffer();
		// Each value goes between quotes exactly as it stands; a null field is appended as the
		// text null, so nivelActual "2" gives {"nivel_actual": "2" , and so on.
		sbJson.append(new StringBuffer().append("{\"nivel_actual\": \"").append(this.nivelActual).append("\" ,")
				.toString());
		sbJson.append(new StringBuffer().append("\"nivel_requerido\": \"").append(this.nivelRequerido).append("\" ,")
				.toString());
		
		sbJson.append(new StringBuffer().append("\"factor_utilizado\": \"").append(this.factorUtilizado).append("\" ,")
				.toString());
		
		sbJson.append(new StringBuffer().append("\"id_toc\": \"").append(this.idToc).append("\"}").toString());

		String inJSON = sbJson.toString();

		LibUtils.SaveLog(new StringBuffer().append("Body: ").append(inJSON).toString(), "INFO", "ALL");

		// A new client is created on every call; it and the response are closed in the finally block.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPut httpPut = new HttpPut(endPoint);
		// timeout
		RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(timeoutWS * 1000)
				.setConnectTimeout(timeoutWS * 1000).setConnectionRequestTimeout(timeoutWS * 1000).build();
		StringEntity requestEntity = new StringEntity(inJSON, ContentType.APPLICATION_JSON);

		CloseableHttpResponse response = null;

		httpPut.setHeader("Content-Type", "application/json");
		httpPut.setHeader("Authorization", new StringBuffer().append("Bearer ").append(inToken).toString());
		// Each second argument is the fallback value passed to the configuration lookup for that
		// header.
		httpPut.setHeader("x-canal-id", LibUtils.GetParamConfigPropiedades("x-canal-id-crearSesion", "280"));
		httpPut.setHeader("x-cliente-id", inClt);
		httpPut.setHeader("api_key", LibUtils.GetParamConfigPropiedades("api_key", "123"));
		httpPut.setHeader("x-usuario-id", LibUtils.GetParamConfigPropiedades("x-usuario-id",
				"user00001@tenant.example"));
		httpPut.setEntity(requestEntity);
		httpPut.setConfig(requestConfig);

		// Logs every header set above; the values of Authorization and api_key, matched ignoring
		// case, are written as four asterisks.
		Header[] headers = httpPut.getAllHeaders();
		for (int i = 0; i < headers.length; i++) {
			String headerValue = headers[i].getValue();
			// credentials are masked in the log
			if ("Authorization".equalsIgnoreCase(headers[i].getName())
					|| "api_key".equalsIgnoreCase(headers[i].getName())) {
				headerValue = "****";
			}
			LibUtils.SaveLog(new StringBuffer().append("Session>ActualizarNivel>Headers> ").append(headers[i].getName())
					.append("=").append(headerValue).toString(), "INFO", "ALL");
		}

		try {
			response = httpclient.execute(httpPut);
			// Any status, including error codes, is stored here; the response body is never read.
			this.HTTPCode = Integer.toString(response.getStatusLine().getStatusCode());

			LibUtils.SaveLog(new StringBuffer()
					.append("Session>ActualizarNivel>response.getEntity()> _HTTPCode: " + this.HTTPCode).toString(),
					"INFO", "ALL");

		} catch (ClientProtocolException e) {
			LibUtils.SaveLog(new StringBuffer()
					.append("Session>ActualizarNivel>response.getEntity()> ClientProtocolException = ")
					.append(e.getMessage()).toString(), "ERROR", "ALL");

		} catch (IOException e) {
			LibUtils.SaveLog(new StringBuffer()
					.append("Session>ActualizarNivel>response.getEntity()> IOException = ").append(e.getMessage())
					.toString(), "ERROR", "ALL");
		} catch (Exception e) {
			LibUtils.SaveLog(new StringBuffer()
					.append("Session>ActualizarNivel>response.getEntity()> Exception = ").append(e.getMessage())
					.toString(), "ERROR", "ALL");
		} finally {
			// Closes the response only if execute returned one, then the client; a failure while
			// closing is only logged.
			try {
				if (response != null) {
					response.close();
				}
				httpclient.close();
			} catch (IOException e) {
				LibUtils.SaveLog(new StringBuffer()
						.append("Session>ActualizarNivel>close> IOException = ").append(e.getMessage())
						.toString(), "ERROR", "ALL");
			}
		}
	}

	@Override
	public String toString() {
		return new StringBuffer().append("Session [nivelActual=").append(nivelActual).append(", nivelRequerido=")
				.append(nivelRequerido).append(", factorUtilizado=").append(factorUtilizado).append(", idToc=")
				.append(idToc).append("]").toString();
	}

	/**
	 * Returns an empty string before ActualizarNivel has run or when no status was read.
	 */
	public String get_HTTPCode() {
		return this.HTTPCode;
	}

}
