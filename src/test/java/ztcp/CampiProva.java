package ztcp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

// trova i controlli di una form per i test
public final class CampiProva {

	public static <T extends Control> T trova(Composite padre, Class<T> classe, String testo) {
		for (Control figlio : padre.getChildren()) {
			if (classe.isInstance(figlio) && (testo == null || testo.equals(((org.eclipse.swt.widgets.Button) figlio).getText()))) { return classe.cast(figlio); }
			if (figlio instanceof Composite) {
				T trovato = trova((Composite) figlio, classe, testo);
				if (trovato != null) { return trovato; }
			}
		}
		return null;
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
