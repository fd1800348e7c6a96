/*
 * Exercises LibUtils through static methods after a constructor call sets the call id, log folder
 * and file prefix that later calls use. The tests check which SaveLog calls reach the dated log
 * file under each log state, that an empty folder sends log lines to standard output, and that
 * configuration lookups read JSON files under /home/GenAdmin/conf and fall back to defaults.
 */
package cl.tellania.cat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibUtilsTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void saveLogGuardaEnLaRutaYPrefijoDelConstructorSegunEstadoLog() throws Exception {
		new LibUtils("llamada-1", carpeta.getRoot() + "/", "PRUEBA");
		// With state ALL the INFO line is kept; with NONE only the ERROR line is; with WARNING the
		// WARNING and ERROR lines are kept and INFO is dropped, which yields the four entries
		// expected below.
		LibUtils.SaveLog("hola", "INFO", "ALL");
		LibUtils.SaveLog("info-sin-log", "INFO", "NONE");
		LibUtils.SaveLog("error-sin-log", "ERROR", "NONE");
		LibUtils.SaveLog("aviso", "WARNING", "WARNING");
		LibUtils.SaveLog("info-con-aviso", "INFO", "WARNING");
		LibUtils.SaveLog("error-con-aviso", "ERROR", "WARNING");

		String fecha = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		// The file is named Log-<prefix>-<dd-MM-yyyy>.log inside the folder given to the
		// constructor.
		List<String> lineas = Files.readAllLines(new File(carpeta.getRoot(), "Log-PRUEBA-" + fecha + ".log").toPath());
		for (String linea : lineas) {
			assertTrue(linea, linea.matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3};llamada-1;.*"));
		}
		// skip(1) drops the first line, which the six SaveLog calls do not account for;
		// substring(23) strips the prefix, since "12:00:00.000;llamada-1;" is 12 + 1 + 9 + 1 = 23
		// characters.
		assertEquals(Arrays.asList("INFO;hola", "ERROR;error-sin-log", "WARNING;aviso", "ERROR;error-con-aviso"),
				lineas.stream().skip(1).map(linea -> linea.substring(23)).collect(Collectors.toList()));
	}

	@Test
	public void saveLogConRutaVaciaImprimeEnConsola() {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(salida, true));
		try {
			new LibUtils("consola", "", "PRUEBA");
			LibUtils.SaveLog("hola", "INFO", "ALL");
		} finally {
			System.setOut(original);
		}
		assertTrue(salida.toString(), salida.toString().trim().endsWith(";consola;INFO;hola"));
	}

	@Test
	public void leeLaConfiguracionPorDnisYLasPropiedadesConDefault() throws Exception {
		new LibUtils("config", carpeta.getRoot() + "/", "PRUEBA");
		// The path is absolute, so the test writes to the real /home/GenAdmin/conf and removes its
		// two files in finally.
		Path conf = Files.createDirectories(Paths.get("/home/GenAdmin/conf"));
		Path dnis = conf.resolve("configIVR_5001.json");
		Path propiedades = conf.resolve("configIVR_WS.json");
		try {
			assertEquals("5", LibUtils.GetParamConfigPropiedades("TimeoutSession", "5"));
			// Before the files exist, lookups give the text "null", not Java null; the padded DNIS
			// " 5001 " still finds configIVR_5001.json once it is written.
			assertEquals("null", LibUtils.GetParamConfig(" 5001 ", "menu"));

			Files.write(dnis, "{\"menu\": \"principal\"}".getBytes());
			Files.write(propiedades, "{\"TimeoutSession\": \"9\"}".getBytes());
			assertEquals("principal", LibUtils.GetParamConfig(" 5001 ", "menu"));
			assertEquals("null", LibUtils.GetParamConfig("5001", "otro"));
			assertEquals("9", LibUtils.GetParamConfigPropiedades("TimeoutSession", "5"));
			// A key absent from configIVR_WS.json returns the supplied default.
			assertEquals("123", LibUtils.GetParamConfigPropiedades("api_key", "123"));
		} finally {
			Files.deleteIfExists(dnis);
			Files.deleteIfExists(propiedades);
		}
	}
}
