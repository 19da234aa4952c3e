/*
 * Reads two users, scrolls between them, then inserts a new one. The first Conferma is expected to
 * fail, and a failed write leaves the form in insert mode, so renaming the user and pressing
 * Conferma again stores the second name.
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

class F_LoginPassTest {

	private final Display display = Display.getDefault();

	@Test
	void utentiLettiInseritiERifiutati() throws Exception {
		ServerSocket server = ServerProva.avvia();
		ServerProva.scrivi('N', "TAB_PS", "", "000|mario|pw|001|M@X.IT|");
		ServerProva.scrivi('N', "TAB_PS", "", "000|luigi|pw|002|L@X.IT|");
		Variabili.setShell(new Shell(display));
		Shell shell = new Shell(display);
		new F_LoginPass(display, null, null, shell, "Utenti").apri();
		Text[] campi = CampiProva.testi(shell);
		String primo = campi[2].getText();
		CampiProva.premi(shell, "Successivo");
		// The order of the two rows is not fixed, so the expected name depends on which row came
		// first.
		assertEquals(primo.equals("mario") ? "luigi" : "mario", campi[2].getText());
		CampiProva.premi(shell, "Nuovo");
		campi[1].setText("000");
		campi[2].setText("anna");
		campi[3].setText("segreta");
		campi[5].setText("a@y.it");
		// Prepares the answer to the dialog that the first Conferma is expected to raise.
		CampiProva.invio(display, false);
		CampiProva.premi(shell, "Conferma");
		campi[2].setText("annab");
		CampiProva.premi(shell, "Conferma");
		// The address typed in lower case is stored in upper case; the empty fourth column was
		// never filled.
		assertEquals("5|000|annab|segreta||A@Y.IT|", ServerProva.leggi("004", "TAB_PS", 0, " where PS002 like 'ann%'"));
		shell.dispose();
		server.close();
	}
}
