/*
 * Campo numerico intero: solo cifre, lunghe quanto il massimo, con valore tra min e max.
 */
package nortaren;

import org.eclipse.swt.widgets.Composite;

import ztcp.RamExc;
import ztcp.Xutil;

public class CampoInt extends CampoTesto {

	private int max = 0;
	private int min = 0;

	public CampoInt(Composite parent, boolean vuotoAmmesso, int max, int min, String label) {
		super(parent, 'N', vuotoAmmesso, false, String.valueOf(max).length(), label);
		this.max = max;
		this.min = min;
	}

	public boolean check() throws RamExc {
		if (!super.check()) { return false; }
		if (getText().trim().equals("")) { return true; } // vuoto ammesso, gia' controllato
		int valore = Xutil.fromStringToInt(getText());
		return segnala(valore >= min && valore <= max);
	}
}
