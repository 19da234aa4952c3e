/*
 * Inserts a table name next to an existing one, finds it by prefix, changes its description,
 * deletes it and checks that the form falls back to the remaining row. The name typed as "zona" is
 * stored and found as "ZONA".
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import ztcp.CampiProva;
import ztcp.RamExc;
import ztcp.ServerProva;
import ztcp.Variabili;

class F_NomiTabelleTest {

	@Test
	void tabelleInseriteTrovateModificateCancellate() throws Exception {
		Display display = Display.getDefault();
		ServerSocket server = ServerProva.avvia();
		ServerProva.scrivi('N', "TAB_TT", "", "000|GRUPPI|gruppi|");
		Variabili.setShell(new Shell(display));
		Shell shell = new Shell(display);
		new F_NomiTabelle(display, null, null, shell, "Nomi tabelle").apri();
		Text[] campi = CampiProva.testi(shell); // ricerca, societa' per ricerca, societa', nome, descrizione
		assertEquals("GRUPPI", campi[3].getText());
		CampiProva.premi(shell, "Nuovo");
		campi[3].setText("zona");
		campi[4].setText("Zone");
		CampiProva.premi(shell, "Conferma");
		campi[0].setText("zo");
		// A search by the prefix "zo" finds the row just inserted.
		CampiProva.premi(shell, "TrovaTab");
		assertEquals("ZONA", campi[3].getText());
		CampiProva.premi(shell, "Modifica");
		campi[4].setText("Zone di vendita");
		CampiProva.premi(shell, "Conferma");
		assertEquals("3|000|ZONA|Zone di vendita|", ServerProva.leggi("004", "TAB_TT", 0, " where TT002 = 'ZONA'"));
		CampiProva.premi(shell, "TrovaTab");
		// Cancella opens a confirmation first, and scrivi('D') runs only when that confirmation
		// returns SWT.OK.
		CampiProva.invio(display, true);
		CampiProva.premi(shell, "Cancella");
		// After the delete, no row with that name remains.
		assertThrows(RamExc.class, () -> ServerProva.leggi("004", "TAB_TT", 0, " where TT002 = 'ZONA'"));
		// The reread after the delete shows the only remaining row.
		assertEquals("GRUPPI", campi[3].getText());
		shell.dispose();
		server.close();
	}
}
