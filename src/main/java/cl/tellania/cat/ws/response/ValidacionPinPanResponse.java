/*
 * Holds a response code, a response message and an HTTP status, all as strings, through plain
 * getters and setters.
 */
package cl.tellania.cat.ws.response;

public class ValidacionPinPanResponse {

	private String _responseCode;
	private String _responseMessage;
	private String _HTTPCode;

	/**
	 * A new instance starts with all three fields set to "-1" rather than null.
	 */
	public ValidacionPinPanResponse() {
		this.setResponseCode("-1");
		this.setResponseMessage("-1");
		this.setHTTPCode("-1");
	}

	public String getResponseCode() {
		return _responseCode;
	}

	public void setResponseCode(String responseCode) {
		this._responseCode = responseCode;
	}

	public String getResponseMessage() {
		return _responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this._responseMessage = responseMessage;
	}

	public String getHTTPCode() {
		return _HTTPCode;
	}

	public void setHTTPCode(String hTTPCode) {
		this._HTTPCode = hTTPCode;
	}

}
