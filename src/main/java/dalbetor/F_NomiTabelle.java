package dalbetor;

import java.sql.Statement;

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
import org.eclipse.swt.widgets.Text;

import nortaren.CampoTesto;

import zpadri.Padre;

import ztcp.RamExc;
import ztcp.UseTcp;
import ztcp.Variabili;
import ztcp.Xutil;

public class F_NomiTabelle extends Padre {

	private CampoTesto societaKey=null;
	private CampoTesto nomeTabella=null;
	private CampoTesto decodCodice=null;
	
	private Button ricercaTab=null;
	private Button trovaTutti=null;
	private Text ricercaCodice=null;

	private CampoTesto inputRicercaTable=null;
	private Text ricercaPuntida=null;
	private DateTime dataiscrizione=null;
	private Statement localSTMT=null;
	private String nomeTable=""; 
	private Shell shell=null;
	
	
	private String sociimpostata=""; 
	private CampoTesto impostasoci=null;
	private Button setSoci=null;
	private Label labelSocieta=null;
	private Label labelSocieta2=null;

	public F_NomiTabelle(Display display, Color coloreCampi, Color coloreBottoni, Shell shell, String textTitolo) {
		super(display, coloreCampi, coloreBottoni, shell, textTitolo);
		this.shell=shell;
	}

	public String getNomeTable() {
		nomeTable="TAB_TT";
		return nomeTable;
	}

	public boolean eseguiprimalettura() {
		return true;
	}
	public String setChiavePipata() { // mi indica quali posizioni del codice sono chiavi
		return "";
	}
	public String setWherePrimaLettura() { // come deve partire la prima lettura della tabella
		sociimpostata="000";
		return " where TT001 = '"+sociimpostata+"'";
	}
	public int tipoTabella() { // tipo di tabella
		return 2;
	}
	
	public void initDati(Shell shell) {
		GridLayout layou=new GridLayout();
		layou.numColumns=3;
		layou.makeColumnsEqualWidth=true;
		getPaneCampi().setLayout(layou);
		
		societaKey=new CampoTesto(getPaneCampi(),'N',true,false,3,"SocietaKey"); // nome societa
		societaKey.setLayoutData(gridDataSpanH2);
		
		nomeTabella=new CampoTesto(getPaneCampi(),'*',true,false,10,"Nome Tabella");
		nomeTabella.setLayoutData(gridDataSpanH2);
		
		decodCodice=new CampoTesto(getPaneCampi(),'*',true,false,50,"Descrizione codice");
		decodCodice.setLayoutData(gridDataSpanH2);

		labelSocieta(getPaneCampi()); // ultime due righe
		labelSocieta.setLayoutData(gridDataSpanH3);

		labelSocieta2(getPaneCampi()); // ultime due righe
		labelSocieta2.setLayoutData(gridDataSpanH3);
		
	}
	public void initFiltri(Composite padreconfiltri) {
		trovatutti(padreconfiltri);
		ricercaTab(padreconfiltri);
		inputRicercaTable=new CampoTesto(padreconfiltri, '*',true,false,true, 20,"000","NOMITABLE","");
		inputRicercaTable.setRicercasuTT(true);
		inputRicercaTable.setSocieta("000");
		
		setsoci(padreconfiltri);
		impostasoci=new CampoTesto(padreconfiltri, 'N',true,false,3,"");

	}
	@Override
	public void mettiavideo(String[] vettore) { // sistema dati in tabella nel layout dei controlli di un diverso dal default
		societaKey.setText(sociimpostata); // nome societa
		nomeTabella.setText(vettore[1]); //nome tabella
		decodCodice.setText(vettore[2]); //descrizione codice tabella
		labelSocieta.setText("State ricercando sulle tabelle della societa: "+sociimpostata);
		labelSocieta.setForeground(Variabili.getColoreViola());
		labelSocieta2.setText("Il codice 000 contiene le tabelle comuni a tutte le societa ");
		labelSocieta2.setForeground(Variabili.getColoreViola());
	}
	@Override
	public void sbloccabloccaCampi(boolean abilitaedit) {
		decodCodice.setEnabled(abilitaedit);
}
	@Override
	public void sbloccabloccaChiavi(boolean abilitaedit) { // abilita o blocca le chiavi
		societaKey.setEnabled(false); // non rendo abilitata mai la chiave societa per la modifica
		nomeTabella.setEnabled(abilitaedit); // nome tabella
	}
	@Override
	public String prenditesto() { // mette i valori in stringa piped
		return societaKey.getText().trim().toUpperCase()+'|'+nomeTabella.getText().trim().toUpperCase()+'|'+decodCodice.getText().trim()+'|';
	}
	public String prenditesto_chiavi() { // preleva chiave in stringa piped
		return societaKey.getText().trim().toUpperCase()+'|'+nomeTabella.getText().trim().toUpperCase()+'|';
	}
	public boolean controlloformale() throws RamExc { // check prima di inviare al server di tutti i campi, solo formale intendo!!!
		boolean risu= true;
			if (!societaKey.check()) { risu = false; } // check chiave composita
			if (!nomeTabella.check()) { risu = false; } // nome tabella
			if (!decodCodice.check()) { risu = false; } // descrizione codice
		return risu;
	}
	public void bottoniFiltriModalitaok(boolean abilita) {
		ricercaTab.setEnabled(abilita);
		trovaTutti.setEnabled(abilita);
		setSoci.setEnabled(abilita);
	}

	@Override
	public void selectionListnerFiglio(Padre padre) { // controller locali sui filtri
		ricercaTab.addSelectionListener(padre);
		trovaTutti.addSelectionListener(padre);
		setSoci.addSelectionListener(padre);
	}

	@Override
	public void azioniFiltriwidgetSelected(SelectionEvent e) {
		if (e.getSource().equals(ricercaTab)) { ricercaPerTabella(inputRicercaTable.getText().toUpperCase());
		}
		if (e.getSource().equals(trovaTutti)) { trovatutti();
		}
		if (e.getSource().equals(setSoci)) { 
			sociimpostata=impostasoci.getText();
			labelSocieta.setText("Codice società per ricerche tabelle: "+sociimpostata);
			inputRicercaTable.setSocieta(sociimpostata);
			nomeTabella.setSocieta(sociimpostata);
			trovatutti();
		}
	}

	// ++++++++++++++++++++++++++++++++++++++++METODI SPECIFICI DELLA SOLA CLASSE FIGLIA++++++++++++++++
	public Button setsoci(Composite padreconfiltri) {
		if (setSoci==null) {setSoci=new Button(padreconfiltri,SWT.PUSH);
		setSoci.setText("CambiaKeySoci");} // fine if
		return setSoci;
	}
	public Button ricercaTab(Composite padreconfiltri) {
		if (ricercaTab==null) {ricercaTab=new Button(padreconfiltri,SWT.PUSH);
		ricercaTab.setText("TrovaTab");} // fine if
		return ricercaTab;
	}
	public Label labelSocieta(Composite padreconfiltri) {
		if (labelSocieta==null) {labelSocieta=new Label(padreconfiltri,SWT.PUSH);
		labelSocieta.setText("");} // fine if
		return labelSocieta;
	}
	public Label labelSocieta2(Composite padreconfiltri) {
		if (labelSocieta2==null) {labelSocieta2=new Label(padreconfiltri,SWT.PUSH);
		labelSocieta2.setText("");} // fine if
		return labelSocieta2;
	}
	public Button trovatutti(Composite padreconfiltri) {
		if (trovaTutti==null) {trovaTutti=new Button(padreconfiltri,SWT.PUSH);
		trovaTutti.setText("TrovaTutto");} // fine if
		return trovaTutti;
	}
	public void ricercaPerTabella(String input) { // ricerca delle tabelle della societa impostata che iniziano con il testo dato
		String localquerywhere="";
		String[] resA=null;
		String risuSer=null;
		int tipoleg=1;
		int inizioscan=0;
	// raddoppio gli apici per non rompere la query
	localquerywhere=" where TT001 = '"+sociimpostata.replace("'", "''")+"' and TT002 like '"+input.replace("'", "''")+"%'";
	try {	
		UseTcp.setQReadTable('?',"004",nomeTable,tipoleg,inizioscan,localquerywhere,"");// mi riscrivo ogni volta la stringa della query
		risuSer=UseTcp.doRead("RE",shell); // copio fuori il risultato della query su stringa singola di dati con separazione controllo di |
		resA=Xutil.fromPipedToArray(risuSer);  // la lettura via tcp ip viene tokenizzata in array
		navigazione(resA); // ho letto e lo pianto a video
	} catch (RamExc exc) { if (exc.getFamErr()!='C') {chiusura(); } }
	} // fine ricercaPerTabella
	public void trovatutti() { // legge tutte le tabelle della societa impostata
		String localquerywhere="";
		String[] resA=null;
		String risuSer=null;
		int tipoleg=1;
		int inizioscan=0;
	// raddoppio gli apici per non rompere la query
	localquerywhere=" where TT001 = '"+sociimpostata.replace("'", "''")+"'"; 
	try {	
		UseTcp.setQReadTable('?',"004",nomeTable,tipoleg,inizioscan,localquerywhere,"");// mi riscrivo ogni volta la stringa della query
		risuSer=UseTcp.doRead("RE",shell); // copio fuori il risultato della query su stringa singola di dati con separazione controllo di |
		resA=Xutil.fromPipedToArray(risuSer);  // la lettura via tcp ip viene tokenizzata in array
		navigazione(resA); // ho letto e lo pianto a video
	} catch (RamExc exc) { if (exc.getFamErr()!='C') {chiusura(); } }
	} // fine trovatutti
}
