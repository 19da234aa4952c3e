package ztcp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UseTcpTest {

	private ServerSocket server;

	@BeforeEach
	void avvia() throws Exception {
		server = ServerProva.avvia();
	}

	@AfterEach
	void ferma() throws Exception {
		server.close();
	}

	@Test
	void scritturaELetturaSulServer() throws Exception {
		// Insert, read, update and delete on TAB_TT: a read answers with the column count (3) then
		// the fields, while a duplicate insert or deleting a row already gone fails with family
		// 'A' and reading the emptied table with 'C'.
		ServerProva.scrivi('N', "TAB_TT", "", "000|IVA|aliquote|");
		assertEquals("3|000|IVA|aliquote|", ServerProva.leggi("004", "TAB_TT", 0, " where TT001 = '000'"));
		ServerProva.scrivi('M', "TAB_TT", "000|IVA|", "000|IVA|aliquote iva|");
		assertEquals("3|000|IVA|aliquote iva|", ServerProva.leggi("004", "TAB_TT", 0, " where TT001 = '000'"));
		RamExc doppio = assertThrows(RamExc.class, () -> ServerProva.scrivi('N', "TAB_TT", "", "000|IVA|altro|"));
		assertEquals('A', doppio.getFamErr());
		ServerProva.scrivi('D', "TAB_TT", "000|IVA|", "");
		assertEquals('C', assertThrows(RamExc.class, () -> ServerProva.leggi("004", "TAB_TT", 0, "")).getFamErr());
		assertEquals('A', assertThrows(RamExc.class, () -> ServerProva.scrivi('D', "TAB_TT", "000|IVA|", "")).getFamErr());
	}

	@Test
	void societaDellaSessioneCompletaLaChiave() throws Exception {
		// Key "|" means no key, so the server puts societa "000" from the session in the first
		// column and the update hits that single row; the read thus starts with 13 columns then
		// "000".
		ServerProva.scrivi('N', "TAB_SF", "|", "Rossi|Roma|1|Milano|20100|MI|123|CF|0|0|0|nota|");
		ServerProva.scrivi('M', "TAB_SF", "|", "Rossi spa|Roma|1|Milano|20100|MI|123|CF|0|0|0|nota|");
		assertTrue(ServerProva.leggi("004", "TAB_SF", 0, "").startsWith("13|000|Rossi spa|"));
	}

	@Test
	void serverSpentoDaFamigliaA() throws Exception {
		// Opening and closing a socket yields a port nobody listens on; the rewritten config
		// points there, so the connection fails with family 'A'.
		ServerSocket spento = new ServerSocket(0);
		spento.close();
		Files.writeString(Path.of(Variabili.getUrlbase().toURI()).resolve("zzcfg/server.cfg"), "porta=" + spento.getLocalPort());
		assertEquals('A', assertThrows(RamExc.class, () -> ServerProva.leggi("004", "TAB_TT", 0, "")).getFamErr());
	}

	@Test
	void paginaAvantiEIndietro() throws Exception {
		for (int i = 10; i < 30; i++) {
			ServerProva.scrivi('N', "TAB_TD", "", "000|GRUPPI|" + i + "|gruppo " + i + "|");
		}
		// Twenty rows, but a "006" page stops at 15 code|description pairs, so 30 entries ending
		// with "gruppo 24"; backwards from "20" down to "10" gives 11 rows, whose last code sits
		// at length - 2.
		String[] avanti = Xutil.fromPipedToArray(ServerProva.leggi("006", "TAB_TD", 1,
				" Where TD001 = '000' and TD002 = 'GRUPPI' and TD003 >= '' ORDER BY TD003 ASC  "));
		assertEquals(30, avanti.length);
		assertEquals("10", avanti[0]);
		assertEquals("gruppo 24", avanti[29]);
		String[] indietro = Xutil.fromPipedToArray(ServerProva.leggi("006", "TAB_TD", -1,
				" Where TD001 = '000' and TD002 = 'GRUPPI' and TD003 <= '20' ORDER BY TD003 DESC  "));
		assertEquals("20", indietro[0]);
		assertEquals("10", indietro[indietro.length - 2]);
	}

	@Test
	void campiVuotiRestano() {
		assertArrayEquals(new String[] { "a", "", "b", "" }, Xutil.fromPipedToArray("a||b||"));
	}
}
