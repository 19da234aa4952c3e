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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import nortaren.CampoTesto;

import zpadri.Padre;

import ztcp.RamExc;
import ztcp.UseTcp;
import ztcp.Xutil;

public class F_LoginPass extends Padre {

	private CampoTesto societaKey=null;
	private CampoTesto login=null;
	private CampoTesto password=null;
	private CampoTesto gruppopermessi=null;
	private CampoTesto mailute=null;
	
	private Button ricercaLogin=null;
	private Button trovaTutti=null;
	private Text ricercaCodice=null;

	private Text ricercaLoginda=null;
	private Text ricercaPuntida=null;
	private DateTime dataiscrizione=null;
	private Statement localSTMT=null;
	private String nomeTable=""; 
	private Shell shell=null;

	public F_LoginPass(Display display, Color coloreCampi, Color coloreBottoni, Shell shell, String textTitolo) {
		super(display, coloreCampi, coloreBottoni, shell, textTitolo);
		this.shell=shell;
	}

	public String getNomeTable() {
		nomeTable="TAB_PS";
		return "TAB_PS";
	}

	public boolean eseguiprimalettura() {
		return true;
	}
	public String setChiavePipata() { // mi indica quali posizioni del codice sono chiavi
		return "";
	}
	public String setWherePrimaLettura() { // come deve partire la prima lettura della tabella
		return " where PS001 >= '000' ";
	}
	public int tipoTabella() { // tipo di tabella
		return 2;
	}
	public void initDati(Shell shell) {
		GridLayout layou=new GridLayout();
		layou.numColumns=6;
		layou.makeColumnsEqualWidth=true;
		getPaneCampi().setLayout(layou);
		
		this.societaKey=new CampoTesto(getPaneCampi(),'N',false,false,3,"Societa"); // nome societa
		this.societaKey.getDescrizLabel().setLayoutData(gridDataSpanH2);
		this.societaKey.setLayoutData(gridDataSpanH4);
		
		login=new CampoTesto(getPaneCampi(),'*',false,false,5,"Login"); 
		login.getDescrizLabel().setLayoutData(gridDataSpanH2);
		login.setLayoutData(gridDataSpanH4);
		
		password=new CampoTesto(getPaneCampi(),'*',false,false,8,"Password"); 
		password.getDescrizLabel().setLayoutData(gridDataSpanH2);
		password.setLayoutData(gridDataSpanH4);
		
		gruppopermessi=new CampoTesto(getPaneCampi(),'N',true,false,true,3,"000","GRUPPI","Gruppo x permessi"); 
		gruppopermessi.getDescrizLabel().setLayoutData(gridDataSpanH2);
		gruppopermessi.setLayoutData(gridDataSpanH4);
		gruppopermessi.disabilitaEdit(true);
		
		mailute=new CampoTesto(getPaneCampi(),'*',false,true,100,"Mail utente"); 
		mailute.getDescrizLabel().setLayoutData(gridDataSpanH2);
		mailute.setLayoutData(gridDataSpanH4);
	}
	public void initFiltri(Composite padreconfiltri) {
		trovatutti(padreconfiltri);
		ricercaLogin(padreconfiltri);
		ricercaLoginda(padreconfiltri);
	}
	@Override
	public void mettiavideo(String[] vettore) { // sistema dati in tabella nel layout dei controlli di un diverso dal default
		societaKey.setText(vettore[0]);
		login.setText(vettore[1]);
		password.setText(vettore[2]);
		gruppopermessi.setText(vettore[3]);
		mailute.setText(vettore[4]);
	}
	@Override
	public void sbloccabloccaCampi(boolean abilitaedit) {
		password.setEnabled(abilitaedit);
		gruppopermessi.setEnabled(abilitaedit);
		mailute.setEnabled(abilitaedit);
	}
	@Override
	public void sbloccabloccaChiavi(boolean abilitaedit) { // abilita o blocca le chiavi
		societaKey.setEnabled(abilitaedit);
		login.setEnabled(abilitaedit);
	}
	@Override
	public String prenditesto() { // mette i valori in stringa piped
		return societaKey.getText().trim()+'|'+
		login.getText().trim().toLowerCase()+'|'+ //  SEMPRE in lower case
		password.getText().trim()+'|'+
		gruppopermessi.getText().trim().toUpperCase()+'|'+
		mailute.getText().toUpperCase().trim()+'|'; // UPPER MAIL
	}
	public String prenditesto_chiavi() { // prenditesto limitato alle chiavi
		return societaKey.getText().trim()+'|'+
		login.getText().trim().toLowerCase()+'|';
	}
	public boolean controlloformale() throws RamExc {
		boolean risu = true;
		
			if (!societaKey.check()) { risu = false; } // check chiave composita
			
			if (!login.check()) { risu = false; } // login
			if (login.getText().length()!=5) { 
				risu = false; 
				getMessaggio().setMessage("Il campo login deve essere lungo 5");
				getMessaggio().setText("Attenzione");
				getMessaggio().open();
			} // check lunghezza login
			if (!password.check()) { risu = false; } // password
			if (!gruppopermessi.check()) { risu = false; } // gruppo

			if (!mailute.check()) { risu = false; } // mail utente
			if (!societaKey.check()) { risu = false; } // societa
		return risu;
	}
	public void bottoniFiltriModalitaok(boolean abilita) {
		ricercaLogin.setEnabled(abilita);
		trovaTutti.setEnabled(abilita);
	}

	@Override
	public void selectionListnerFiglio(Padre padre) {
		ricercaLogin.addSelectionListener(padre);
		trovaTutti.addSelectionListener(padre);
	}

	@Override
	public void azioniFiltriwidgetSelected(SelectionEvent e) {
		if (e.getSource().equals(ricercaLogin)) { if (Xutil.checkString(ricercaLoginda, '*', false)) {
			ricercaPerLogin(localSTMT,ricercaLoginda.getText()); }
		}
		if (e.getSource().equals(trovaTutti)) { primaLettura(1,0);
		}
	}
	// ++++++++++++++++++++++++++++++++++++++++METODI SPECIFICI DELLA SOLA CLASSE FIGLIA++++++++++++++++
	public Text ricercaLoginda(Composite padreconfiltri) {
		if (ricercaLoginda==null) {ricercaLoginda=new Text(padreconfiltri,SWT.BORDER|SWT.SINGLE);
		ricercaLoginda.setMessage("ricercaCognomeda");
		ricercaLoginda.setTextLimit(18);
		} // fine if
		return ricercaLoginda;
	}
	public Button ricercaLogin(Composite compreconfiltri) {
		if (ricercaLogin==null) {ricercaLogin=new Button(compreconfiltri,SWT.PUSH);
		ricercaLogin.setText("TrovaLogin");} // fine if
		return ricercaLogin;
	}
	public Button trovatutti(Composite compreconfiltri) {
		if (trovaTutti==null) {trovaTutti=new Button(compreconfiltri,SWT.PUSH);
		trovaTutti.setText("TrovaTutti");} // fine if
		return trovaTutti;
	}
	public void ricercaPerLogin(Statement localSTMT, String loginda ) { // ricerca per login che inizia con il testo dato
		// raddoppio gli apici per non rompere la query
		String queryconwhere=" where PS001 >= '000' and PS002 like '" + loginda.replace("'", "''") +"%'";
		String[] resA=null;
		String risuSer=null;
		int tipoleg=1;
		int inizioscan=0;
	try {	
		UseTcp.setQReadTable('?',"004",nomeTable,tipoleg,inizioscan,queryconwhere,"");// mi riscrivo ogni volta la stringa della query
		risuSer=UseTcp.doRead("RE",shell); // copio fuori il risultato della query su stringa singola di dati con separazione controllo di |
		resA=Xutil.fromPipedToArray(risuSer);  // la lettura via tcp ip viene tokenizzata in array
		navigazione(resA); // ho letto e lo pianto a video
	} catch (RamExc exc) { if (exc.getFamErr()!='C') {chiusura(); } }
	} // fine ricercaPerLogin
		
}
