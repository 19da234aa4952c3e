/*
 * Opens the company-registry form on an empty table, inserts one record, then modifies its street
 * number and checks the stored row. Because this table allows one record per company, the check
 * after the insert expects Nuovo to be disabled and Modifica enabled.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import ztcp.CampiProva;
import ztcp.ServerProva;
import ztcp.Variabili;

class F_AnagrsociTest {

	@Test
	void anagraficaDellaSocietaInseritaEModificata() throws Exception {
		Display display = Display.getDefault();
		ServerSocket server = ServerProva.avvia();
		// A separate main shell, so the form's own shell is not the one UseTcp treats as main.
		Variabili.setShell(new Shell(display));
		Shell shell = new Shell(display);
		new F_Anagrsoci(display, null, null, shell, "Anagrafica societa'").apri();
		Text[] campi = CampiProva.testi(shell); // nome, via, civico, citta', cap, provincia, ...
		assertEquals("", campi[0].getText());
		CampiProva.premi(shell, "Nuovo");
		campi[0].setText("Rossi srl");
		campi[1].setText("Via Roma");
		campi[5].setText("MI");
		CampiProva.premi(shell, "Conferma");
		assertEquals("Rossi srl", campi[0].getText());
		assertFalse(CampiProva.trova(shell, Button.class, "Nuovo").getEnabled()); // un solo record per societa'
		assertTrue(CampiProva.trova(shell, Button.class, "Modifica").getEnabled());
		CampiProva.premi(shell, "Modifica");
		campi[2].setText("12");
		CampiProva.premi(shell, "Conferma");
		// The leading 13 is the column count that navigazione reads; the empty fields were never
		// filled in.
		assertEquals("13|000|Rossi srl|Via Roma|12|||MI|||||||", ServerProva.leggi("004", "TAB_SF", 0, ""));
		shell.dispose();
		server.close();
	}
}
