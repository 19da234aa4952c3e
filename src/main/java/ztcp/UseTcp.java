package ztcp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

// colloquio via tcp con il server: una riga di richiesta, una riga di risposta "OK\t..." o "KO\t..."
public final class UseTcp {

	private static String richiesta = "";

	/**
	 * prepara la prossima richiesta
	 * @param op  '?' lettura, 'N' inserimento, 'M' modifica, 'D' cancellazione
	 * @param tipo  "004" record interi, "006" coppie codice|descrizione
	 * @param tabella
	 * @param tipoLettura
	 * @param inizio  inizio o verso della lettura (1 o -1)
	 * @param where  clausola come costruita dalla form (per le scritture le chiavi piped)
	 * @param ultimo  per le scritture i valori piped
	 */
	public final static void setQReadTable(char op, String tipo, String tabella, int tipoLettura, int inizio, String where, String ultimo) {
		richiesta = String.join("\t", String.valueOf(op), tipo, tabella, String.valueOf(tipoLettura), String.valueOf(inizio),
				Variabili.getSocieta(), Variabili.getUtente(), pulisci(where), pulisci(ultimo));
	}

	private static String pulisci(String valore) {
		return valore == null ? "" : valore.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
	}

	// invia la richiesta e restituisce la risposta piped
	public final static String doRead(String modo, Shell shell) throws RamExc {
		String risposta = null;
		try {
			Properties cfg = new Properties();
			try (InputStream in = new URL(Variabili.getUrlbase(), Variabili.getPathConfig() + Variabili.getFilenameConfig()).openStream()) {
				cfg.load(in);
			}
			try (Socket socket = new Socket(cfg.getProperty("host", "localhost").trim(), Integer.parseInt(cfg.getProperty("porta").trim()))) {
				OutputStream out = socket.getOutputStream();
				out.write((richiesta + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
				risposta = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			}
		} catch (Exception e) {
			risposta = "KO\tServer non raggiungibile: " + e.getMessage();
		}
		if (risposta == null) { risposta = "KO\tNessuna risposta dal server"; }
		String dati = risposta.length() > 3 ? risposta.substring(3) : "";
		if (!risposta.startsWith("OK")) {
			// TableDecod passa la shell principale e mostra da se' il messaggio
			if (shell != null && !shell.isDisposed() && shell != Variabili.getShell()) {
				MessageBox messaggio = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
				messaggio.setText("Errore grave");
				messaggio.setMessage(dati);
				messaggio.open();
			}
			throw new RamExc('A', dati);
		}
		if (dati.equals("")) { throw new RamExc('C', "Nessun record trovato"); }
		return dati;
	}
}
