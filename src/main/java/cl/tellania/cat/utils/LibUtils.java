package cl.tellania.cat.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 *  Clase para utilizar distintos métodos con funcionalidades comunes
 *  
 *
 */
public class LibUtils {
   /**
    * These settings are static and shared by every caller in the JVM, so any constructor changes
    * where all later logs go.
    */
   private static String _rutaLog = "/var/log/wsivr/";	// Ruta para grabar los LOG
   private static String _rutaConfig = "/home/GenAdmin/conf/configIVR_";
   private static String _prefijoLog = "IVR_CAT_WS";
   private static String _idLog = "NA";		// Identificador para el LOG.
   private static String _rutaConfigPropiedades = "/home/GenAdmin/conf/configIVR_WS.json";
   private boolean _produccion = false;
   
   /**
    * Método para actualizar la identificación para los LOG
    * @param idLog
    */
   public static void setIdLog(String idLog) {
	   _idLog = idLog;
   }

   /**
    * Método para obtener la identificación para los LOG
    */
   public static String getIdLog() {
	   return _idLog;
   }
   
   /**
    * Método para saber si está en producción
    */
   public boolean esProduccion() {
	   return _produccion;
   }
   
   /**
    * Método constructor con ID del LOG, ruta y prefijo de los LOG.<br>
    * @param idLog
    * @param rutaLog
    * @param prefijoLog
    */
   public LibUtils(String idLog, String rutaLog, String prefijoLog) 
   {
	   // The static path, prefix and id are set before the banner is logged, so the banner lands
	   // in the new file.
	   _idLog = idLog;
	   _rutaLog = rutaLog;
	   _prefijoLog = prefijoLog;
	   SaveLog("Librería WS REST para CAT(Cliente). Versión(1.0) - Revisión(01/2019-[5]) - Autor (XX) - Proveedor S.A.", "INFO", "ALL" );
   }
   
   /**
    * Método constructor con ID para el LOG, los logs son escritos en /var/log/wsivr/
    * @param idLog
    */
   public LibUtils(String idLog) 
   {
	   // Only the id changes. The path and prefix keep whatever values are currently set.
	   _idLog = idLog;
	   SaveLog("Librería WS REST para CAT(Cliente). Versión(1.0) - Revisión(01/2019-[5]) - Autor (XX) - Proveedor S.A.", "INFO", "ALL" );
   }
   
   /**
    * Método para conseguir un parámetro de la conifguración del IVR
    * @param DNIS DNIS del IVR
    * @param nameParam Parámetro a extraer
    * @return Valor del parámetro asociado o "null" si no se ecuentra
    */
   public static String GetParamConfig(String DNIS, String nameParam) {
	   String result = "null";
	   String lineJSON = "";
	   String linea = "";
	   
	   String rutaFile = _rutaConfig + DNIS.trim() +".json";
	   
	   SaveLog("GetParamConfig> Ingresando con DNIS IVR: " + DNIS.trim() + ", archivo config = " + rutaFile + ", Atributo = " + nameParam, "INFO", "ALL");
	   
	   // ClientProtocolException is an IOException subclass, so its catch must stay before the
	   // IOException catch to compile.
	   try {
		   //--------------   Cargar archivo config IVR ---------------
		   File fd = new File(rutaFile);
		   if (fd.exists()) {
			   FileReader fr = new FileReader(fd);
			   BufferedReader br = new BufferedReader(fr);
			   while ( (linea = br.readLine()) != null) {
				   // Lines are joined with no separator, so the JSON must not depend on line
				   // breaks.
				   lineJSON += linea;
			   }
			   
			   br.close();
			   
			   JSONObject tokenJSON = new JSONObject (lineJSON);
			   // get throws when the key is absent, and the catch leaves result unchanged.
			   // Non-string values come back through toString, so 5 becomes "5".
			   result = tokenJSON.get(nameParam).toString();
		   }
		  	 
	   } catch ( ClientProtocolException e) {
		   SaveLog("GetParamConfig>response.getEntity()> ClientProtocolException = " + e, "ERROR", "ALL");
	   } catch (IOException e) {
		   SaveLog("GetParamConfig>response.getEntity()> IOException = " + e, "ERROR", "ALL");
	   } catch (Exception e) {
		   SaveLog("GetParamConfig>response.getEntity()> Exception = " + e, "ERROR", "ALL");
	   }
	   
	   SaveLog("GetParamConfig> Saliendo con " + nameParam + "=" + result, "INFO", "ALL");
	   
	   return result;
   }
   
   /**
    * Método para conseguir un parámetro del archivo de propiedades
    * @param nameParam Parámetro a extraer
    * @param defaultValue Valor por defecto
    * @return Valor del parámetro asociado o el valor por defecto si no se ecuentra
    */
   public static String GetParamConfigPropiedades(String nameParam, String defaultValue) {
	   // Always reads the fixed properties path, which the constructors never change. defaultValue
	   // is returned when the file or the key is missing.
	   String result = defaultValue;
	   String lineJSON = "";
	   String linea = "";
	   
	   String rutaFile = _rutaConfigPropiedades;
	   
	   SaveLog("GetParamConfig> Ingresando con archivo config = " + rutaFile + ", Atributo = " + nameParam, "INFO", "ALL");
	   
	   try {
		   //--------------   Cargar archivo de propiedades ---------------
		   File fd = new File(rutaFile);
		   if (!fd.exists()) {
			   // This early return skips the exit log line below.
			   SaveLog("GetParamConfig> No existe archivo " + rutaFile + ", saliendo con valor default: " + nameParam + "=" + result, "INFO", "ALL");
			   return result;
		   }
			   
		   FileReader fr = new FileReader(fd);
		   BufferedReader br = new BufferedReader(fr);
		   while ( (linea = br.readLine()) != null) {
			   lineJSON += linea;
		   }
			   
		   br.close();
			   
		   JSONObject tokenJSON = new JSONObject (lineJSON);
		   result = tokenJSON.get(nameParam).toString();
	   } catch ( ClientProtocolException e) {
		   SaveLog("GetParamConfig>response.getEntity()> ClientProtocolException = " + e, "ERROR", "ALL");
	   } catch (IOException e) {
		   SaveLog("GetParamConfig>response.getEntity()> IOException = " + e, "ERROR", "ALL");
	   } catch (Exception e) {
		   SaveLog("GetParamConfig>response.getEntity()> Exception = " + e, "ERROR", "ALL");
	   }
	   
	   SaveLog("GetParamConfig> Saliendo con " + nameParam + "=" + result, "INFO", "ALL");
	   
	   return result;
   }
      
   
   /**
    * Método para guardar y mostrar los mensajes de acuerdo al tipo de mensaje
    * @param mensaje Mensaje a guardar y mostrar
    * @param tipo Tipo de mensaje. Ejemplos: "INFO", "ERROR", "WARNING", "DEBUG", etc
    * @param estadoLog ALL para que guarde todos los tipos, "MENSAJE" mensaje  para que guarde solo los de ese tipo (ERROR siempre se guarda)
    */
   public static void SaveLog(String mensaje, String tipo, String estadoLog) {
	   
	   // NONE drops every type except ERROR. Other estadoLog values are filtered further down.
	   if (estadoLog.equals("NONE")) {
		   if (!tipo.equals("ERROR")) return;
	   }
	   // Obtiene la fecha y la hora
	   Date date = new Date();
	   DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	   DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	   
	  // One file per day and prefix, named Log-<prefix>-dd-MM-yyyy.log.
	  String archivo = _rutaLog + "Log-" + _prefijoLog + "-" + dateFormat.format(date) + ".log";
	   
	  // Fields are separated by semicolons in the order time, id, type, message.
	  String linea = hourFormat.format(new Date()) + ";" + _idLog + ";" + tipo + ";" + mensaje;
	   
	   // An empty path prints to standard output, bypassing the type filter below. For example,
	   // estadoLog "INFO" with tipo "DEBUG" still prints.
	   if (_rutaLog.isEmpty()) {
		   System.out.println(linea);
		   return;
	   }
	   
	   // Guarda los datos en un archivo de texto
	   try {
		   // ERROR is always written. ALL writes every type, and any other value writes only the
		   // matching type.
		   if (estadoLog.equals("ALL") || estadoLog.equals(tipo) || tipo.equals("ERROR")) {
			   // Opened in append mode, so messages accumulate in the day's file.
			   FileWriter fw = new FileWriter(archivo, true);
			   fw.write(linea + "\n");
			   fw.flush();
			   fw.close();
		   }
	   } catch (FileNotFoundException e) {
		   // I/O failures are only printed, so logging never throws to the caller.
		   e.printStackTrace();
	   } catch (IOException e) {
		   e.printStackTrace();
	   }
   }


}
