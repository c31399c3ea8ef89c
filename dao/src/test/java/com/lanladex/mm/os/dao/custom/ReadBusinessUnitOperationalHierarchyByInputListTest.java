/*
 * Checks the operational-hierarchy list read against four seeded units. It covers its default
 * order and its ordering qualifiers, exact and list filters, null matching, and two
 * qualifier-driven EXISTS conditions against the territory and store tables. It also checks which
 * inputs and qualifiers are refused. read returns only business unit ids, so every assertion
 * compares which units come back and in what order.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitOperationalHierarchyByInputListTest {

	private static final String INSERT = "INSERT INTO BU_OPS_HIER (BU_ID, BU_TYP_CD, OGRP_BU_ID, DIV_NBR, STR_NBR) VALUES ";

	static List<Object> read(Db db, Map<String, Object> properties, Map<String, Object> qualifiers) throws Exception {
		// run returns the Db itself, so the ids are taken straight from its rows.
		return db.run(new ReadBusinessUnitOperationalHierarchyByInputList(), "readBusinessUnitOperationalHierarchyByInputList",
				properties, qualifiers).column("businessUnitId");
	}

	static Db seeded() throws Exception {
		Db db = new Db();
		// B3 and B2 share group G1. B2 has type 6, division 00 and no store number. B1, B3 and B4
		// have stores 0001 to 0003 in divisions 02, 01 and 03.
		db.sql(INSERT + "('B3', 5, 'G1', '01', '0002')", INSERT + "('B1', 5, 'G2', '02', '0001')",
				INSERT + "('B2', 6, 'G1', '00', NULL)", INSERT + "('B4', 5, 'G3', '03', '0003')");
		return db;
	}

	@Test
	void filtersAndOrders() throws Exception {
		Db db = seeded();
		// With no qualifiers the units come back in id order.
		assertEquals(List.of("B1", "B2", "B3", "B4"), read(db, m(), null));
		// With isOrderByRequiredFlag the asserted order follows the seeded division numbers 00,
		// 01, 02, 03.
		assertEquals(List.of("B2", "B3", "B1", "B4"), read(db, m(), m("isOrderByRequiredFlag", true)));
		assertEquals(List.of("B2", "B3", "B1"), read(db, m("divisionNumberList", List.of("00", "01", "02")),
				m("listOrder", "divisionNumber")));
		assertEquals(List.of("B4"), read(db, m("divisionNumberList", List.of("03")), null));
		assertEquals(List.of("B3"), read(db, m("businessUnitTypeCode", (short) 5, "divisionNumber", "01"), null));
		// An explicit null storeNumber matches only the unit without a store number, whereas
		// leaving the key out matches every unit.
		assertEquals(List.of("B2"), read(db, m("storeNumber", null), null));
		// storeNumberNotNullFlag drops B2, the only unit without a store number.
		assertEquals(List.of("B1", "B3", "B4"), read(db, m(), m("storeNumberNotNullFlag", true)));
	}

	@Test
	void territoryAndActiveStoreKeepOnlyWhatTheirExistsFinds() throws Exception {
		Db db = seeded();
		db.sql("INSERT INTO TRTRY (TRTRY_ID, OGRP_BU_ID) VALUES (1, 'G1')",
				"INSERT INTO STR (BU_ID, STR_OPEN_DT, STR_CLS_DT) VALUES ('B1', DATE '2020-01-01', DATE '2030-01-01')",
				"INSERT INTO STR (BU_ID, STR_OPEN_DT, STR_CLS_DT) VALUES ('B4', DATE '2020-01-01', DATE '2025-01-01')",
				"INSERT INTO STR (BU_ID, STR_OPEN_DT, STR_CLS_DT) VALUES ('B3', DATE '2026-02-01', DATE '2030-01-01')");
		// Only G1 has a territory row, so the territory predicate keeps the G1 units B2 and B3.
		assertEquals(List.of("B2", "B3"), read(db, m(), m("territoryPredicate", true)));
		// B4's store closed before the given date and B3's opened after it, so only B1 counts as
		// active.
		assertEquals(List.of("B1"), read(db, m("storeActiveDate", Date.valueOf("2026-01-01")), null));
	}

	@Test
	void rejectsBadQualifiersAndInputs() throws Exception {
		Db db = new Db();
		// An unsupported listOrder value is refused, and the exception names the value given.
		ValidationException e = assertThrows(ValidationException.class, () -> read(db, m(), m("listOrder", "storeName")));
		assertEquals("storeName", e.getPropertyName());
		e = assertThrows(ValidationException.class,
				() -> read(db, m("divisionNumber", "01", "divisionNumberList", List.of("01")), null));
		assertEquals("Cannot provide both inputs", e.getMessage());
		QueryException q = assertThrows(QueryException.class,
				() -> read(db, m("divisionNumberList", Collections.nCopies(101, "01")), null));
		assertEquals("divisionNumberList size must be between 1 and 100", q.getMessage());
	}
}
