/*
 * Exercises the business-unit operational hierarchy read against seeded BU_OPS_HIER rows. The test
 * first checks the default row order and the column types, then the qualifier that drops the
 * order, then the list and single-value filters, and last the rejections for bad list input. Each
 * run goes through read, which sends the query to Db.run. Db.run replaces the rows held on the Db,
 * so every assertion reads only the result of the run just before it.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitOperationalHierarchyDetailsTest {

	/**
	 * Each seed statement appends one parenthesized row to this prefix. Columns left out stay at
	 * their defaults, so creation time, type code and structure id are filled in only for B1 by
	 * the UPDATE that follows.
	 */
	private static final String INSERT = "INSERT INTO BU_OPS_HIER (BU_ID, DIV_NBR, OGRP_NBR, STR_NBR) VALUES ";

	/**
	 * Returns the same Db it was given, so a caller can read rows or column straight after the
	 * run. Qualifiers may be null when no qualifier applies.
	 */
	static Db read(Db db, Map<String, Object> properties, Map<String, Object> qualifiers) throws Exception {
		return db.run(new ReadBusinessUnitOperationalHierarchyDetails(), "readBusinessUnitOperationalHierarchyDetails",
				properties, qualifiers);
	}

	@Test
	void filtersByListsAndOrdersByDivisionUnlessTold() throws Exception {
		Db db = new Db();
		db.sql(INSERT + "('B1', '02', '20', '0001')", INSERT + "('B2', '01', '10', '0003')",
				INSERT + "('B3', '01', '10', '0002')", INSERT + "('B4', '01', '11', NULL)",
				"UPDATE BU_OPS_HIER SET CRT_TS = TIMESTAMP '2026-01-02 03:04:05', BU_TYP_CD = 7, OS_ID = 9 WHERE BU_ID = 'B1'");

		read(db, m(), null);
		// The expected order is division, then operations group, then store. Division 01 comes
		// first, and in it group 10 (stores 0002 and 0003) comes before group 11. B4 has no store
		// and sorts after them, and division 02 puts B1 last.
		assertEquals(List.of("B3", "B2", "B4", "B1"), db.column("businessUnitId"));
		Map<String, Object> b1 = db.rows.get(3);
		// The type code must come back as a Short and the structure id as an Integer. A change in
		// how the query maps these columns breaks this equality even if the values stay the same.
		assertEquals(List.of(Timestamp.valueOf("2026-01-02 03:04:05"), (short) 7, 9, "0001"), List.of(b1.get("createTimestamp"),
				b1.get("businessUnitTypeCode"), b1.get("organizationStructureId"), b1.get("storeNumber")));
		// With the flag set, the query adds no ordering, and the expected rows follow insertion
		// order B1 to B4.
		read(db, m(), m("isOrderByNotRequiredFlag", true));
		assertEquals(List.of("B1", "B2", "B3", "B4"), db.column("businessUnitId"));

		read(db, m("divisionNumberList", List.of("01"), "operationsGroupNumberList", List.of("10")), null);
		assertEquals(List.of("B3", "B2"), db.column("businessUnitId"));
		read(db, m("storeNumberList", List.of("0001", "0003")), null);
		assertEquals(List.of("B2", "B1"), db.column("businessUnitId"));
		// B9 is not in the table, so an unknown id in the list matches nothing and is not an
		// error.
		read(db, m("businessUnitIdList", List.of("B1", "B4", "B9")), null);
		assertEquals(List.of("B4", "B1"), db.column("businessUnitId"));
		read(db, m("businessUnitId", "B2"), null);
		assertEquals(List.of("B2"), db.column("businessUnitId"));
		// A present key whose value is null selects rows where the column IS NULL, not all rows.
		// Only B4 was inserted without a store number.
		read(db, m("storeNumber", null), null);
		assertEquals(List.of("B4"), db.column("businessUnitId"));
	}

	@Test
	void rejectsOverlongListsAndAValueWithItsList() throws Exception {
		Db db = new Db();
		// 501 ids exceed the limit of 500 and raise a QueryException with the bounds in its
		// message.
		QueryException e = assertThrows(QueryException.class,
				() -> read(db, m("businessUnitIdList", Collections.nCopies(501, "B1")), null));
		assertEquals("businessUnitIdList size must be between 1 and 500", e.getMessage());
		// Passing both the single store number and its list is refused, even when they agree.
		e = assertThrows(QueryException.class,
				() -> read(db, m("storeNumber", "0001", "storeNumberList", List.of("0001")), null));
		assertEquals("Cannot provide both storeNumber and storeNumberList", e.getMessage());
	}
}
