/*
 * Tests the distinct read of organization rows for stores in fiscal periods. Five stores across
 * two periods share fixed buying office, operations group and division values but differ in market
 * and close date. The test checks de-duplication by market, exclusion of listed stores, the
 * close-date and period-date qualifiers, narrowing by market list, and the market list size limit.
 * The helper markets supplies default period and close-date inputs that each case can override.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Date;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadDistinctFiscalPeriodAndStoreOrganizationDetailsTest {

	/**
	 * These are period 1's begin and end dates, and markets uses them as defaults.
	 */
	private static final Date JAN1 = Date.valueOf("2026-01-01"), JAN31 = Date.valueOf("2026-01-31");

	/**
	 * The close date is pasted in as SQL text, either NULL or a DATE literal. The market name is M
	 * followed by the market number, and the trailing office, group and division values are the
	 * same for every store.
	 */
	static void store(Db db, int period, int store, String closed, int market) throws Exception {
		db.sql("INSERT INTO FSCL_PRD_STR_ORG VALUES (2026, " + period + ", " + store + ", " + closed + ", " + market + ", 'M"
				+ market + "', 5, 'B5', 6, 'R6', 7, 'D7')");
	}

	/**
	 * Starts from period 1 and a null close date, which by default selects only open stores. The
	 * entries in inputs overwrite those defaults key by key.
	 */
	static List<Object> markets(Db db, Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		Map<String, Object> all = m("periodBeginDate", JAN1, "periodEndDate", JAN31, "storeCloseDate", null);
		all.putAll(inputs);
		db.run(new ReadDistinctFiscalPeriodAndStoreOrganizationDetails(),
				"readDistinctFiscalPeriodAndStoreOrganizationDetails", all, qualifiers);
		return db.column("marketNumber");
	}

	@Test
	void readsDistinctOrganizationsOfThePeriodAndStoreCloseDate() throws Exception {
		Db db = new Db();
		db.sql("INSERT INTO FSCL_PRD VALUES (2026, 1, DATE '2026-01-01', DATE '2026-01-31')",
				"INSERT INTO FSCL_PRD VALUES (2026, 2, DATE '2026-02-01', DATE '2026-02-28')");
		store(db, 1, 121, "NULL", 20);
		store(db, 1, 122, "NULL", 20);
		store(db, 1, 455, "NULL", 10);
		store(db, 1, 456, "DATE '2026-01-15'", 30);
		store(db, 2, 121, "NULL", 40);

		// Period 1's open stores are 121 and 122 (market 20) and 455 (market 10). Store 456 is
		// closed, so market 30 is left out, and market 20 appears once.
		assertEquals(List.of((short) 10, (short) 20), markets(db, m(), null));
		// The second row holds the market 20 organization, and every office, group and division
		// field is mapped to its short or string type.
		assertEquals(m("marketNumber", (short) 20, "marketName", "M20", "buyingOfficeNumber", (short) 5, "buyingOfficeName",
				"B5", "operationsGroupNumber", (short) 6, "operationsGroupName", "R6", "divisionNumber", (short) 7,
				"divisionName", "D7"), db.rows.get(1));
		// Excluding store 455 removes market 10's only store, so market 20 is left.
		assertEquals(List.of((short) 20), markets(db, m("unmatchedStoreNumberList", List.of((short) 455)), null));
		// Excluding both market 20 stores leaves only market 10.
		assertEquals(List.of((short) 10), markets(db, m("unmatchedStoreNumberList", List.of((short) 121, (short) 122)), null));
		// The qualifier makes the close date an upper bound. Only store 456 closed before that
		// date, so market 30 is returned.
		assertEquals(List.of((short) 30), markets(db, m("storeCloseDate", Date.valueOf("2026-02-01")),
				m("storeCloseDateLessThan", true)));
		Map<String, Object> bothPeriods = m("periodBeginDateGreaterThanEqualTo", true, "periodEndDateGreaterThan", true);
		// Begin on or after period 1's start and end after that same day select both periods, so
		// period 2's market 40 joins markets 10 and 20.
		assertEquals(List.of((short) 10, (short) 20, (short) 40), markets(db, m("periodEndDate", JAN1), bothPeriods));
		// Market 30 is in the list but its store is closed, and the default null close date
		// filters it out.
		assertEquals(List.of((short) 20, (short) 40), markets(db, m("periodEndDate", JAN1, "marketNumberList",
				List.of((short) 20, (short) 40, (short) 30)), bothPeriods));

		// 201 entries exceed the limit of 200 for the market list.
		QueryException e = assertThrows(QueryException.class,
				() -> markets(db, m("marketNumberList", Collections.nCopies(201, (short) 10)), null));
		assertEquals("marketNumberList size must be between 1 and 200", e.getMessage());
	}
}
