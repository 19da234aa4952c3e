/*
 * Campo di input controllato: una Label e, accanto, il Text (con il bottone "..." che apre
 * TableDecod quando il campo si decodifica da tabella). check() colora il campo con lo sfondo
 * di errore quando il valore non va: tipo 'N' solo cifre, lunghezza massima, vuoto se ammesso.
 */
package nortaren;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import ztcp.RamExc;
import ztcp.Variabili;
import ztcp.Xutil;

public class CampoTesto implements SelectionListener, VerifyListener {

	private Label descrizLabel = null;
	private Composite paneDecod = null;
	private Button decodifica = null;
	protected Text testo = null;
	private char tipo = '*';
	private boolean vuotoAmmesso = false;
	private int lunghezza = 0;
	private String societa = "";
	private String nomeTabella = "";
	private boolean ricercasuTT = false;

	public CampoTesto(Composite parent, char tipo, boolean vuotoAmmesso, boolean maiuscolo, int lunghezza, String label) {
		this(parent, tipo, vuotoAmmesso, maiuscolo, false, lunghezza, "", "", label);
	}

	/**
	 * @param vuotoAmmesso  true: il campo puo' restare vuoto
	 * @param maiuscolo  true: il testo digitato diventa maiuscolo
	 * @param decod  true: bottone per la decodifica da tabella (TableDecod)
	 */
	public CampoTesto(Composite parent, char tipo, boolean vuotoAmmesso, boolean maiuscolo, boolean decod, int lunghezza, String societa, String nomeTabella, String label) {
		this.tipo = tipo;
		this.vuotoAmmesso = vuotoAmmesso;
		this.lunghezza = lunghezza;
		this.societa = societa;
		this.nomeTabella = nomeTabella;
		descrizLabel = new Label(parent, SWT.NONE);
		descrizLabel.setText(label);
		if (decod) {
			paneDecod = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			paneDecod.setLayout(layout);
			testo = new Text(paneDecod, SWT.BORDER | SWT.SINGLE);
			testo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			decodifica = new Button(paneDecod, SWT.PUSH);
			decodifica.setText("...");
			decodifica.addSelectionListener(this);
		} else {
			testo = new Text(parent, SWT.BORDER | SWT.SINGLE);
		}
		testo.setTextLimit(lunghezza);
		testo.setBackground(Variabili.getSfondoNormale());
		if (maiuscolo) { testo.addVerifyListener(this); }
	}

	// true se il valore e' formalmente corretto, altrimenti colora il campo di errore
	public boolean check() throws RamExc {
		return segnala(Xutil.checkString(testo, tipo, vuotoAmmesso) && testo.getText().trim().length() <= lunghezza);
	}

	protected boolean segnala(boolean ok) {
		testo.setBackground(ok ? Variabili.getSfondoNormale() : Variabili.getSfondoErrore());
		return ok;
	}

	public String getTextPipe() {
		return testo.getText().trim() + '|';
	}

	public String getText() {
		return testo.getText();
	}

	public void setText(String valore) {
		testo.setText(valore);
	}

	public void setEnabled(boolean abilita) {
		testo.setEnabled(abilita);
		if (decodifica != null) { decodifica.setEnabled(abilita); }
	}

	public void setLayoutData(Object layoutData) {
		if (paneDecod != null) { paneDecod.setLayoutData(layoutData); } else { testo.setLayoutData(layoutData); }
	}

	public Label getDescrizLabel() {
		return descrizLabel;
	}

	public void setRicercasuTT(boolean ricercasuTT) {
		this.ricercasuTT = ricercasuTT;
	}

	public void setSocieta(String societa) {
		this.societa = societa;
	}

	// il valore arriva solo dalla decodifica
	public void disabilitaEdit(boolean disabilita) {
		testo.setEditable(!disabilita);
	}

	public void verifyText(VerifyEvent e) {
		e.text = e.text.toUpperCase();
	}

	// bottone di decodifica: la shell chiamante resta disabilitata finche' TableDecod e' aperta
	public void widgetSelected(SelectionEvent e) {
		Shell shell = testo.getShell();
		shell.setEnabled(false);
		new TableDecod(testo.getDisplay(), testo, Variabili.getSfondoErrore(), Variabili.getSfondoNormale(), shell, nomeTabella, societa, testo.getText(), ricercasuTT);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
