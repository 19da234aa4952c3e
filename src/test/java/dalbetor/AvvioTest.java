/*
 * Starts the application with societa "001" and user "anna" and checks that the session values and
 * the main shell reach Variabili. Then, with the local server holding one TAB_TT row, it presses
 * "Nomi tabelle" and checks that the child form opens with its title and shows the row's name in
 * its fourth text field.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.ServerSocket;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import ztcp.CampiProva;
import ztcp.ServerProva;
import ztcp.Variabili;

class AvvioTest {

	@Test
	void avvioApreLeForm() throws Exception {
		Display display = Display.getDefault();
		Avvio avvio = new Avvio(display, new String[] { "001", "anna" });
		assertEquals("001", Variabili.getSocieta());
		assertEquals("anna", Variabili.getUtente());
		assertEquals(avvio.getShell(), Variabili.getShell());
		assertNotNull(Variabili.getSfondoErrore());
		ServerSocket server = ServerProva.avvia();
		ServerProva.scrivi('N', "TAB_TT", "", "000|GRUPPI|gruppi|");
		CampiProva.trova(avvio.getShell(), Button.class, "Nomi tabelle").notifyListeners(SWT.Selection, new Event());
		// Avvio creates each form's shell as a child of the main shell, so the form is the first
		// shell the main shell owns.
		Shell form = avvio.getShell().getShells()[0];
		assertEquals("Nomi tabelle", form.getText());
		assertEquals("GRUPPI", CampiProva.testi(form)[3].getText());
		// Disposing the main shell disposes the child form shell with it.
		avvio.getShell().dispose();
		server.close();
	}
}
