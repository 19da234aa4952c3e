/*
 * Reads protocol rows of two companies, inserts a third row and searches by structure and year.
 * The Precedente step shows that a search lists only the session company's rows, while TrovaTutto
 * also brings in the other company's row, which sorts last by key.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import ztcp.CampiProva;
import ztcp.ServerProva;
import ztcp.Variabili;

class F_ProtocolTest {

	@Test
	void protocolliInseritiECercatiPerStrutturaEAnno() throws Exception {
		Display display = Display.getDefault();
		ServerSocket server = ServerProva.avvia();
		ServerProva.scrivi('N', "TAB_PR", "", "001|UFF|2026|2|Altra societa'|NERI|BIANCHI|2026-02-01|");
		ServerProva.scrivi('N', "TAB_PR", "", "000|UFF|2026|1|Prima|ROSSI|BIANCHI|2026-01-10|");
		Variabili.setShell(new Shell(display));
		Shell shell = new Shell(display);
		new F_Protocol(display, null, null, shell, "Protocollo").apri();
		Text[] campi = CampiProva.testi(shell); // ricerca struttura, ricerca anno, struttura, anno, progressivo, oggetto, utente, destinatario
		assertEquals("1", campi[4].getText()); // in ordine di chiave
		CampiProva.premi(shell, "Nuovo");
		campi[2].setText("UFF");
		campi[3].setText("2026");
		campi[4].setText("3");
		campi[5].setText("Lettera");
		campi[6].setText("prova");
		campi[7].setText("Verdi");
		// SWT months start at 0, so month 2 is March and the stored date is 2026-03-05.
		CampiProva.trova(shell, DateTime.class, null).setDate(2026, 2, 5);
		CampiProva.premi(shell, "Conferma");
		// Eight columns; subject, user and recipient are stored in upper case.
		assertEquals("8|000|UFF|2026|3|LETTERA|PROVA|VERDI|2026-03-05|", ServerProva.leggi("004", "TAB_PR", 0, " where PR004 = 3"));
		campi[0].setText("UFF");
		campi[1].setText("2026");
		CampiProva.premi(shell, "TrovaStruttura_Anno");
		CampiProva.premi(shell, "Ultimo");
		assertEquals("3", campi[4].getText());
		CampiProva.premi(shell, "Precedente"); // il 2 e' di un'altra societa'
		assertEquals("1", campi[4].getText());
		// With all companies, "001" sorts after "000", so the last record is progressivo 2.
		CampiProva.premi(shell, "TrovaTutto");
		CampiProva.premi(shell, "Ultimo");
		assertEquals("2", campi[4].getText());
		shell.dispose();
		server.close();
	}
}
