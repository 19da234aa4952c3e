package ztcp;

// eccezione dell'applicativo: famiglia 'C' nessun dato trovato, 'A' errore grave
public class RamExc extends Exception {

	private static final long serialVersionUID = 1L;
	private char famErr = ' ';
	private String messaggio = "";

	public RamExc(char famErr, String messaggio) {
		super(messaggio);
		this.famErr = famErr;
		this.messaggio = messaggio;
	}

	public char getFamErr() {
		return famErr;
	}

	public String getMessaggio() {
		return messaggio;
	}
}
