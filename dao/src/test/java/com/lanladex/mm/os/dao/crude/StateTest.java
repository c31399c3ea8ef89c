/*
 * Checks that the State read returns one state mapped to business names when given a code, and
 * every state when given none.
 */
package com.lanladex.mm.os.dao.crude;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class StateTest {

	@Test
	void readsOneStateByCodeOrEveryState() throws Exception {
		Db db = new Db();
		db.sql("INSERT INTO ST (ST_CD, ST_NM, ST_NBR, LAST_UPD_TS) VALUES ('GA', 'Georgia', 13, TIMESTAMP '2026-01-02 03:04:05')",
				"INSERT INTO ST (ST_CD, ST_NM, ST_NBR, LAST_UPD_TS) VALUES ('TX', 'Texas', 48, TIMESTAMP '2026-02-03 04:05:06')");

		db.run(new State(), "readState", m("stateCode", "TX"));
		// stateNumber is read back as a short, and the timestamp keeps its seconds.
		assertEquals(List.of(m("stateCode", "TX", "stateName", "Texas", "stateNumber", (short) 48,
				"lastUpdateTimestamp", Timestamp.valueOf("2026-02-03 04:05:06"))), db.rows);

		// An empty map leaves stateCode out, which reads every row; the assertion expects them
		// ordered by code.
		db.run(new State(), "readState", m());
		assertEquals(List.of("GA", "TX"), db.column("stateCode"));
	}
}
