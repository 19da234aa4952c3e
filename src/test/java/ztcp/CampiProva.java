package ztcp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

// trova i controlli di una form per i test
public final class CampiProva {

	public static <T extends Control> T trova(Composite padre, Class<T> classe, String testo) {
		for (Control figlio : padre.getChildren()) {
			if (classe.isInstance(figlio) && (testo == null || testo.equals(((Button) figlio).getText()))) { return classe.cast(figlio); }
			if (figlio instanceof Composite) {
				T trovato = trova((Composite) figlio, classe, testo);
				if (trovato != null) { return trovato; }
			}
		}
		return null;
	}

	// preme un bottone della form
	public static void premi(Composite padre, String testo) {
		trova(padre, Button.class, testo).notifyListeners(SWT.Selection, new Event());
	}

	// chiude tra mezzo secondo la MessageBox che si aprira': Invio sceglie Annulla, ok=true clicca OK (senza window manager la finestra e' in alto a sinistra)
	public static void invio(Display display, boolean ok) {
		display.timerExec(500, () -> {
			if (ok) {
				clic(display, 191, 139);
				return;
			}
			for (int tipo : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event tasto = new Event();
				tasto.type = tipo;
				tasto.keyCode = SWT.CR;
				tasto.character = SWT.CR;
				display.post(tasto);
			}
		});
	}

	// clic vero del mouse (Display.post) nel punto x, y dello schermo
	public static void clic(Display display, int x, int y) {
		for (int tipo : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }) {
			Event clic = new Event();
			clic.type = tipo;
			clic.x = x;
			clic.y = y;
			clic.button = 1;
			display.post(clic);
		}
	}

	// i Text nell'ordine in cui la form li crea
	public static Text[] testi(Composite padre) {
		List<Text> lista = new ArrayList<>();
		aggiungi(padre, lista);
		return lista.toArray(new Text[0]);
	}

	private static void aggiungi(Composite padre, List<Text> lista) {
		for (Control figlio : padre.getChildren()) {
			if (figlio instanceof Text) { lista.add((Text) figlio); }
			if (figlio instanceof Composite) { aggiungi((Composite) figlio, lista); }
		}
	}
}
