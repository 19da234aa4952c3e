/*
 * Holds the application's shared session state in static fields: the logged-in user, company and
 * client codes, the server's date plus its year, month and day as separate strings, SWT colours
 * for painting form fields, the main Shell, the applet, the base URL and fixed resource paths.
 * Values are stored through static setters as they become known and read anywhere through static
 * getters; there is no instance state. Only the inactivity limit and the last-TCP time are
 * accessed under a lock. String fields start empty, while object fields start null until set.
 */
package ztcp;

import java.applet.Applet;
import java.net.URL;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Shell;

// variabili globali dell'applicativo
public final class Variabili {

	// separatore decimale del db
	public static String separatoreDecimalDB;
	// colori per gli oggetti modificabili o no dalle form.
	public static Color sfondoErrore = null;
	/**
	 * Like the other colours, stays null until its setter runs, so getters called before setup
	 * return null.
	 */
	public static Color sfondoNormale = null;
	public static Color coloreBianco = null;
	public static Color coloreNero = null;
	public static Color coloreVerdeChiave = null;
	public static Color coloreViola = null;
	public static Color coloreCrema = null;
	// url base
	public static URL urlbase = null;
	// i percorsi dei vari file
	public static final String percorsoApplicativi = "app.";
	/**
	 * Ends in a slash so a file name can be appended directly.
	 */
	public static final String pathCfg = "zzcfg/";
	public static final String pathImages = "zzimages/";
	public static final String fileNameConfig = "server.cfg";
	// mac address da parte delll'utente
	public static String macaddrd = "";

	// dati dell'utente
	private static String cliente = "";
	private static String dataServer = "";
	private static String annoSistema = "";
	private static String meseSistema = "";
	private static String giornoSistema = "";
	private static String gruppopermessimenu = "";
	private static String mailutente = "";
	
	private static char tipo = '0';
	// dati del client
	private static String utente = "";
	private static String societa = ""; 
	private static String nomeDb = "";
	private static String ragSoc=""; // dati azienda
	// data di elaborazione e separatori di default
	private static String dataElab = "";
	private static final char oreSeparator = ':';
	private static final char dateSeparator = '/';
	private static final String socGenCode = "000";
	private static char exitCode = ' ';
	public static char ERROREB = ' ';
	public static char ERROREC = ' ';
	public static char ERROREA = ' ';
	// shell principale
	public static Shell shell = null;
	/**
	 * Starts at 1 and is read and written only through synchronized methods.
	 */
	private static int minutMaxInactivity = 1;
	/**
	 * Starts at 0, so getOraUltimoTcp returns 0 before any setOraUltomTcp call.
	 */
	private static long oraDiPartenza = 0;
	private static char errore;
	private static Applet applet = null;

	/**
	 * Not synchronized; returns null until setApplet is called.
	 */
	public final static Applet getApplet() {
		return applet;
	}

	/**
	 * Static synchronized methods lock on Variabili.class, the same lock as the getter, so a
	 * reader on another thread sees the latest value.
	 */
	synchronized public static void setMinutMaxInactivity(int mim) {
		minutMaxInactivity = mim;
	}

	public final synchronized static int getMinutMaxInactivity() {
		return minutMaxInactivity;
	}

	/**
	 * Shares the class lock with getOraUltimoTcp; Java does not guarantee atomic writes of a plain
	 * long, so the lock keeps readers from seeing half of a value.
	 */
	public final synchronized static void setOraUltomTcp(long time) {
		oraDiPartenza = time;
	}

	public final synchronized static long getOraUltimoTcp() {
		return oraDiPartenza;
	}

	// societa dell'utente
	public final static String getSocieta() {
		// Returns an empty string, not null, until setSocieta runs.
		return societa;
	}

	// utente
	public final static String getUtente() {
		return utente;
	}

	// dataServer dal server
	public final static String getDataServer() {
		return dataServer;
	}

	// anno dal server
	public final static String getAnnoServer() {
		// Year, month and day are set independently of dataServer, so nothing here keeps the four
		// values consistent.
		return annoSistema;
	}

	// mese dal server
	public final static String getMeseServer() {
		return meseSistema;
	}

	// giorno dal server
	public final static String getGiornoServer() {
		return giornoSistema;
	}

	// gruppo di permessi di menu
	public final static String getGrupppoPermessiMenu() {
		return gruppopermessimenu;
	}

	// e mail utente
	public final static String getMailUtente() {
		return mailutente;
	}

	// setta l'utente che fa login
	public final static void setUtente(String utente) {
		Variabili.utente = utente;
	}

	public final static void setSocieta(String societa) {
		Variabili.societa = societa;
	}

	// cliente di partenza
	public final static String getCliente() {
		return cliente;
	}

	// restituisce la shell attiva
	public final static Shell getShell() {
		// Reads the same public field that setShell writes; it may be null.
		return shell;
	}

	// data di elaborazione
	public final static String getDataElab() {
		return dataElab;
	}

	// separatore delle date
	public final static char getDateSeparator() {
		// Fixed at '/' because the field is a final constant.
		return dateSeparator;
	}

	// nome del file di configurazione
	public final static String getFilenameConfig() {
		return fileNameConfig;
	}

	// colori per dipingere gli oggetti
	public final static Color getSfondoErrore() {
		return sfondoErrore;
	}

	public final static Color getSfondoNormale() {
		return sfondoNormale;
	}

	public final static Color getColoreBianco() {
		return coloreBianco;
	}

	public final static Color getColoreVerdeChiave() {
		return coloreVerdeChiave;
	}

	public final static Color getColoreViola() {
		return coloreViola;
	}
	
	public final static Color getColoreCrema() {
		return coloreCrema;
	}
	
	public final static Color getColoreNero() {
		return coloreNero;
	}

	/**
	 * Unlike the string fields, this one has no initializer, so it is null until
	 * setSeparatoreDecimalDB runs.
	 */
	public final static String getSeparatoreDecimalDB() {
		return separatoreDecimalDB;
	}

	// setta i colori per dipingere gli oggetti
	public final static void setSfondoErrore(Color colore) {
		Variabili.sfondoErrore = colore;
	}

	public final static void setSfondoNorm(Color colore) {
		Variabili.sfondoNormale = colore;
	}

	public final static void setColoreBianco(Color colore) {
		Variabili.coloreBianco = colore;
	}
	
	public final static void setColoreNero(Color colore) {
		Variabili.coloreNero = colore;
	}

	public final static void setColoreVerdeChiave(Color colore) {
		Variabili.coloreVerdeChiave = colore;
	}
	
	public final static void setColoreCrema(Color colore) {
		Variabili.coloreCrema = colore;
	}
	

	public final static void setColoreViola(Color colore) {
		Variabili.coloreViola = colore;
	}

	
	// setta il mac address del client
	public final static void setMacaddress(String macaddr) {
		// The field is public, so it can also be written directly, bypassing this setter.
		Variabili.macaddrd = macaddr;	
	}

	public final static void setErrore(char errore) {
		Variabili.errore = errore;
	}


	public final static void setShell(Shell shell1) {
		shell = shell1;
	}

	public final static String getNomeDb() {
		return nomeDb;
	}

	// errore
	public final static char getErrore() {
		// Returns the char default of zero until setErrore is called.
		return errore;
	}

	// mac address del client
	public final static String getMacaddr() {
		return macaddrd;
	}

	// setta il separatore decimale del db
	public final static void setSeparatoreDecimalDB(String separatore) {
		// Trims before storing, so " , " is stored as ","; a null argument throws
		// NullPointerException.
		Variabili.separatoreDecimalDB = separatore.trim();	
	}

	public final static String getPathConfig() {

		// Because the path ends in '/', appending getFilenameConfig() gives "zzcfg/server.cfg".
		return pathCfg;
	}

	public final static String getPathImages() {

		return pathImages;
	}


	public final static String getPercorsoApp() {
		return percorsoApplicativi;
	}


	public final static URL getUrlbase() {
		return urlbase;
	}

	// imposta l'applet
	public final static void setApplet(Applet applet1) {

		applet = applet1;
	}

	// setta il codice cliente
	public final static void setCliente(String cliente) {

		Variabili.cliente = cliente;
	}

	// setta la data del server
	public final static void setDataServer(String dataServer) {

		Variabili.dataServer = dataServer;
	}
	
	// setta l'anno del server
	public final static void setAnnoServer(String annoSistema) {

		Variabili.annoSistema = annoSistema;
	}
	
	// setta il mese del server
	public final static void setMeseServer(String meseSistema) {

		Variabili.meseSistema = meseSistema;
	}
	
	// setta il giorno del server
	public final static void setGiornoServer(String giornoSistema) {

		Variabili.giornoSistema = giornoSistema;
	}

	// setta il gruppo di permessi di menu
	public final static void setGruppoPermessiMenu(String permessi) {

		Variabili.gruppopermessimenu = permessi;
	}

	// setta la e mail dell'utente
	public final static void setMailUtente(String mail) {

		Variabili.mailutente = mail;
	}

	// setta l'exit code
	public final static void setExitCode(char exitCode1) {

		Variabili.exitCode = exitCode1;
	}

	// setta l'url base
	public final static void setUrlbase(URL urlbase1) {

		// The field is public, so code that assigns it directly has the same effect.
		Variabili.urlbase = urlbase1;	
	}

}
