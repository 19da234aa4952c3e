/*
 * Defines the company master-data form for table TAB_SF on top of the Padre framework, filling in
 * its hooks for layout, display, edit locking, serialization and validation. initDati must run
 * before the other hooks, since they dereference the twelve CampoTesto fields it creates. A read
 * record arrives as an array whose elements 1 to 12 fill the fields in order, and prenditesto
 * returns the fields in that same order as a piped string. The table has no key fields, so the key
 * string is a bare separator and the key-lock hook does nothing.
 */
package dalbetor;

import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import nortaren.CampoTesto;

import zpadri.Padre;

import ztcp.RamExc;

public class F_Anagrsoci extends Padre {

	private CampoTesto nomeazienda02=null;
	private CampoTesto via03=null;
	private CampoTesto civico04=null;
	private CampoTesto citta05=null;
	private CampoTesto cap06=null;
	private CampoTesto prov07=null;
	private CampoTesto piva08=null;
	private CampoTesto cf11e1609=null;
	private CampoTesto telefonofix10=null;
	private CampoTesto fax11=null;
	private CampoTesto cell12=null;
	private CampoTesto libero13=null;

	private Label laterale=null;
	private Statement localSTMT=null;
	/**
	 * Stays empty until getNomeTable runs, which sets it and returns the same literal.
	 */
	private String nomeTable=""; 
	private Shell shell=null;
	
	public F_Anagrsoci(Display display, Color coloreCampi, Color coloreBottoni, Shell shell, String textTitolo) {
		super(display, coloreCampi, coloreBottoni, shell, textTitolo);
		this.shell=shell;
	}

	public String getNomeTable() {
		nomeTable="TAB_SF";
		return "TAB_SF";
	}

	public boolean eseguiprimalettura() {
		return true;
	}
	public String setChiavePipata() { // mi indica quali posizioni del codice sono chiavi
		return "";
	}
	public String setWherePrimaLettura() { // come deve partire la prima lettura della tabella
		return "";
	}
	public int tipoTabella() { // tipo di tabella
		return 1;
	}
	public void initDati(Shell shell) {
		GridLayout layou=new GridLayout();
		// Setting equal widths after setLayout still takes effect, because the layout object is
		// held by reference and read when the pane is laid out.
		layou.numColumns=5;
		getPaneCampi().setLayout(layou);
		layou.makeColumnsEqualWidth=true;
		
		// The grid fills in creation order, so the order of these statements fixes the on-screen
		// order, and each field spans gridDataSpanH4.
		nomeazienda02=new CampoTesto(getPaneCampi(),'*',true,false,40,"Nome Azienda: "); // nome societa
		nomeazienda02.setLayoutData(gridDataSpanH4);
		
		via03=new CampoTesto(getPaneCampi(),'*',true,false,40,"Via: ");
		via03.setLayoutData(gridDataSpanH4);

		civico04 = new CampoTesto(getPaneCampi(),'*',true,false,4,"Civico: ");
		civico04.setLayoutData(gridDataSpanH4);

		citta05=new CampoTesto(getPaneCampi(),'*',true,false,40,"Citta: ");
		citta05.setLayoutData(gridDataSpanH4);

		cap06=new CampoTesto(getPaneCampi(),'*',true,false,5,"Cap: ");
		cap06.setLayoutData(gridDataSpanH4);

		prov07=new CampoTesto(getPaneCampi(),'*',true,false,2,"Provincia: ");
		prov07.setLayoutData(gridDataSpanH4);
		
		piva08=new CampoTesto(getPaneCampi(),'*',true,false,11,"P.Iva: ");
		piva08.setLayoutData(gridDataSpanH4);

		cf11e1609=new CampoTesto(getPaneCampi(),'*',true,false,16,"C.f.: ");
		cf11e1609.setLayoutData(gridDataSpanH4);

		telefonofix10=new CampoTesto(getPaneCampi(),'*',true,false,30,"Telefono: ");
		telefonofix10.setLayoutData(gridDataSpanH4);

		fax11=new CampoTesto(getPaneCampi(),'*',true,false,30,"Fax: ");
		fax11.setLayoutData(gridDataSpanH4);

		cell12=new CampoTesto(getPaneCampi(),'*',true,false,30,"Cellulare: ");
		cell12.setLayoutData(gridDataSpanH4);

		libero13=new CampoTesto(getPaneCampi(),'*',true,false,50,"Libero: ");
		libero13.setLayoutData(gridDataSpanH4);
		
	}
	public void initFiltri(Composite padreconfiltri) {
	}
	@Override
	public void mettiavideo(String[] vettore) { // sistema dati in tabella nel layout dei controlli di un diverso dal default
		nomeazienda02.setText(vettore[1]);
		via03.setText(vettore[2]);
		civico04.setText(vettore[3]);
		citta05.setText(vettore[4]);
		cap06.setText(vettore[5]);
		prov07.setText(vettore[6]);
		piva08.setText(vettore[7]);
		cf11e1609.setText(vettore[8]);
		telefonofix10.setText(vettore[9]);
		fax11.setText(vettore[10]);
		cell12.setText(vettore[11]);
		libero13.setText(vettore[12]);
	}
	/**
	 * Left empty because this form has no key fields, which matches prenditesto_chiavi.
	 */
	@Override
	public void sbloccabloccaChiavi(boolean abilitaedit) {
	}
	@Override
	public void sbloccabloccaCampi(boolean abilitaedit) {
		nomeazienda02.setEnabled(abilitaedit);
		via03.setEnabled(abilitaedit);
		civico04.setEnabled(abilitaedit);
		citta05.setEnabled(abilitaedit);
		cap06.setEnabled(abilitaedit);
		prov07.setEnabled(abilitaedit);
		piva08.setEnabled(abilitaedit);
		cf11e1609.setEnabled(abilitaedit);
		telefonofix10.setEnabled(abilitaedit);
		fax11.setEnabled(abilitaedit);
		cell12.setEnabled(abilitaedit);
		libero13.setEnabled(abilitaedit);
	}
	@Override
	public String prenditesto() { // mette i valori in stringa piped
		// The field order must match the indices in mettiavideo so that a saved record reads back
		// into the same fields.
		return nomeazienda02.getTextPipe()+
		via03.getTextPipe()+
		civico04.getTextPipe()+
		citta05.getTextPipe()+
		cap06.getTextPipe()+
		prov07.getTextPipe()+
		piva08.getTextPipe()+
		cf11e1609.getTextPipe()+
		telefonofix10.getTextPipe()+
		fax11.getTextPipe()+
		cell12.getTextPipe()+
		libero13.getTextPipe();
	}
	public String prenditesto_chiavi() { // preleva chiave in stringa piped
		// A lone separator stands for an empty key, since no field of this form is a key.
		return "|";
	}
	public boolean controlloformale() { // check prima di inviare al server di tutti i campi, solo formale intendo!!!
		boolean risu = true;
		// No check short-circuits another, so every field is validated and the result is false if
		// any one fails. If a check throws RamExc, the later checks are skipped and the value
		// reached so far is returned.
		try {
			if (!nomeazienda02.check()) { risu = false; } // nome azienda
			if (!via03.check()) { risu = false; } // via
			if (!civico04.check()) { risu = false; } // civico via
			if (!citta05.check()) { risu = false; } // citta
			if (!cap06.check()) { risu = false; } // cap
			if (!prov07.check()) { risu = false; } // provincia
			if (!piva08.check()) { risu = false; } // piva
			if (!cf11e1609.check()) { risu = false; } // codice fiscale
			if (!telefonofix10.check()) { risu = false; } // telefono fix
			if (!fax11.check()) { risu = false; } // fax
			if (!cell12.check()) { risu = false; } // cellulare
			if (!libero13.check()) { risu = false; } // libero
		} catch (RamExc exc) {
		}
		return risu;
	}
	/**
	 * Empty because initFiltri builds no filter widgets, so there are no buttons to enable, listen
	 * to or handle.
	 */
	public void bottoniFiltriModalitaok(boolean abilita) {
	}

	@Override
	public void selectionListnerFiglio(Padre padre) {
	}
	@Override
	public void azioniFiltriwidgetSelected(SelectionEvent e) {
	}

	
	// ++++++++++++++++++++++++++++++++++++++++METODI SPECIFICI DELLA SOLA CLASSE FIGLIA++++++++++++++++
	public Label laterale(Composite primopanecampi) {
		// The label is created on the first call only; later calls return it and ignore the
		// composite they are given.
		if (laterale==null) {laterale=new Label(primopanecampi,SWT.BORDER|SWT.SINGLE);}
			return laterale;
	}
	
}
