/*
 * Sostituto del server dell'applicativo (il server vero non e' in questo progetto): un piccolo
 * server TCP su un database H2 costruito con lo schema del codice principale (schema.sql).
 * Riceve una riga per connessione (op, tipo, tabella, tipoLettura, inizio, societa, utente,
 * where, ultimo separati da tab, come la scrive ztcp.UseTcp) e risponde "OK\t<dati piped>"
 * oppure "KO\t<messaggio>". Le letture eseguono la where come la form l'ha costruita; le
 * scritture usano SQL con parametri.
 */
package zserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import ztcp.Xutil;

public class ServerTcp {

	private final Connection conn;

	private ServerTcp(Connection conn) {
		this.conn = conn;
	}

	// crea lo schema e serve le richieste, una alla volta, su un thread daemon
	public static ServerSocket avvia(String urlDb, int porta) throws Exception {
		Connection conn = DriverManager.getConnection(urlDb);
		try (InputStream in = ServerTcp.class.getResourceAsStream("/schema.sql"); Statement st = conn.createStatement()) {
			for (String comando : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";")) {
				if (!comando.isBlank()) { st.execute(comando); }
			}
		}
		ServerTcp server = new ServerTcp(conn);
		ServerSocket ascolto = new ServerSocket(porta);
		Thread thread = new Thread(() -> {
			while (!ascolto.isClosed()) {
				try (Socket socket = ascolto.accept()) {
					String riga = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
					OutputStream out = socket.getOutputStream();
					out.write((server.rispondi(riga) + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				} catch (Exception e) {
					// connessione persa: si passa alla successiva
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return ascolto;
	}

	String rispondi(String riga) {
		try {
			String[] r = riga.split("\t", -1);
			char op = r[0].charAt(0);
			String tabella = r[2];
			String societa = r[5];
			List<String> colonne = new ArrayList<>();
			List<Integer> tipi = new ArrayList<>();
			TreeMap<Integer, String> chiavi = new TreeMap<>();
			DatabaseMetaData meta = conn.getMetaData();
			try (ResultSet rs = meta.getColumns(null, null, tabella, null)) {
				while (rs.next()) { colonne.add(rs.getString("COLUMN_NAME")); tipi.add(rs.getInt("DATA_TYPE")); }
			}
			if (colonne.isEmpty() || !tabella.matches("\\w+")) { return "KO\tTabella sconosciuta: " + tabella; }
			try (ResultSet rs = meta.getPrimaryKeys(null, null, tabella)) {
				while (rs.next()) { chiavi.put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME")); }
			}
			List<String> nonChiavi = new ArrayList<>(colonne);
			nonChiavi.removeAll(chiavi.values());
			if (op == '?') {
				String select = r[1].equals("006") ? chiavi.lastEntry().getValue() + ", " + nonChiavi.get(0) : "*";
				return "OK\t" + leggi("SELECT " + select + " FROM " + tabella + " " + r[7], r[1].equals("006"));
			}
			// "|" senza chiave (una riga per societa'): la chiave e' la societa' della sessione
			String[] chiave = completa(r[7].equals("|") ? new String[0] : Xutil.fromPipedToArray(r[7]), chiavi.size(), societa);
			String[] valori = completa(Xutil.fromPipedToArray(r[8]), colonne.size(), societa);
			String sql;
			List<String> usate = new ArrayList<>();
			List<String> dati = new ArrayList<>();
			if (op == 'N') {
				sql = "INSERT INTO " + tabella + " (" + String.join(", ", colonne) + ") VALUES (" + "?, ".repeat(colonne.size() - 1) + "?)";
				usate.addAll(colonne);
				dati.addAll(List.of(valori));
			} else if (op == 'M' || op == 'D') {
				sql = op == 'M' ? "UPDATE " + tabella + " SET " + String.join(" = ?, ", colonne) + " = ?" : "DELETE FROM " + tabella;
				sql += " WHERE " + String.join(" = ? AND ", chiavi.values()) + " = ?";
				if (op == 'M') { usate.addAll(colonne); dati.addAll(List.of(valori)); }
				usate.addAll(chiavi.values());
				dati.addAll(List.of(chiave));
			} else {
				return "KO\tOperazione sconosciuta: " + op;
			}
			if (dati.size() != usate.size()) { return "KO\tNumero di valori errato"; }
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				for (int i = 0; i < dati.size(); i++) {
					if (tipi.get(colonne.indexOf(usate.get(i))) == Types.DATE) {
						ps.setDate(i + 1, java.sql.Date.valueOf(dati.get(i).trim()));
					} else {
						ps.setString(i + 1, dati.get(i));
					}
				}
				int fatti = ps.executeUpdate();
				return fatti == 0 ? "KO\tRecord non trovato" : "OK\t" + fatti + "|";
			}
		} catch (Exception e) {
			return "KO\t" + String.valueOf(e.getMessage()).replace('\n', ' ');
		}
	}

	// un valore in meno della tabella: manca la societa', prima colonna, che e' quella della sessione
	private static String[] completa(String[] valori, int attesi, String societa) {
		if (valori.length != attesi - 1) { return valori; }
		String[] tutti = new String[attesi];
		tutti[0] = societa;
		System.arraycopy(valori, 0, tutti, 1, valori.length);
		return tutti;
	}

	// "004": numero colonne poi i record; "006": coppie codice|descrizione, una pagina alla volta
	private String leggi(String sql, boolean pagina) throws Exception {
		StringBuilder risu = new StringBuilder();
		try (Statement st = conn.createStatement()) {
			if (pagina) { st.setMaxRows(15); }
			try (ResultSet rs = st.executeQuery(sql)) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					if (risu.length() == 0 && !pagina) { risu.append(n).append('|'); }
					for (int c = 1; c <= n; c++) {
						String v = rs.getString(c);
						risu.append(v == null ? "" : v).append('|');
					}
				}
			}
		}
		return risu.toString();
	}

	// porta da zzcfg/server.cfg, database su file in zzdb/
	public static void main(String[] args) throws Exception {
		Properties cfg = new Properties();
		try (InputStream in = new FileInputStream("zzcfg/server.cfg")) {
			cfg.load(in);
		}
		int porta = Integer.parseInt(cfg.getProperty("porta").trim());
		avvia("jdbc:h2:./zzdb/archivio", porta);
		System.out.println("Server sostitutivo in ascolto sulla porta " + porta);
		Thread.currentThread().join();
	}
}
