/*
 * Covers two operations of the operational hierarchy DAO. The first is a lookup by store number
 * and country: CA reads from the connection registered as CanadaDBConnection, and US reads from
 * the default one. The second, readBusinessUnitHierarchyByInputList, combines optional list and
 * scalar filters with AND and orders the result by operations group number. A null store number
 * matches rows whose store is null. An empty list fails validation naming the element property.
 */
package com.lanladex.mm.os.dao.custom.pr5.crtv;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitOperationalHierarchyTest {

	private static final String INSERT = "INSERT INTO BU_OPS_HIER (BU_ID, STR_NBR, STR_NM) VALUES ";

	@Test
	void canadaReadsFromItsOwnContractConnection() throws Exception {
		Db db = new Db();
		Connection canada = Db.open();
		db.dao.addConnection("CanadaDBConnection", canada);
		db.sql(INSERT + "('U1', '0121', 'Atlanta')", INSERT + "('U2', '0455', 'Austin')");
		// Store 0121 exists on both connections, so the store name tells which connection
		// answered.
		Db.sql(canada, INSERT + "('C1', '0121', 'Toronto')");

		db.run(new ReadBusinessUnitOperationalHierarchy(), "readBusinessUnitOperationalHierarchy",
				m("storeNumber", "0121", "country", "CA"));
		assertEquals(List.of("Toronto"), db.column("storeName"));

		db.run(new ReadBusinessUnitOperationalHierarchy(), "readBusinessUnitOperationalHierarchy",
				m("storeNumber", "0121", "country", "US"));
		// Country US reads U1 and Atlanta from the default connection instead of Toronto.
		assertEquals(List.of("U1"), db.column("businessUnitId"));
		assertEquals(List.of("Atlanta"), db.column("storeName"));
	}

	@Test
	void nullStoreNumberReadsTheRowsWithoutStore() throws Exception {
		Db db = new Db();
		db.sql(INSERT + "('U1', '0121', 'Atlanta')", INSERT + "('U2', NULL, 'Office')");
		db.run(new ReadBusinessUnitOperationalHierarchy(), "readBusinessUnitOperationalHierarchy",
				m("storeNumber", null, "country", "US"));
		// A null store number matches the row with no store, U2, not every row.
		assertEquals(List.of("U2"), db.column("businessUnitId"));
	}

	@Test
	void byInputListFiltersOnEachListAndOrdersByOperationsGroup() throws Exception {
		Db db = new Db();
		String insert = "INSERT INTO BU_OPS_HIER (BU_ID, BU_TYP_CD, STR_NBR, DIV_NBR, GEO_HQ_BU_ID, OGRP_NBR, RGN_NBR) VALUES ";
		// Operations groups order the rows B (O1), C (O2), A (O3); every expected list below
		// follows that order.
		db.sql(insert + "('A', 1, '0001', 'D1', 'G1', 'O3', 'R1')", insert + "('B', 1, '0002', 'D2', 'G2', 'O1', 'R2')",
				insert + "('C', 2, NULL, 'D1', 'G2', 'O2', 'R3')");

		// D1 matches A and C, returned as C then A by operations group.
		assertEquals(List.of("C", "A"), ids(db, m("divisionNumberList", List.of("D1"))));
		// Adding type 1 removes C and admits B through D2.
		assertEquals(List.of("B", "A"), ids(db, m("divisionNumberList", List.of("D1", "D2"), "businessUnitTypeCode", (short) 1)));
		assertEquals(List.of("B", "C"), ids(db, m("geographicHeadquartersBusinessUnitIdList", List.of("G2"))));
		assertEquals(List.of("B", "A"), ids(db, m("geographicHeadquartersBusinessUnitIdList", List.of("G1", "G2"),
				"businessUnitTypeCode", (short) 1)));
		assertEquals(List.of("B"), ids(db, m("operationsGroupNumberList", List.of("O1"))));
		assertEquals(List.of("B", "A"), ids(db, m("operationsGroupNumberList", List.of("O3", "O1"))));
		assertEquals(List.of("C"), ids(db, m("regionNumberList", List.of("R3"))));
		assertEquals(List.of("B", "A"), ids(db, m("regionNumberList", List.of("R1", "R2"))));
		// A null store number keeps only C, the row without a store.
		assertEquals(List.of("C"), ids(db, m("storeNumber", null)));
		// Every filter must hold at once; only A meets store 0001, G1 and R1 together.
		assertEquals(List.of("A"), ids(db, m("storeNumber", "0001", "businessUnitTypeCode", (short) 1,
				"divisionNumberList", List.of("D1", "D2"), "geographicHeadquartersBusinessUnitIdList", List.of("G1"),
				"operationsGroupNumberList", List.of("O3", "O1"), "regionNumberList", List.of("R1"))));
		// No filters returns all three rows in operations group order.
		assertEquals(List.of("B", "C", "A"), ids(db, m()));

		// An empty regionNumberList is rejected, and the reported name is regionNumber rather than
		// the list's name.
		ValidationException e = assertThrows(ValidationException.class, () -> ids(db, m("regionNumberList", List.of())));
		assertEquals("regionNumber", e.getPropertyName());
	}

	private static List<Object> ids(Db db, Map<String, Object> properties) throws Exception {
		return db.run(new ReadBusinessUnitOperationalHierarchy(), "readBusinessUnitHierarchyByInputList", properties)
				.column("businessUnitId");
	}
}
