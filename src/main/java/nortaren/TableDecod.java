/*
 * Shows a window that lists code and decoding pairs read through UseTcp, pages forward and back
 * through them, jumps to a typed code, and writes the code of a double-clicked row into the
 * caller's Text. The constructor stores its arguments and calls init, which builds the shell, does
 * a first forward read and then runs its own event loop, so the constructor returns only after the
 * window is disposed. lettura builds a WHERE clause on either the TT or the TD columns, fills the
 * table, and keeps the first and last codes in rekordAvanti and rekordIndietro as bounds for the
 * next page. Every way of closing goes through chiusura, and shellClosed re-enables shellPadre.
 */
package nortaren;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import ztcp.RamExc;
import ztcp.UseTcp;
import ztcp.Variabili;
import ztcp.Xutil;

/** Table esemplificativa
 */
public class TableDecod implements SelectionListener,ShellListener, MouseListener{
  private Display display  = null;
  private Shell   shell    = null; 
  private Shell   shellPadre = null;
	private Color  sfondoErrore = null;
	private Color  sfondoNormale = null;
  private Color  sfondo = null;
  private MessageBox messaggio = null ;
  private Text    testo    = null; 
  private Composite paneCent1 = null;
  private RowLayout layRow = null; 
  private FillLayout layFill = null;
  private GridData  layGridData = null;
  private GridLayout layGrid1col = null;
  private GridLayout layGrid1rig = null;
  private Button avanti = null;
  private Button indietro=null;
  private Button cercacodice=null;
  private Button chiudi = null;
  private Text    chiaveSelezione = null; 
  private Table   table    = null;
  /**
   * Lower bound (inclusive) for the next forward read; set from a non-empty key passed to lettura,
   * or from the last code shown.
   */
  private String rekordAvanti ="";
  /**
   * Upper bound (inclusive) for the next backward read; stays empty until the first successful
   * read sets it.
   */
  private String rekordIndietro ="";
  private String chiave ="";
  private String nometab="";
  private String socidecod="";
  /**
   * Chooses the TAB_TT query on TT001/TT002 when true, or the TAB_TD query on TD001/TD002/TD003
   * when false.
   */
  private boolean  setTabellaTT = false;
  
  /** Constructor - costruttore della classe
   *  @param display- 
   *  @param testo - Text di ritorno
   *  @param sfondoErrore
   *  @param sfondoNormale
   *  @param shellPadre       _shell chiamante
   *  @param nometab
   *  @param socidecod
   *  @param chiave    
   *  @param setTabellaTT  "true"  se letura della tabella TT_xxxx "false" se letura della tabella TD_xxxx
   */
  public TableDecod(Display display,Text testo,Color sfondoErrore,Color sfondoNormale,Shell shellPadre,String nometab,String socidecod,String chiave,boolean setTabellaTT){ 
   	this.sfondoErrore= sfondoErrore;
   	this.sfondoNormale= sfondoNormale;
   	this.chiave=chiave;
   	this.nometab= nometab;
   	this.socidecod= socidecod;
    this.testo    = testo;  
    this.setTabellaTT = setTabellaTT;
    this.shellPadre = shellPadre;

    // init blocks in the event loop, so nothing placed after this call runs while the window is
    // open.
    init(display); 
  }
  
  /** 
   * Initialize shell
   * Inizializzazione della shell
   * @param display
   * 
   */
  public void init(Display display){
    shell = new Shell(display,SWT.TITLE | SWT.RESIZE );
    shell.setText("Decodifica contenuto tabella : "+socidecod + " "+nometab);
    shell.addShellListener(this);
    shell.setBackground(sfondo);
    
    GridLayout layout  = new GridLayout();
    layout.numColumns  = 2;
    shell.setLayout(layout);
    messaggio = new MessageBox(shell);
    
     GridData  layGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
     layGridData.verticalAlignment = GridData.FILL;
     layGridData.verticalSpan = 2;
     layGridData.grabExcessVerticalSpace= true;
     layGridData.grabExcessHorizontalSpace = true;
    
     GridData  layGridData0 = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
              layGridData0.horizontalSpan = 1;
              layGridData0.verticalAlignment = GridData.FILL;
              layGridData0.grabExcessVerticalSpace= true;
              layGridData0.horizontalAlignment = GridData.FILL;
              layGridData0.grabExcessHorizontalSpace = true;
    
     GridData  layGridData2 = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
              layGridData2.horizontalSpan = 2;
              layGridData2.verticalAlignment = GridData.FILL;
              layGridData2.grabExcessVerticalSpace= true;
              layGridData2.horizontalAlignment = GridData.FILL;
              layGridData2.grabExcessHorizontalSpace = true;
    
             GridData  layGridData3 = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
              layGridData3.horizontalSpan = 4;
              layGridData3.verticalAlignment = GridData.FILL;
              layGridData3.grabExcessVerticalSpace= true;
              layGridData3.horizontalAlignment = GridData.FILL;
              layGridData3.grabExcessHorizontalSpace = true;          
     
              GridData  layGridData4 = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
              layGridData4.horizontalSpan = 2;
              layGridData4.verticalAlignment = GridData.FILL;
              layGridData4.verticalSpan = 4;
              layGridData4.grabExcessVerticalSpace= true;
              layGridData4.horizontalAlignment = GridData.FILL;
              layGridData4.grabExcessHorizontalSpace = true;  
    
    table = new Table(shell, SWT.MULTI | SWT.BORDER
        | SWT.FULL_SELECTION);
    // The table spans both grid columns and four rows, which puts it above the button bar.
    table.setLayoutData(layGridData4);
    table.setHeaderVisible(true);
    table.addMouseListener(this);
    // Columnn ------------------------------------------
    TableColumn column1 = new TableColumn(table, SWT.LEFT);
    TableColumn column2 = new TableColumn(table, SWT.LEFT);
    column1.setText("Codice");
    column2.setText("Decodifica codice");
    column1.setWidth(140);
    column2.setWidth(300);
    
             
    // paneCent1 must exist before the buttons are built, because it is their parent; the
    // FillLayout places them left to right in this call order.
    paneCent1(shell);
    indietro(paneCent1);
    avanti(paneCent1); 
    chiaveSelezione(paneCent1);
    cercacodice(paneCent1);
    chiudi(paneCent1);
    paneCent1.setLayoutData(layGridData2);

    avanti.addSelectionListener(this);
    cercacodice.addSelectionListener(this);
    indietro.addSelectionListener(this);
    chiudi.addSelectionListener(this);
   
  // The first page starts at the chiave given to the constructor; an empty chiave leaves
  // rekordAvanti empty, so the query starts at the lowest code.
  lettura("AVANTI",nometab,chiave);  
  // A family 'A' error in this first read has already closed and disposed the shell.
  if (shell.isDisposed()) return;
  shell.open();
  shell.setSize(300,500);
  // pack resizes the shell to its preferred size, so the final size comes from pack rather than
  // from setSize.
  shell.pack();
   
    // Listener callbacks, including every later lettura, run inside this loop until chiusura
    // closes and disposes the shell.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    shell.dispose();
  }
  /*
   * Fine init
   */
  
 
  /**
   * MouseLister
   */
 
public void mouseUp(MouseEvent event) {
}
public void mouseDown(MouseEvent event) {
}
public void mouseDoubleClick(MouseEvent event) {
  try {	
  	// TableItem.getText() returns the first column, so the code is returned, not its decoding.
  	// With no row selected the index is -1, getItem throws, the exception is ignored and the
  	// window still closes with testo unchanged.
  	testo.setText(table.getItem(table.getSelectionIndex()).getText());
  } 
  catch (Exception e) {
  }
  chiusura();
}
  
   
  /**
   * ShellLister
   */
  public void shellActivated(ShellEvent event) {
  }

  public void shellClosed(ShellEvent event) {
    // Runs for every close made through chiusura, so the parent shell is enabled again however
    // this window ends.
    shellPadre.setEnabled(true);
  }

  public void shellDeactivated(ShellEvent event) {
  }

  public void shellDeiconified(ShellEvent event) {
  }

  public void shellIconified(ShellEvent event) {
   // Minimising the window closes it instead of keeping a hidden modal loop.
   chiusura();
  }
  
  
  /**
   * SelectionListener
   */
 public void widgetSelected(SelectionEvent event) {
  if (event.getSource().equals(avanti)) {
    // The empty key keeps rekordAvanti from the previous page, so paging continues from the last
    // code shown.
    lettura("AVANTI",nometab,"");
  }
  if(event.getSource().equals(indietro)) {
    lettura("INDIETRO",nometab,"");
  }
  if (event.getSource().equals(cercacodice)) {
    // A blank search field does nothing; otherwise the trimmed text becomes the new lower bound.
    if (chiaveSelezione.getText().trim().equals(""))
    return;
    lettura("AVANTI",nometab,chiaveSelezione.getText().trim());
  }
  if(event.getSource().equals(chiudi)) {
    chiusura();
  }
}
 
 public void widgetDefaultSelected(SelectionEvent event) {

 } 
 

 public void mettiavideo(String[] contenuto) {
	 // The null parent is ignored when the field already exists, which is the case after init;
	 // contenuto needs at least four elements.
	 chiaveSelezione(null).setText(contenuto[3]);

 }
 /**
  * 
  * @return stringa con campi videata concatenati
  */
 public String prenditesto() {
	 String valtemp="";
	 // Returns the trimmed key followed by a single '|' separator, for example "AB12|".
	 valtemp=chiaveSelezione(null).getText().trim()+'|';
	 return valtemp;
 }
 
 
 /**
  * 
  * @return true se controlli formali ok
  */
 public boolean controlloformale() {
	boolean  tuttook=true;
	/**
	 *  campi in INPUT
	 */
     chiaveSelezione.setBackground(Variabili.coloreBianco);
	 // Seventeen characters matches the text limit set in chiaveSelezione.
	 if (chiaveSelezione.getText().length()> 17)  {
	   chiaveSelezione.setBackground(Variabili.sfondoErrore);	
	   tuttook=false;
	 }
	return tuttook;
 }
  
  /**
   * Raddoppia gli apici per poter inserire il valore nella condizione della query
   * @param valore
   * @return valore con gli apici raddoppiati
   */
  private static String apici(String valore) {
    if (valore == null)
      return null;
    // Doubling quotes keeps a value such as O'Neil inside its SQL literal as 'O''Neil'.
    return valore.replace("'", "''");
  }

  /** 
   * 
   * Letura del dato
   * @param tipiLetura  "AVANTI" oppure "INDIETRO"
   * @param nometab
   * @param chiave
   */
  public void lettura(String tipiLetura,String nometab ,String chiave){
    String  where= "";
    TableItem tableItem = null;
    
    // A non-empty key replaces the forward bound, which is how the initial chiave and Cerca Codice
    // position the list.
    if (!chiave.trim().equals(""))
        rekordAvanti = chiave.trim();

    int verso=0;
    if ( tipiLetura.equals("AVANTI")) {
      if (setTabellaTT)
        where =  " Where TT001 = '" + apici(socidecod)+ "'  and TT002 >= '" + apici(rekordAvanti) + "' ORDER BY TT002 ASC  ";
      else 
        where =  " Where TD001 = '" + apici(socidecod)+ "' and TD002 = '"+apici(nometab)+ "' and TD003 >= '" + apici(rekordAvanti) + "' ORDER BY TD003 ASC  "; 
      // The sign passed to setQReadTable follows the direction: 1 for the ascending read, -1 for
      // the descending one.
      verso=1;
      
    }
    else { //  INDIETRO
        if (setTabellaTT)
            where =  " Where TT001 = '" + apici(socidecod)+ "'  and TT002 <= '" + apici(rekordIndietro) + "' ORDER BY TT002 DESC  ";
         else 
            where =  " Where TD001 = '" + apici(socidecod)+ "' and TD002 = '"+apici(nometab)+ "' and TD003 <= '" + apici(rekordIndietro) + "' ORDER BY TD003 DESC  "; 
      verso=-1;
    }

    
    String  decratt[] = null;
    try {
      
      if (setTabellaTT) 
        UseTcp.setQReadTable('?',"006","TAB_TT",1,verso,where,"");
      else
        UseTcp.setQReadTable('?',"006","TAB_TD",1,verso,where,"");
       
      
      // The reply is turned from a pipe-delimited string into an array before the table is
      // rebuilt.
      decratt = Xutil.fromPipedToArray(UseTcp.doRead("RE",Variabili.getShell()));
       
      // The previous page is cleared even when the new reply is short, so the table shows only
      // this read.
      table.removeAll();
      String [] colonne = new String[2];
      int maxrecord = decratt.length;
      
      // il risultato alterna codice e decodifica
      if (tipiLetura.equals("AVANTI")) 
        for(int r=0; r<maxrecord-1 ;) {
          tableItem = new TableItem(table ,SWT.NONE);
          colonne[0]= decratt[r++];
          colonne[1]= decratt[r++];
          tableItem.setText(colonne);
          
        }
      else for(int r=maxrecord-1; r>0 ;) {
            tableItem = new TableItem(table ,SWT.NONE);
            colonne[1]= decratt[r--];
            colonne[0]= decratt[r--];
            tableItem.setText(colonne);
       }        
      // maxrecord-2 is the code of the last pair in the reply. In the forward example it gives
      // rekordAvanti "C" and rekordIndietro "A". Because both bounds are inclusive, the next page
      // repeats that code as its first row.
      int r = maxrecord-2;
      if ( tipiLetura.equals("AVANTI")){
        rekordAvanti    = decratt[r];  
        rekordIndietro  = decratt[0];
      }  
      else{
        // In a descending reply index 0 holds the highest code, so in the backward example
        // rekordAvanti becomes "C" and rekordIndietro becomes "A".
        rekordAvanti    = decratt[0];      
        rekordIndietro  = decratt[r];
        
      }
        
      /*
       * Fine letura */
      
      shell.pack();
    }
    catch(RamExc exc) {
      // Family 'A' errors show the message and close the window; other RamExc errors show it and
      // leave the window open on its current page.
      if (exc.getFamErr()=='A') {
          messaggio.setMessage("Errore grave");
          messaggio.setText(exc.getMessaggio());
          messaggio.open();
          chiusura();
      }
      else {
          messaggio.setMessage("Errore");
          messaggio.setText(exc.getMessaggio());
          messaggio.open();        	  
      }
    } 
  }
  
  
  /** Chiusura videata
   * 
   *
   */
  public void chiusura() {
   // Closing fires shellClosed, which re-enables the parent, and then disposes the shell, which
   // ends the loop in init.
   shell.close();
  }
  public Text chiaveSelezione(Composite parent){
		// Built once and reused, so later calls with any parent, including null, return the same
		// field.
		if (chiaveSelezione == null ) {
        	chiaveSelezione= new Text(parent,SWT.BORDER  | SWT.SINGLE);
		    chiaveSelezione.setOrientation(SWT.LEFT_TO_RIGHT);
		    chiaveSelezione.setMessage("codicelicenza");
		    chiaveSelezione.setTextLimit(17 );
		    chiaveSelezione.setBackground(Variabili.getColoreBianco());
   
      }
     return chiaveSelezione;
  }

  
  public FillLayout LayFill() {
    // Built once and shared; paneCent1 uses it to lay the buttons out horizontally with 10-pixel
    // margins and spacing.
    if (layFill == null) {
     layFill = new FillLayout();
     layFill.type = SWT.HORIZONTAL;
     layFill.marginHeight = 10;
     layFill.marginWidth  = 10;
     layFill.spacing = 10;
    }
    return layFill;
  }
  
  
  public RowLayout LayRiga() {
	  // Built once and reused on every call, so changes to the returned object affect every
	  // holder.
	  if (layRow == null) {
	   layRow = new RowLayout();
	   layRow.type = SWT.HORIZONTAL;
	   layRow.marginHeight = 10;
	   layRow.marginWidth  = 10;
	   layRow.spacing = 15;
	   layRow.justify = true;
	   layRow.fill = true;
	  }
	  return layRow;
   }
  
  public GridLayout LayGrid1col() {
    // Built once with a single column of unequal widths and 10-pixel margins.
    if (layGrid1col == null) {
     layGrid1col = new GridLayout(1,false);
     layGrid1col.marginHeight = 10;
     layGrid1col.marginWidth  = 10;
    }
    return layGrid1col;
  }
  
 
  
  public GridData LayGridData() {
    // Built once, centred both ways, and returned as the same instance on every call.
    if (layGridData == null) {
     layGridData = new GridData(GridData.CENTER, GridData.CENTER);
    }
    return layGridData;
  }  
  public GridLayout LayGrid1rig2Element() {
    // Built once as two columns of unequal widths with 10-pixel margins.
    if (layGrid1rig == null) {
     layGrid1rig = new GridLayout(2,false);
     layGrid1rig.marginHeight = 10;
     layGrid1rig.marginWidth  = 10;
    }
    return layGrid1rig;
  }
  
  
  
  
  public Composite paneCent1(Composite parent) {
  // Built once; the parent given on later calls is ignored and the existing composite is returned.
  if (paneCent1 == null) {
   paneCent1= new Composite(parent, SWT.BORDER);
   paneCent1.setLayout(LayFill());
   paneCent1.setBackground(Variabili.getColoreViola());
    }
    return paneCent1 ;
  }
 
  
  public Button avanti(Composite parent) {
	  // Each button getter creates its button on the first call only, so init's single call
	  // decides its parent and position.
	  if (avanti == null) {
        avanti = new Button(parent, SWT.PUSH);
        avanti.setText("Avanti");
    }
    return avanti;
  }
  
  public Button chiudi(Composite parent) {
	  // Chiudi is dispatched in widgetSelected to chiusura.
	  if (chiudi == null) {
	   chiudi = new Button(parent, SWT.PUSH);
	   chiudi.setText("Chiudi");
    }
   return chiudi;
  }
  
  public Button cercacodice(Composite parent) {
	  // Cerca Codice reads chiaveSelezione when it is pressed, in widgetSelected.
	  if (cercacodice == null) {
       cercacodice = new Button(parent, SWT.PUSH);
       cercacodice.setText("Cerca Codice");
    }
    return cercacodice;
  }
  
  public Button indietro(Composite parent) {
	  // Indietro reads backward from rekordIndietro, using the bound set by the previous page.
	  if (indietro == null) {
	    indietro = new Button(parent, SWT.PUSH);
	    indietro.setText("Indietro");
    }
   return indietro;
  }
}
