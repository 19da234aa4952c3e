/*
 * Maintains TAB_TD, code tables keyed by company, table name and code, each with a description.
 * sociimpostata holds the company the user has chosen. It feeds both search where clauses and the
 * setSocieta of the table-name input, and it fills the company key, which cannot be edited.
 * mettiavideo shows it in place of the record's own company column. The first read selects company
 * ZZZ and resets the chosen company to 000, and the CambiaKeySoci button switches it afterwards.
 * Searches send a where clause through UseTcp and pass the split reply to navigazione.
 */
package dalbetor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import nortaren.CampoTesto;

import zpadri.Padre;

import ztcp.RamExc;
import ztcp.UseTcp;
import ztcp.Variabili;
import ztcp.Xutil;

public class F_TabSistema extends Padre {

	private CampoTesto societaKey = null;
	private CampoTesto nomeTabella = null;
	private CampoTesto codiceTable = null;
	private CampoTesto decodCodice = null;

	private Button ricercaTab = null;

	private CampoTesto inputRicercaTable = null;

	/**
	 * Set only by getNomeTable; the searches read with whatever it holds at that moment.
	 */
	private String nomeTable = "";
	private Shell shell = null;
	
	/**
	 * Current company code; every search filters TD001 on it.
	 */
	private String sociimpostata = "";
	private CampoTesto impostasoci = null;
	private Button setSoci = null;
	
	private Label labelSocieta = null;
	private Label labelSocieta2 = null;

	public F_TabSistema(Display display, Color coloreCampi, Color coloreBottoni,
			Shell shell, String titolo) {
		super(display, coloreCampi, coloreBottoni, shell, titolo);
		this.shell = shell;
	}

	public String getNomeTable() {
		nomeTable = "TAB_TD";
		return nomeTable;
	}

	public boolean eseguiprimalettura() {
		return true;
	}

	public String setChiavePipata() {
		return "";
	}

	public String setWherePrimaLettura() {
		// Each call puts the company back to 000, even after the user has changed it.
		sociimpostata = "000";
		return " where TD001 = 'ZZZ'";

	}

	public int tipoTabella() {
		return 2;
	}

	public void initDati(Shell shell) {
		GridLayout gridlayout = new GridLayout();
		gridlayout.numColumns = 3;
		gridlayout.makeColumnsEqualWidth = true;
		getPaneCampi().setLayout(gridlayout);
		societaKey = new CampoTesto(getPaneCampi(), 'N', true, false, 3, "Societa");
		societaKey.setLayoutData(gridDataSpanH2);
		
		nomeTabella  = new CampoTesto(getPaneCampi(), '*', true, false, true, 10, "000", "NOMITABLE",  "Nome Tabella");
		nomeTabella.setRicercasuTT(true);
		nomeTabella.disabilitaEdit(true);
		nomeTabella.setLayoutData(gridDataSpanH2);		
		
		codiceTable = new CampoTesto(getPaneCampi(), '*', true, false, 10, "Codice Tabella");
		codiceTable.setLayoutData(gridDataSpanH2);
		
		decodCodice = new CampoTesto(getPaneCampi(), '*', true, false, 50, "Descrizione codice");
		decodCodice.setLayoutData(gridDataSpanH2);
		
		labelSocieta(getPaneCampi());
		labelSocieta.setLayoutData(gridDataSpanH3);
		
		labelSocieta2(getPaneCampi());
		labelSocieta2.setLayoutData(gridDataSpanH3);
	
	}

	public void initFiltri(Composite padreconfiltri) {
		ricercaTab(padreconfiltri);
		inputRicercaTable = new CampoTesto(padreconfiltri, '*', true, false, true, 20, "000", "NOMITABLE",  "");
		inputRicercaTable.setRicercasuTT(true);
		setsoci(padreconfiltri);
		impostasoci = new CampoTesto(padreconfiltri, 'N', true, false, 3, "");
		impostasoci.setRicercasuTT(true);

	}

	public void mettiavideo(String[] vettore) {
		// The company column at index 0 is ignored; the key always shows sociimpostata, so saved
		// records take the selected company.
		societaKey.setText(sociimpostata);
		nomeTabella.setText(vettore[1]);
		codiceTable.setText(vettore[2]);
		decodCodice.setText(vettore[3]);
		// Both labels are rewritten on every record, replacing the text the company button set.
		labelSocieta.setText("State ricercando sulle tabelle della societa: " + sociimpostata);
		labelSocieta.setForeground(Variabili.getColoreViola());
		labelSocieta2.setText("Il codice 000 contiene le tabelle comuni a tutte le societa ");
		labelSocieta2.setForeground(Variabili.getColoreViola());
	}

	public void sbloccabloccaCampi(boolean abilita) {
		decodCodice.setEnabled(abilita);
	}

	public void sbloccabloccaChiavi(boolean abilita) {
		// The company key stays disabled whatever abilita is, so it changes only through the
		// company button.
		societaKey.setEnabled(false);
		nomeTabella.setEnabled(abilita);
		codiceTable.setEnabled(abilita);
		
	}

	public String prenditesto() {
		// The description is trimmed but not uppercased, so it keeps its case, while the three key
		// parts are uppercased.
		return societaKey.getText().trim().toUpperCase() + '|'
				+ nomeTabella.getText().trim().toUpperCase() + '|'
				+ codiceTable.getText().trim().toUpperCase() + '|'
				+ decodCodice.getText().trim() + '|';
	}

	public String prenditesto_chiavi() {
		return societaKey.getText().trim().toUpperCase() + '|'
				+ nomeTabella.getText().trim().toUpperCase() + '|'
				+ codiceTable.getText().trim().toUpperCase() + '|';
	}

	public boolean controlloformale() throws RamExc {
		// All four checks run even after one fails, so every field is validated.
		boolean esito = true;
		if (societaKey.check() != true) {
			esito = false;
		}
		if (nomeTabella.check() != true) {
			esito = false;
		}
		if (codiceTable.check() != true) {
			esito = false;
		}
		
		if (decodCodice.check() != true) {
			esito = false;
		}
		
		return esito;

	}

	/**
	 * Both buttons are created in initFiltri, which must run before this and before
	 * selectionListnerFiglio.
	 */
	public void bottoniFiltriModalitaok(boolean abilita) {
		
		ricercaTab.setEnabled(abilita);
		setSoci.setEnabled(abilita);

	}

	public void selectionListnerFiglio(Padre padre) {
		
		ricercaTab.addSelectionListener(padre);
		setSoci.addSelectionListener(padre);

	}

	public void azioniFiltriwidgetSelected(SelectionEvent evento) {

		// Every exception in either branch, including RamExc from check, is caught and ignored.
		if (evento.getSource().equals(ricercaTab)) {
			try {
				if (inputRicercaTable.check() == true) {
					ricercaPerTabella(inputRicercaTable.getText().toUpperCase());
				}
			}
			catch (Exception e) {
				}
		}
		
		if (evento.getSource().equals(setSoci)) {
			
			try {
				if (impostasoci.check() == true) {
					// The text is stored untrimmed and passed to the search input, so its own
					// lookup uses the same company.
					sociimpostata =impostasoci.getText();
					inputRicercaTable.setSocieta(sociimpostata);
					
					labelSocieta.setText("Codice societ\u00e0 per ricerche tabelle: " + sociimpostata);
					societaKey.setText(sociimpostata);
				}
			}
			catch (Exception e) {
			}
		}

	}
	/**
	 * Created on the first call only; later calls return the same button whatever parent they are
	 * given.
	 */
	public Button  setsoci(Composite padreconfiltri) {
		if (setSoci == null) {
			setSoci = new Button(padreconfiltri, SWT.PUSH);
			setSoci.setText("CambiaKeySoci");
		}
		return setSoci;
	}

	
	public Button ricercaTab(Composite padreconfiltri) {
		if (ricercaTab == null) {
			ricercaTab = new Button(padreconfiltri, SWT.PUSH);
			ricercaTab.setText("TrovaTab");
		}
		return ricercaTab;
	}

	/**
	 * Same create-once pattern as the buttons; initDati relies on it to place the label before
	 * setting its layout.
	 */
	public Label labelSocieta(Composite panecampi) {
		if (labelSocieta == null) {
			labelSocieta = new Label(panecampi, SWT.PUSH);
			labelSocieta.setText("");
		}
		return labelSocieta;
	}
	
	public Label labelSocieta2(Composite panecampi) {
		if (labelSocieta2 == null) {
			labelSocieta2 = new Label(panecampi, SWT.PUSH);
			labelSocieta2.setText("");
		}
		return labelSocieta2;
	}
	

	public void ricercaPerTabella(String input) {
		// Prefix match: input IV gives TD002 like 'IV%', limited to the current company, with
		// single quotes doubled in both values.
		String where = " where TD001 = '" + sociimpostata.replace("'", "''") + "' and TD002 like '" + input.replace("'", "''") + "%'";
		int tipoLettura = 1;
		int tipoTab = 0;
		try {
			UseTcp.setQReadTable('?', "004", nomeTable, tipoLettura,
					tipoTab, where, "");
			String trecord = UseTcp.doRead("RE", shell);
			String[] vrecord = Xutil.fromPipedToArray(trecord);
			navigazione(vrecord);
			} 
		catch (RamExc ee) 
			{		
			// Family 'C' errors leave the form open; any other family calls chiusura.
			if (ee.getFamErr() != 'C') 
					{
					chiusura();
					}
			}
	}
	
	/**
	 * Reads every row of the current company, with no table-name filter and no ordering.
	 */
	public void trovatutti() {
		
		String where = " where TD001 = '" + sociimpostata.replace("'", "''") + "'";
		int tipoLettura = 1;
		int tipoTab = 0;
		try {
			UseTcp.setQReadTable('?', "004", nomeTable, tipoLettura,
					tipoTab, where, "");
			String trecord = UseTcp.doRead("RE", shell);
			String[] vrecord = Xutil.fromPipedToArray(trecord);
			navigazione(vrecord);
			}
		catch (RamExc ee) 
			{
			if (ee.getFamErr() != 'C') {
				chiusura();
					}
			}
	}
	
}
