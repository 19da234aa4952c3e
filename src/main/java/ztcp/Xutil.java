package ztcp;

import org.eclipse.swt.widgets.Text;

// utilita' comuni dell'applicativo
public final class Xutil {

	// da stringa con separatore | ad array, i campi vuoti restano elementi vuoti
	public final static String[] fromPipedToArray(String piped) {
		if (piped == null || piped.equals("")) { return new String[0]; }
		if (piped.endsWith("|")) { piped = piped.substring(0, piped.length() - 1); } // l'ultimo | chiude l'ultimo campo
		return piped.split("\\|", -1);
	}

	public final static int fromStringToInt(String valore) {
		return Integer.parseInt(valore.trim());
	}

	// true se il testo e' accettabile: tipo 'N' solo cifre, vuoto solo se ammesso
	public final static boolean checkString(Text testo, char tipo, boolean vuotoAmmesso) {
		String valore = testo.getText().trim();
		if (valore.equals("")) { return vuotoAmmesso; }
		if (tipo == 'N') { return valore.matches("[0-9]+"); }
		return true;
	}
}
