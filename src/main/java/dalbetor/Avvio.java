/*
 * Avvio dell'applicativo: imposta la sessione in Variabili (societa' e utente dalla riga di
 * comando, colori, shell principale, url base = cartella di lavoro, dove si trova
 * zzcfg/server.cfg) e offre le cinque form di manutenzione.
 */
package dalbetor;

import java.io.File;
import java.net.MalformedURLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import zpadri.Padre;

import ztcp.Variabili;

/**
 * Builds the main window, a vertical column of five buttons, and listens to them itself: each
 * click creates one maintenance form in a new child shell and opens it.
 */
public class Avvio implements SelectionListener {

	/**
	 * Kept so every form is built on the same Display that runs the event loop in main.
	 */
	private Display display = null;
	private Shell shell = null;
	/**
	 * The five button fields are compared by identity with the event source in widgetSelected, so
	 * each must hold the instance that bottone returned.
	 */
	private Button utenti = null;
	private Button anagrsoci = null;
	private Button nomiTabelle = null;
	private Button tabSistema = null;
	private Button protocollo = null;

	/**
	 * Fills the session before any form can open, because forms and UseTcp read it from Variabili;
	 * missing arguments fall back to defaults, e.g. args {"001"} gives societa "001" and utente
	 * "admin".
	 */
	public Avvio(Display display, String[] args) throws MalformedURLException {
		this.display = display;
		Variabili.setSocieta(args.length > 0 ? args[0] : "000");
		Variabili.setUtente(args.length > 1 ? args[1] : "admin");
		Variabili.setSfondoErrore(new Color(display, 255, 170, 170));
		Variabili.setSfondoNorm(display.getSystemColor(SWT.COLOR_WHITE));
		Variabili.setColoreBianco(display.getSystemColor(SWT.COLOR_WHITE));
		Variabili.setColoreNero(display.getSystemColor(SWT.COLOR_BLACK));
		Variabili.setColoreVerdeChiave(new Color(display, 200, 230, 200));
		Variabili.setColoreCrema(new Color(display, 255, 250, 220));
		Variabili.setColoreViola(new Color(display, 120, 40, 140));
		// The working directory as a URL; because the directory exists, toURI ends it with a
		// slash, so UseTcp's new URL(base, relative path) resolves the config file inside it
		// instead of replacing its last segment.
		Variabili.setUrlbase(new File("").getAbsoluteFile().toURI().toURL());
		shell = new Shell(display);
		// Registered as the main shell: UseTcp shows no error box of its own when it is handed
		// this shell.
		Variabili.setShell(shell);
		shell.setText("Gestione tabelle - societa' " + Variabili.getSocieta() + " utente " + Variabili.getUtente());
		shell.setLayout(new RowLayout(SWT.VERTICAL));
		utenti = bottone("Utenti");
		anagrsoci = bottone("Anagrafica societa'");
		nomiTabelle = bottone("Nomi tabelle");
		tabSistema = bottone("Tabelle di sistema");
		protocollo = bottone("Protocollo");
		// Sizes the window to the buttons, which were added in the order they appear top to
		// bottom.
		shell.pack();
		shell.open();
	}

	public Shell getShell() {
		return shell;
	}

	/**
	 * Adds a push button to the main shell's vertical RowLayout and registers this object as its
	 * listener, so call order fixes screen order.
	 */
	private Button bottone(String testo) {
		Button bottone = new Button(shell, SWT.PUSH);
		bottone.setText(testo);
		bottone.addSelectionListener(this);
		return bottone;
	}

	// ogni bottone crea la sua form e la apre
	public void widgetSelected(SelectionEvent e) {
		Padre form = null;
		// Every click creates a fresh child shell of the main shell, so several forms can be open
		// at once and all of them are disposed with the main shell.
		Shell shellForm = new Shell(shell);
		if (e.getSource() == utenti) { form = new F_LoginPass(display, Variabili.getColoreCrema(), Variabili.getColoreVerdeChiave(), shellForm, "Utenti"); }
		if (e.getSource() == anagrsoci) { form = new F_Anagrsoci(display, Variabili.getColoreCrema(), Variabili.getColoreVerdeChiave(), shellForm, "Anagrafica societa'"); }
		if (e.getSource() == nomiTabelle) { form = new F_NomiTabelle(display, Variabili.getColoreCrema(), Variabili.getColoreVerdeChiave(), shellForm, "Nomi tabelle"); }
		if (e.getSource() == tabSistema) { form = new F_TabSistema(display, Variabili.getColoreCrema(), Variabili.getColoreVerdeChiave(), shellForm, "Tabelle di sistema"); }
		if (e.getSource() == protocollo) { form = new F_Protocol(display, Variabili.getColoreCrema(), Variabili.getColoreVerdeChiave(), shellForm, "Protocollo"); }
		// The form constructor only stores its arguments; apri builds the window, reads the table
		// and opens it.
		form.apri();
	}

	/**
	 * Only plain selection opens a form; default selection does nothing.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Runs the SWT event loop until the main shell is disposed, sleeping whenever no event is
	 * waiting, then releases the Display.
	 */
	public static void main(String[] args) throws MalformedURLException {
		Display display = new Display();
		Avvio avvio = new Avvio(display, args);
		while (!avvio.getShell().isDisposed()) {
			if (!display.readAndDispatch()) { display.sleep(); }
		}
		display.dispose();
	}
}
