/*
 * Tests the fiscal period read against a schema-qualified table. It checks the full row mapping,
 * including Y/N flags that come back as booleans. It also checks filters on year and period
 * number, and how a date input is compared by default (equality) and under each qualifier. The
 * third period has no end date, which shows how a NULL date behaves.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadFiscalPeriodByInputListTest {

	/**
	 * Rows are inserted by position, so the values must follow the table's column order.
	 */
	private static final String INSERT = "INSERT INTO AD1MM.FSCL_PRD VALUES ";

	static List<Object> periods(Db db, Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		db.run(new ReadFiscalPeriodByInputList(), "readFiscalPeriodByInputList", inputs, qualifiers);
		return db.column("fiscalPeriodKeyValue");
	}

	@Test
	void readsPeriodsByYearNumberAndQualifiedDatesWithFlagsAsBooleans() throws Exception {
		Db db = new Db();
		// The three periods run in sequence. The third has a NULL end date and both flags N.
		db.sql(INSERT + "(2025, 12, 'JAN', 4, 5, 2026, 1, 'N', 'Y', '202512', DATE '2025-12-29', DATE '2026-02-01')",
				INSERT + "(2026, 1, 'FEB', 1, 4, 2026, 2, 'Y', 'N', '202601', DATE '2026-02-02', DATE '2026-03-01')",
				INSERT + "(2026, 2, 'MAR', 1, 4, 2026, 3, 'N', 'N', '202602', DATE '2026-03-02', NULL)");

		db.run(new ReadFiscalPeriodByInputList(), "readFiscalPeriodByInputList",
				m("fiscalYear", (short) 2026, "fiscalPeriodNumber", (short) 1));
		// Y/N flag columns are turned into Boolean values, and numeric columns into Short values.
		assertEquals(List.of(m("fiscalYear", (short) 2026, "fiscalPeriodNumber", (short) 1, "fiscalMonthName", "FEB",
				"fiscalQuarterNumber", (short) 1, "periodWeekCount", (short) 4, "primaryCalendarYear", (short) 2026,
				"primaryCalendarMonthNumber", (short) 2, "organizationStructureReclassificationFlag", true,
				"productStructureReclassificationFlag", false, "fiscalPeriodKeyValue", "202601",
				"periodBeginDate", Date.valueOf("2026-02-02"), "periodEndDate", Date.valueOf("2026-03-01"))), db.rows);
		assertEquals(List.of("202512"), periods(db, m("fiscalYear", (short) 2025), null));
		// Period 2025/12 was inserted with N and Y, so its flags read false and true.
		assertEquals(List.of(false), db.column("organizationStructureReclassificationFlag"));
		assertEquals(List.of(true), db.column("productStructureReclassificationFlag"));
		// A null end date matches only the period whose end date IS NULL.
		assertEquals(List.of("202602"), periods(db, m("periodEndDate", null), null));

		Date feb2 = Date.valueOf("2026-02-02");
		assertEquals(List.of("202601"), periods(db, m("periodBeginDate", feb2), null));
		// On or after the second period's start adds the open-ended third period.
		assertEquals(List.of("202601", "202602"), periods(db, m("periodBeginDate", feb2), m("periodBeginDateGreaterThanEqualTo", true)));
		// Strictly before that date leaves only the first period.
		assertEquals(List.of("202512"), periods(db, m("periodBeginDate", feb2), m("periodBeginDateLessThan", true)));
		// Only 202601 ends after the given day. 202602's NULL end date is not greater than
		// anything, so it is left out.
		assertEquals(List.of("202601"), periods(db, m("periodEndDate", Date.valueOf("2026-02-01")), m("periodEndDateGreaterThan", true)));
	}
}
