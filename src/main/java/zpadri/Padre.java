/*
 * Padre generico delle form di manutenzione tabelle: costruisce la finestra (filtri, campi,
 * bottoni), fa la prima lettura, scorre i record letti e scrive tramite UseTcp. Il costruttore
 * salva soltanto gli argomenti: gli inizializzatori dei campi delle figlie girano dopo super(),
 * quindi la finestra si costruisce in apri(), che chi crea la form chiama subito dopo new.
 */
package zpadri;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import ztcp.RamExc;
import ztcp.UseTcp;
import ztcp.Xutil;

/**
 * Drives one table-maintenance window: subclasses supply the table name, the where clause and the
 * widgets through the abstract methods, while this class holds the records read, the current index
 * and the mode. Control flows apri, primaLettura, navigazione, mostra, modalita; each write goes
 * through scrivi and then rereads from the start.
 */
public abstract class Padre implements SelectionListener {

	/**
	 * Length of the blank record that vuoto builds, so a subclass's mettiavideo must read no index
	 * above 19 of it.
	 */
	private static final int MAXCOLONNE = 20; // record vuoto per pulire i campi
	private Color coloreCampi = null;
	private Color coloreBottoni = null;
	private Shell shell = null;
	private String titolo = "";
	private Composite paneFiltri = null;
	private Composite paneCampi = null;
	private Composite paneBottoni = null;
	private MessageBox messaggio = null;
	private Button nuovo = null;
	private Button modifica = null;
	private Button cancella = null;
	private Button conferma = null;
	private Button annulla = null;
	private Button chiudi = null;
	private Button primo = null;
	private Button precedente = null;
	private Button successivo = null;
	private Button ultimo = null;
	/**
	 * One row per record holding only its columns, without the leading column count; an empty
	 * array means nothing was read, and corrente is meaningful only when rows exist.
	 */
	private String[][] records = new String[0][];
	private int corrente = 0;
	/**
	 * The mode also serves as the operation Conferma sends, matching UseTcp's codes 'N' insert and
	 * 'M' update.
	 */
	private char modo = 'V'; // V vista, N nuovo, M modifica

	/**
	 * Field initializers of Padre run before its constructor body, so these GridData objects exist
	 * by the time subclasses use them in initDati.
	 */
	protected GridData gridDataSpanH1 = spanH(1);
	protected GridData gridDataSpanH2 = spanH(2);
	protected GridData gridDataSpanH3 = spanH(3);
	protected GridData gridDataSpanH4 = spanH(4);

	/**
	 * The Display is not kept; every widget is created later, in apri.
	 */
	public Padre(Display display, Color coloreCampi, Color coloreBottoni, Shell shell, String titolo) {
		this.coloreCampi = coloreCampi;
		this.coloreBottoni = coloreBottoni;
		this.shell = shell;
		this.titolo = titolo;
	}

	// +++++++++++++++++++++++++++++++++++ METODI DELLE FIGLIE ++++++++++++++++++++++++++++++++++++
	public abstract String getNomeTable();
	public abstract boolean eseguiprimalettura();
	public abstract String setChiavePipata();
	public abstract String setWherePrimaLettura();
	public abstract int tipoTabella(); // 1 = un solo record per societa': la chiave e' la societa' della sessione
	public abstract void initDati(Shell shell);
	public abstract void initFiltri(Composite padreconfiltri);
	public abstract void mettiavideo(String[] vettore);
	public abstract void sbloccabloccaCampi(boolean abilitaedit);
	public abstract void sbloccabloccaChiavi(boolean abilitaedit);
	public abstract String prenditesto();
	public abstract String prenditesto_chiavi();
	public abstract boolean controlloformale() throws RamExc;
	public abstract void bottoniFiltriModalitaok(boolean abilita);
	public abstract void selectionListnerFiglio(Padre padre);
	public abstract void azioniFiltriwidgetSelected(SelectionEvent e) throws RamExc;

	// costruisce la finestra, fa la prima lettura e la apre
	public void apri() {
		getNomeTable();
		shell.setText(titolo);
		shell.setLayout(new GridLayout(1, false));
		paneFiltri = new Composite(shell, SWT.NONE);
		paneFiltri.setLayout(new RowLayout());
		paneCampi = new Composite(shell, SWT.BORDER);
		paneCampi.setLayoutData(new GridData(GridData.FILL_BOTH));
		paneCampi.setBackground(coloreCampi);
		paneCampi.setBackgroundMode(SWT.INHERIT_DEFAULT);
		paneBottoni = new Composite(shell, SWT.NONE);
		paneBottoni.setLayout(new RowLayout());
		paneBottoni.setBackground(coloreBottoni);
		// Fields go into the shell before the filters, and selectionListnerFiglio lets the
		// subclass attach this object to its filter buttons, whose clicks reach
		// azioniFiltriwidgetSelected through the last branch of widgetSelected.
		initDati(shell);
		initFiltri(paneFiltri);
		selectionListnerFiglio(this);
		nuovo = bottone("Nuovo");
		modifica = bottone("Modifica");
		cancella = bottone("Cancella");
		conferma = bottone("Conferma");
		annulla = bottone("Annulla");
		chiudi = bottone("Chiudi");
		primo = bottone("Primo");
		precedente = bottone("Precedente");
		successivo = bottone("Successivo");
		ultimo = bottone("Ultimo");
		// The buttons must exist before this line because both branches end in modalita; without a
		// first read, records stays empty, so only Nuovo is usable.
		if (eseguiprimalettura()) { primaLettura(1, 0); } else { modalita('V'); }
		if (shell.isDisposed()) { return; } // lettura fallita: la form e' gia' chiusa
		shell.pack();
		shell.open();
	}

	public Composite getPaneCampi() {
		return paneCampi;
	}

	/**
	 * One MessageBox is created on first use and reused for every warning; with OK and CANCEL,
	 * open returns SWT.OK or SWT.CANCEL.
	 */
	public MessageBox getMessaggio() {
		if (messaggio == null) { messaggio = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL); }
		return messaggio;
	}

	// legge la tabella con la where della prima lettura
	public void primaLettura(int tipoleg, int inizio) {
		try {
			UseTcp.setQReadTable('?', "004", getNomeTable(), tipoleg, inizio, setWherePrimaLettura(), "");
			navigazione(Xutil.fromPipedToArray(UseTcp.doRead("RE", shell)));
		} catch (RamExc exc) {
			if (exc.getFamErr() != 'C') { chiusura(); return; }
			records = new String[0][]; // nessun record: la form resta pronta per un inserimento
			mostra();
		}
	}

	// il primo elemento e' il numero di colonne, poi i record uno dopo l'altro
	public void navigazione(String[] resA) {
		// Worked example: "3|000|ZONA|Zone di vendita|" becomes {"3","000","ZONA","Zone di
		// vendita"}, so colonne is 3 and (4 - 1) / 3 gives one record of three columns.
		int colonne = Xutil.fromStringToInt(resA[0]);
		records = new String[(resA.length - 1) / colonne][];
		for (int r = 0; r < records.length; r++) {
			records[r] = Arrays.copyOfRange(resA, 1 + r * colonne, 1 + (r + 1) * colonne);
		}
		// After every read, including the reread that follows a write, the first record is shown
		// rather than the one just edited.
		corrente = 0;
		mostra();
	}

	public void chiusura() {
		shell.close();
	}

	/**
	 * Navigation clamps the index, e.g. Precedente at 0 stays 0 and Successivo at 2 with three
	 * records stays 2; the four scrolling buttons are enabled only when more than one record
	 * exists, so Ultimo never sets -1.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object fonte = e.getSource();
		if (fonte == nuovo) {
			// Clears the fields with the blank record before switching to 'N', which also unlocks
			// the key fields.
			mettiavideo(vuoto());
			modalita('N');
		} else if (fonte == modifica) { modalita('M');
		} else if (fonte == cancella) {
			// Deletion needs the OK answer; Cancel leaves the record and the mode as they were.
			if (avviso("Cancella", "Cancellare il record a video?") == SWT.OK) { scrivi('D'); }
		} else if (fonte == conferma) { scrivi(modo);
		} else if (fonte == annulla) { mostra();
		} else if (fonte == chiudi) { chiusura();
		} else if (fonte == primo) { corrente = 0; mostra();
		} else if (fonte == precedente) { corrente = Math.max(corrente - 1, 0); mostra();
		} else if (fonte == successivo) { corrente = Math.min(corrente + 1, records.length - 1); mostra();
		} else if (fonte == ultimo) { corrente = records.length - 1; mostra();
		} else {
			// Any source that is not a Padre button belongs to the subclass's filters; its RamExc
			// is shown as a warning instead of leaving the listener.
			try {
				azioniFiltriwidgetSelected(e);
			} catch (RamExc exc) { avviso("Errore", exc.getMessaggio()); }
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	// ++++++++++++++++++++++++++++++++++++++++ METODI INTERNI ++++++++++++++++++++++++++++++++++++++
	private void scrivi(char op) {
		// Deletion skips the formal check; on a formal or server error the method returns before
		// rereading, so the form keeps its mode and typed values for correction.
		try {
			if (op != 'D' && !controlloformale()) { return; } // campi errati: non invio nulla
			// An insert sends no key clause and a delete sends no values; modifications send both
			// the piped keys and the piped values.
			UseTcp.setQReadTable(op, "004", getNomeTable(), 1, 0, op == 'N' ? "" : prenditesto_chiavi(), op == 'D' ? "" : prenditesto());
			// The null shell makes UseTcp show no box of its own, so the error reaches the user
			// only through avviso.
			UseTcp.doRead("WR", null);
		} catch (RamExc exc) {
			avviso("Errore", exc.getMessaggio());
			return;
		}
		primaLettura(1, 0);
	}

	/**
	 * Returns the button pressed, SWT.OK or SWT.CANCEL.
	 */
	private int avviso(String testo, String messaggio) {
		getMessaggio().setText(testo);
		getMessaggio().setMessage(messaggio);
		return getMessaggio().open();
	}

	/**
	 * Shows the current record, or blanks when none exists, and returns to view mode; Annulla uses
	 * it to drop unsaved edits.
	 */
	private void mostra() {
		mettiavideo(records.length > 0 ? records[corrente] : vuoto());
		modalita('V');
	}

	/**
	 * Keys are editable only in 'N', other fields in 'N' and 'M'. For tipoTabella 1 with one
	 * record, Nuovo is off, Modifica on and Cancella off.
	 */
	private void modalita(char nuovoModo) {
		modo = nuovoModo;
		boolean vista = modo == 'V';
		sbloccabloccaCampi(!vista);
		sbloccabloccaChiavi(modo == 'N');
		bottoniFiltriModalitaok(vista);
		nuovo.setEnabled(vista && (tipoTabella() != 1 || records.length == 0)); // tipo 1: un solo record per societa'
		modifica.setEnabled(vista && records.length > 0);
		cancella.setEnabled(vista && records.length > 0 && tipoTabella() != 1);
		conferma.setEnabled(!vista);
		annulla.setEnabled(!vista);
		boolean scorri = vista && records.length > 1;
		primo.setEnabled(scorri);
		precedente.setEnabled(scorri);
		successivo.setEnabled(scorri);
		ultimo.setEnabled(scorri);
	}

	/**
	 * A new array on each call, so a subclass changing it cannot affect a later blank record.
	 */
	private static String[] vuoto() {
		String[] vuoto = new String[MAXCOLONNE];
		Arrays.fill(vuoto, "");
		return vuoto;
	}

	/**
	 * Buttons are laid out left to right in paneBottoni, in the order apri creates them.
	 */
	private Button bottone(String testo) {
		Button bottone = new Button(paneBottoni, SWT.PUSH);
		bottone.setText(testo);
		bottone.addSelectionListener(this);
		return bottone;
	}

	/**
	 * A horizontally filling GridData that spans the given number of grid columns.
	 */
	private static GridData spanH(int colonne) {
		GridData griglia = new GridData(GridData.FILL_HORIZONTAL);
		griglia.horizontalSpan = colonne;
		return griglia;
	}
}
