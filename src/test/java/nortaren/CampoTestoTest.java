/*
 * Checks the formal rules of CampoTesto and CampoInt and the table decoding behind the "..."
 * button. The decoding window is driven from timers because the notifyListeners call on "..."
 * returns only after that window closes; the timers then fire inside that wait. Covered cases are
 * a pick by double click, paging with real clicks, and a read against a server that is down.
 */
package nortaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import ztcp.CampiProva;
import ztcp.ServerProva;
import ztcp.Variabili;

class CampoTestoTest {

	private final Display display = Display.getDefault();

	@Test
	void regoleDelControllo() throws Exception {
		// Distinct colors, so the background that segnala sets shows which way each check went.
		Variabili.setSfondoErrore(display.getSystemColor(SWT.COLOR_RED));
		Variabili.setSfondoNorm(display.getSystemColor(SWT.COLOR_WHITE));
		Shell shell = new Shell(display);
		CampoTesto numerico = new CampoTesto(shell, 'N', false, false, 3, "Societa");
		CampoTesto libero = new CampoTesto(shell, '*', true, false, 5, "Libero");
		// CampoInt takes its length from the digits of max, so 9999 gives 4; min 1 rejects 0,
		// while min 0 accepts it.
		CampoInt anno = new CampoInt(shell, false, 9999, 1, "Anno");
		CampoInt annoRicerca = new CampoInt(shell, true, 9999, 0, "Anno");
		numerico.setText("1a");
		assertFalse(numerico.check());
		assertEquals(Variabili.getSfondoErrore(), numerico.testo.getBackground());
		numerico.setText("");
		assertFalse(numerico.check());
		numerico.setText("001");
		assertTrue(numerico.check());
		assertEquals(Variabili.getSfondoNormale(), numerico.testo.getBackground());
		// The text limit of 3 cuts "0012" to "001".
		numerico.setText("0012");
		assertEquals("001", numerico.getText());
		assertTrue(libero.check());
		libero.setText(" a b ");
		// getTextPipe trims the value and closes it with the separator.
		assertEquals("a b|", libero.getTextPipe());
		assertTrue(libero.check());
		// "0" passes the digits check but is below min 1.
		anno.setText("0");
		assertFalse(anno.check());
		anno.setText("2026");
		assertTrue(anno.check());
		// Empty input is rejected by Xutil.checkString here; in annoRicerca, where empty is
		// allowed, check returns true before parsing.
		anno.setText("");
		assertFalse(anno.check());
		assertTrue(annoRicerca.check());
		shell.dispose();
	}

	@Test
	void decodificaScriveIlCodice() throws Exception {
		ServerSocket server = ServerProva.avvia();
		ServerProva.scrivi('N', "TAB_TD", "", "000|GRUPPI|ADM|amministratori|");
		ServerProva.scrivi('N', "TAB_TD", "", "000|GRUPPI|USR|utenti|");
		ServerProva.scrivi('N', "TAB_TD", "", "001|GRUPPI|XXX|altra societa'|");
		Shell shell = new Shell(display);
		Variabili.setShell(shell);
		CampoTesto gruppo = new CampoTesto(shell, 'N', true, false, true, 3, "000", "GRUPPI", "Gruppo");
		// The code can now come only from decoding.
		gruppo.disabilitaEdit(true);
		shell.open();
		int[] righe = { 0 };
		display.timerExec(500, () -> {
			for (Shell aperta : display.getShells()) {
				Table table = CampiProva.trova(aperta, Table.class, null);
				if (aperta != shell && table != null) {
					// Two rows: the row of company "001" is not listed for company "000".
					righe[0] = table.getItemCount();
					// Row 1 is USR, and the double click writes its code into the field.
					table.setSelection(1);
					table.notifyListeners(SWT.MouseDoubleClick, new Event());
				}
			}
		});
		CampiProva.trova(shell, Button.class, "...").notifyListeners(SWT.Selection, new Event());
		assertEquals(2, righe[0]);
		assertEquals("USR", gruppo.getText());
		// widgetSelected disables the calling shell, and it must be enabled again once decoding
		// closes.
		assertTrue(shell.isEnabled());
		shell.dispose();
		server.close();
	}

	// clic veri (Display.post) sui bottoni della decodifica: Avanti dopo piu' di una pagina, poi Chiudi
	@Test
	void avantiEChiudiDellaDecodifica() throws Exception {
		ServerSocket server = ServerProva.avvia();
		// 21 rows, 101 to 121: the first page ends at 115, so it holds 15 rows, and after Avanti
		// the next page starts again at 115.
		for (int n = 101; n <= 121; n++) { ServerProva.scrivi('N', "TAB_TD", "", "000|GRUPPI|" + n + "|gruppo " + n + "|"); }
		Shell shell = new Shell(display);
		Variabili.setShell(shell);
		CampoTesto gruppo = new CampoTesto(shell, 'N', true, false, true, 3, "000", "GRUPPI", "Gruppo");
		shell.open();
		String[] pagine = new String[3];
		Shell[] decod = new Shell[1];
		display.timerExec(500, () -> {
			for (Shell aperta : display.getShells()) { if (aperta != shell) { decod[0] = aperta; } }
			Table table = CampiProva.trova(decod[0], Table.class, null);
			pagine[0] = table.getItem(table.getItemCount() - 1).getText();
			clic(CampiProva.trova(decod[0], Button.class, "Avanti"));
			display.timerExec(500, () -> {
				pagine[1] = table.getItem(0).getText();
				pagine[2] = table.getItem(table.getItemCount() - 1).getText();
				clic(CampiProva.trova(decod[0], Button.class, "Chiudi"));
				// If Chiudi did not close the window, it is disposed here so the waiting call can
				// return.
				display.timerExec(1000, () -> { if (!decod[0].isDisposed()) { decod[0].dispose(); } });
			});
		});
		CampiProva.trova(shell, Button.class, "...").notifyListeners(SWT.Selection, new Event());
		assertEquals("115", pagine[0]);
		assertEquals("115", pagine[1]);
		assertEquals("121", pagine[2]);
		assertTrue(shell.isEnabled());
		// Chiudi writes nothing into the field.
		assertEquals("", gruppo.getText());
		shell.dispose();
		server.close();
	}

	// la prima lettura fallisce con un errore di famiglia 'A' (server spento): il messaggio, poi la decodifica si chiude senza eccezioni
	@Test
	void decodificaSenzaServer() throws Exception {
		// The server is started and closed at once, so the connection attempt in UseTcp.doRead
		// fails.
		ServerProva.avvia().close();
		Shell shell = new Shell(display);
		Variabili.setShell(shell);
		new CampoTesto(shell, 'N', true, false, true, 3, "000", "GRUPPI", "Gruppo");
		shell.open();
		// Prepares the answer to the error message that the failed read shows.
		CampiProva.invio(display, false);
		CampiProva.trova(shell, Button.class, "...").notifyListeners(SWT.Selection, new Event());
		assertTrue(shell.isEnabled());
		// Only the test shell is left: no decoding window stays open.
		assertEquals(1, display.getShells().length);
		shell.dispose();
	}

	/**
	 * Converts the button centre to display coordinates and posts a real click there.
	 */
	private void clic(Button bottone) {
		Point centro = bottone.toDisplay(bottone.getSize().x / 2, bottone.getSize().y / 2);
		CampiProva.clic(display, centro.x, centro.y);
	}
}
