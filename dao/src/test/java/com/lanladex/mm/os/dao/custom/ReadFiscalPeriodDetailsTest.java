/*
 * Tests the fiscal period details read, which returns each matching period together with the year
 * and number of the period just before it. The test checks that pairing, including across a year
 * boundary and for an open-ended period, and checks each date qualifier alone and two combined.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadFiscalPeriodDetailsTest {

	/**
	 * Returns only the period numbers of the last run. Callers read other columns from the Db
	 * afterwards.
	 */
	static List<Object> periods(Db db, Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		db.run(new ReadFiscalPeriodDetails(), "readFiscalPeriodDetails", inputs, qualifiers);
		return db.column("fiscalPeriodNumber");
	}

	@Test
	void readsThePeriodWithThePreviousOneAndComparesDatesAsQualified() throws Exception {
		Db db = new Db();
		db.sql("INSERT INTO FSCL_PRD VALUES (2025, 12, DATE '2025-12-01', DATE '2025-12-31')",
				"INSERT INTO FSCL_PRD VALUES (2026, 1, DATE '2026-01-01', DATE '2026-01-31')",
				"INSERT INTO FSCL_PRD VALUES (2026, 2, DATE '2026-02-01', NULL)");

		db.run(new ReadFiscalPeriodDetails(), "readFiscalPeriodDetails", m("periodBeginDate", Date.valueOf("2026-01-01")));
		// The previous period of 2026/1 crosses the year boundary to 2025/12.
		assertEquals(List.of(m("periodBeginDate", Date.valueOf("2026-01-01"), "periodEndDate", Date.valueOf("2026-01-31"),
				"fiscalYear", (short) 2026, "fiscalPeriodNumber", (short) 1, "previousFiscalYear", (short) 2025,
				"previousFiscalPeriodNumber", (short) 12)), db.rows);
		// The open-ended period 2 matches the null end date, and its previous period is 2026/1.
		assertEquals(List.of((short) 2), periods(db, m("periodEndDate", null), null));
		assertEquals(List.of((short) 2026), db.column("previousFiscalYear"));
		assertEquals(List.of((short) 1), db.column("previousFiscalPeriodNumber"));

		// Period 1 begins before the given date, so only period 2 begins after it.
		assertEquals(List.of((short) 2), periods(db, m("periodBeginDate", Date.valueOf("2026-01-15")),
				m("periodBeginDateGreaterThan", true)));
		// Only period 12 ends strictly before period 1's last day.
		assertEquals(List.of((short) 12), periods(db, m("periodEndDate", Date.valueOf("2026-01-31")),
				m("periodEndDateLessThan", true)));
		// The two qualifiers combine with AND. Periods 12 and 1 do not begin on period 2's start
		// and end on or before period 1's end, and they come back in period order.
		assertEquals(List.of((short) 12, (short) 1), periods(db, m("periodBeginDate", Date.valueOf("2026-02-01"),
				"periodEndDate", Date.valueOf("2026-01-31")), m("periodBeginDateNotEqualTo", true, "periodEndDateLessThanEqualTo", true)));
	}
}
