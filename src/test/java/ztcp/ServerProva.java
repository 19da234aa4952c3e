/*
 * Starts the substitute TCP server for one test on an in-memory H2 database and points the session
 * at it. Port 0 lets the system choose a free port, which is then written into a config file under
 * a fresh temporary directory that becomes the session's base URL. The company and user are also
 * set, so avvia must run before scrivi or leggi.
 */
package ztcp;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import zserver.ServerTcp;

// avvia il server sostitutivo su una porta libera e un database in memoria, e vi punta la sessione
public final class ServerProva {

	public static ServerSocket avvia() throws Exception {
		Path cartella = Files.createTempDirectory("dalbetor");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the server's connections,
		// and the temporary folder name makes it distinct for each call.
		ServerSocket server = ServerTcp.avvia("jdbc:h2:mem:" + cartella.getFileName() + ";DB_CLOSE_DELAY=-1", 0);
		Files.createDirectories(cartella.resolve(Variabili.getPathConfig()));
		Files.writeString(cartella.resolve(Variabili.getPathConfig() + Variabili.getFilenameConfig()),
				"host=localhost\nporta=" + server.getLocalPort() + "\n");
		Variabili.setUrlbase(cartella.toUri().toURL());
		Variabili.setSocieta("000");
		Variabili.setUtente("prova");
		return server;
	}

	public static String scrivi(char op, String tabella, String chiavi, String valori) throws RamExc {
		UseTcp.setQReadTable(op, "004", tabella, 1, 0, chiavi, valori);
		return UseTcp.doRead("RE", null);
	}

	public static String leggi(String tipo, String tabella, int verso, String where) throws RamExc {
		// The '?' operation is what the server treats as a read.
		UseTcp.setQReadTable('?', tipo, tabella, 1, verso, where, "");
		return UseTcp.doRead("RE", null);
	}
}
