/*
 * Edits records of the TAB_PR table as a Padre subclass. Each record is keyed by structure, year
 * and progressive number, and also holds a subject, an inserting user, a recipient and an
 * insertion date. initDati builds the record fields and initFiltri builds the search buttons and
 * inputs. mettiavideo loads a split record into the fields, and prenditesto and prenditesto_chiavi
 * turn the fields back into pipe-delimited strings. Both searches build a where clause, send it
 * through UseTcp, split the piped reply and hand the array to navigazione. initFiltri must run
 * before selectionListnerFiglio or bottoniFiltriModalitaok, because those dereference the buttons
 * it creates.
 */
package dalbetor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import nortaren.CampoInt;
import nortaren.CampoTesto;

import zpadri.Padre;

import ztcp.RamExc;
import ztcp.UseTcp;
import ztcp.Variabili;
import ztcp.Xutil;

public class F_Protocol extends Padre {

	private CampoTesto struttura = null;
	private CampoInt numprogressivo = null;
	private CampoInt anno = null;
	private CampoTesto descrizione = null;
	private CampoTesto utenteInsert = null;
	private CampoTesto destinatario = null;
	private DateTime datainserimento = null;
	

	private Button buttonricercaStrutt_anno = null;
	private Button buttontrovaTutti = null;

	private CampoInt ricercaANNO = null;
	private CampoTesto ricercaStruttura = null;

	/**
	 * Filled only by getNomeTable; until that runs it stays empty, and the two searches would read
	 * with an empty table name.
	 */
	private String nomeTable = "";
	private Shell shell = null;

	public F_Protocol(Display display, Color coloreCampi, Color coloreBottoni,
			Shell shell, String titolo) {
		super(display, coloreCampi, coloreBottoni, shell, titolo);
		this.shell = shell;
	}

	public String getNomeTable() {
		// Assigning the field here, rather than only returning the name, is what gives
		// ricercaPercodice and trovaTutti their table name.
		nomeTable = "TAB_PR";
		return nomeTable;
	}

	public boolean eseguiprimalettura() {
		return true;
	}

	public String setChiavePipata() {
		return "";
	}

	public String setWherePrimaLettura() {

		return " order by PR001 , PR002 , PR002 , PR004";

	}

	public int tipoTabella() {
		return 2;
	}

	public void initDati(Shell shell) {
		GridLayout gridlayout = new GridLayout();
		// Five equal columns, with each label spanning one and each field spanning four, put
		// exactly one field on each row.
		gridlayout.numColumns = 5;
		gridlayout.makeColumnsEqualWidth = true;
		getPaneCampi().setLayout(gridlayout);
		struttura  = new CampoTesto(getPaneCampi(), '*', true, false, true, 20, "000", "PROTOCOL",  "Struttura");
		struttura.getDescrizLabel().setLayoutData(gridDataSpanH1);
		struttura.setLayoutData(gridDataSpanH4);
		struttura.disabilitaEdit(true);
		
		
		anno = new CampoInt(getPaneCampi(), false, 9999, 1, "Anno:");
		anno.setLayoutData(gridDataSpanH4);
		anno.getDescrizLabel().setLayoutData(gridDataSpanH1);
		
		
		numprogressivo = new CampoInt(getPaneCampi(), false, 99999, 1, "Progressivo:");
		numprogressivo.getDescrizLabel().setLayoutData(gridDataSpanH1);
		numprogressivo.setLayoutData(gridDataSpanH4);
		

		descrizione = new CampoTesto(getPaneCampi(), '*', false, false, 50, "Oggetto");
		descrizione.getDescrizLabel().setLayoutData(gridDataSpanH1);
		descrizione.setLayoutData(gridDataSpanH4);

		utenteInsert = new CampoTesto(getPaneCampi(), '*', false, true,60, "Utente Insert");
		utenteInsert.getDescrizLabel().setLayoutData(gridDataSpanH1);
		utenteInsert.setLayoutData(gridDataSpanH4);
		
		destinatario = new CampoTesto(getPaneCampi(), '*', false, false, 60, "Destinatario");
		destinatario.getDescrizLabel().setLayoutData(gridDataSpanH1);
		destinatario.setLayoutData(gridDataSpanH4);
		
	
		Label label = new Label(getPaneCampi(), SWT.NULL);
		label.setText("Datainserimento");
		label.setLayoutData(gridDataSpanH1);
		
		datainserimento = new DateTime(getPaneCampi(), SWT.LONG);
		datainserimento.setLayoutData(gridDataSpanH4);
	}

	public void initFiltri(Composite padreconfiltri) {

		buttontrovatutti(padreconfiltri);
		buttricercaStrutt_anno(padreconfiltri);
		ricercaStruttura  = new CampoTesto(padreconfiltri, '*', true, false, true, 20, "000", "PROTOCOL",  "Struttura");
		ricercaStruttura.disabilitaEdit(true);
		ricercaANNO = new CampoInt(padreconfiltri, true, 9999, 0, "Anno:");
	}

	/**
	 * Expects indexes 1 to 7 in column order and never shows index 0; a shorter array throws
	 * before the date is reached.
	 */
	public void mettiavideo(String[] vettore) {
		struttura.setText(vettore[1]);
		anno.setText(vettore[2]);
		numprogressivo.setText(vettore[3]);
		descrizione.setText(vettore[4]);
		utenteInsert.setText(vettore[5]);
		destinatario.setText(vettore[6]);
		// date stored as year-month-day
		try {
			// The stored date is split on its two dashes; a missing dash throws before setYear
			// runs, so the catch leaves the widget showing its previous date.
			String aaaammgg = vettore[7];
			int indice = aaaammgg.indexOf('-');
			
			int yy = Xutil.fromStringToInt(aaaammgg.substring(0, indice));
			aaaammgg = aaaammgg.substring(indice + 1);
			indice = aaaammgg.indexOf('-');
			int mm = Xutil.fromStringToInt(aaaammgg.substring(0, indice));
			// DateTime months are zero-based, so a stored month 03 becomes 2; prenditesto adds the
			// one back.
			mm = mm - 1;
			int dd = Xutil.fromStringToInt(aaaammgg.substring(indice + 1));
			datainserimento.setYear(yy);
			datainserimento.setMonth(mm);
			datainserimento.setDay(dd);

		} catch (Exception E) {

		}

	}

	/**
	 * Toggles only the non-key fields; the three key fields are handled by sbloccabloccaChiavi.
	 */
	public void sbloccabloccaCampi(boolean abilita) {
		descrizione.setEnabled(abilita);
		utenteInsert.setEnabled(abilita);
		destinatario.setEnabled(abilita);
		datainserimento.setEnabled(abilita);
	}

	public void sbloccabloccaChiavi(boolean abilita) {
		struttura.setEnabled(abilita);
		anno.setEnabled(abilita);
		numprogressivo.setEnabled(abilita);

	}

	public String prenditesto() {
		// The date is written without zero padding, so month index 2 and day 5 give "-3-5", which
		// mettiavideo still parses because it splits on dashes; every part is trimmed and
		// uppercased, and the string ends with a pipe.
		int mese = datainserimento.getMonth() + 1;
		return struttura.getText().trim().toUpperCase() + '|'
				+ anno.getText().trim().toUpperCase() + '|'
				+ numprogressivo.getText().trim().toUpperCase() + '|'
				+ descrizione.getText().trim().toUpperCase() + '|'
				+ utenteInsert.getText().toUpperCase().trim() + '|'
				+ destinatario.getText().trim().toUpperCase() + '|'
				+ datainserimento.getYear() + "-" + mese + "-"
				+ datainserimento.getDay() + '|';
	}

	/**
	 * Same key prefix as prenditesto: structure, year and progressive, each followed by a pipe.
	 */
	public String prenditesto_chiavi() {
		return struttura.getText().trim().toUpperCase() + '|'
				+ anno.getText().trim().toUpperCase() + '|'
				+ numprogressivo.getText().trim().toUpperCase() + '|';
	}

	public boolean controlloformale() throws RamExc {
		// There is no short circuit, so every field's check runs even after one fails; the date
		// widget is not checked.
		boolean esito = true;
		
		if (struttura.check() != true) {
			esito = false;
		}
		
		if (anno.check() != true) {
			esito = false;
		}
		if (numprogressivo.check() != true) {
			esito = false;
		}
		if (descrizione.check() != true) {
			esito = false;
		}
		if (utenteInsert.check() != true) {
			esito = false;
		}
		if (destinatario.check() != true) {
			esito = false;
		}
		
		return esito;

	}

	public void bottoniFiltriModalitaok(boolean abilita) {
		buttonricercaStrutt_anno.setEnabled(abilita);
		buttontrovaTutti.setEnabled(abilita);
	}

	public void selectionListnerFiglio(Padre padre) {
		buttonricercaStrutt_anno.addSelectionListener(padre);
		buttontrovaTutti.addSelectionListener(padre);
		
	}

	/**
	 * Both search inputs are checked before any read; the structure is passed uppercased and the
	 * year text unchanged.
	 */
	public void azioniFiltriwidgetSelected(SelectionEvent evento) throws RamExc {
		boolean checkOK = true;
		

		if (evento.getSource().equals(buttonricercaStrutt_anno)) {
			if (ricercaStruttura.check() != true) {
				checkOK = false;
			}
			if (ricercaANNO.check() != true) {
				checkOK = false;
			}
			
			if (checkOK == true)
				ricercaPercodice(ricercaStruttura.getText().toUpperCase(), ricercaANNO.getText());
				
			}
		
		if (evento.getSource().equals(buttontrovaTutti)) {
			trovaTutti();
		}

	}

	
	
	
	/**
	 * Creates the button on the first call and returns the same instance afterwards, so the call
	 * in initFiltri fixes its parent and position.
	 */
	public Button buttricercaStrutt_anno(Composite padreconfiltri) {
		if (buttonricercaStrutt_anno == null) {
			buttonricercaStrutt_anno = new Button(padreconfiltri, SWT.PUSH);
			buttonricercaStrutt_anno.setText("TrovaStruttura_Anno");
		}
		return buttonricercaStrutt_anno;
	}

	public Button  buttontrovatutti(Composite padreconfiltri) {
		if (buttontrovaTutti == null) {
			buttontrovaTutti = new Button(padreconfiltri, SWT.PUSH);
			buttontrovaTutti.setText("TrovaTutto");
		}
		return buttontrovaTutti;
	}

	public void ricercaPercodice(String codice, String anno) {
		// With a blank year the where clause stays empty, so the read has no filter and no
		// ordering. Otherwise it filters on the current company, the structure with single quotes
		// doubled, and the year converted to an integer, keeping only progressive numbers above
		// zero.
		String where = "";
		if (anno.trim().equals("") == false) {	
			 where =" where PR001 = '" + Variabili.getSocieta()+
			 "' and PR002 = '" + codice.replace("'", "''") + "' and PR003 = "+ Xutil.fromStringToInt(anno.trim()) + " and PR004 > 0 "+" order by PR004 " ;
		}
		int tipoLettura = 1;
		int tipoTab = 0;
		try {
			// The query must be set up before doRead, which returns the matching rows as one piped
			// string.
			UseTcp.setQReadTable('?', "004", nomeTable, tipoLettura,
					tipoTab, where, "");
			String trecord = UseTcp.doRead("RE", shell);
			String[] vrecord = Xutil.fromPipedToArray(trecord);
			navigazione(vrecord);
		}
		catch (RamExc ee) 
		{
			// Errors of family 'C' are swallowed and the form stays open; any other family calls
			// chiusura.
			if (ee.getFamErr() != 'C') {
				chiusura();
			}
		}
	}
	
		
	/**
	 * Same read as ricercaPercodice but with no filter, ordered like the first read.
	 */
	public void trovaTutti() {
		String where = " order by PR001 , PR002 , PR002 , PR004";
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
