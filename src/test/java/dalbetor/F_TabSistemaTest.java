/*
 * Starts from rows of two other companies, inserts a code for the session company, finds and
 * modifies it by table-name prefix, then switches the search company to "001" and finds that
 * company's code.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import ztcp.CampiProva;
import ztcp.ServerProva;
import ztcp.Variabili;

class F_TabSistemaTest {

	@Test
	void codiciInseritiTrovatiPerSocieta() throws Exception {
		Display display = Display.getDefault();
		ServerSocket server = ServerProva.avvia();
		ServerProva.scrivi('N', "TAB_TD", "", "ZZZ|IVA|22|Aliquota ordinaria|");
		ServerProva.scrivi('N', "TAB_TD", "", "001|IVA|10|Aliquota ridotta|");
		Variabili.setShell(new Shell(display));
		Shell shell = new Shell(display);
		new F_TabSistema(display, null, null, shell, "Tabelle di sistema").apri();
		Text[] campi = CampiProva.testi(shell); // ricerca, societa' da impostare, societa', nome tabella, codice, descrizione
		assertEquals("22", campi[4].getText()); // la prima lettura legge la societa' ZZZ
		// The company field shows the session company "000" while a ZZZ record is on screen.
		assertEquals("000", campi[2].getText());
		CampiProva.premi(shell, "Nuovo");
		campi[3].setText("GRUPPI");
		campi[4].setText("adm");
		campi[5].setText("Amministratori");
		CampiProva.premi(shell, "Conferma");
		// The code typed as "adm" is stored as "ADM", while the description keeps its case.
		assertEquals("4|000|GRUPPI|ADM|Amministratori|", ServerProva.leggi("004", "TAB_TD", 0, " where TD001 = '000'"));
		campi[0].setText("gr");
		CampiProva.premi(shell, "TrovaTab");
		assertEquals("ADM", campi[4].getText());
		// The name field shows the record found, not the prefix typed.
		assertEquals("GRUPPI", campi[3].getText()); // il record trovato, non il prefisso digitato
		CampiProva.premi(shell, "Modifica");
		campi[5].setText("Gestori");
		CampiProva.premi(shell, "Conferma");
		assertEquals("4|000|GRUPPI|ADM|Gestori|", ServerProva.leggi("004", "TAB_TD", 0, " where TD001 = '000'"));
		campi[1].setText("001"); // la societa' si imposta in cifre
		// CambiaKeySoci changes the company used by later searches, so the next TrovaTab finds the
		// "001" row.
		CampiProva.premi(shell, "CambiaKeySoci");
		campi[0].setText("iv");
		CampiProva.premi(shell, "TrovaTab");
		// The "001" row has rate 10, not the ZZZ row's 22.
		assertEquals("10", campi[4].getText());
		assertEquals("001", campi[2].getText());
		shell.dispose();
		server.close();
	}
}
