/*
 * Checks that the read pairs each business unit with the system user assigned to it. Three units
 * each have one user, and only group G2 has a territory row. The test confirms the default order
 * by division, a filter on type code, a filter on user id, and the territory qualifier, which
 * keeps only users whose unit's operations group has a territory row.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitOperationalHierarchySystemUserByInputListTest {

	/**
	 * The group id set here is what the territory qualifier later matches against TRTRY.
	 */
	private static final String BU = "INSERT INTO BU_OPS_HIER (BU_ID, BU_TYP_CD, OGRP_BU_ID, DIV_NBR) VALUES ";
	private static final String USER = "INSERT INTO SYSUSR (USER_ID, ASSG_BU_ID, PRSN_ID) VALUES ";

	static Db read(Db db, Map<String, Object> properties, Map<String, Object> qualifiers) throws Exception {
		return db.run(new ReadBusinessUnitOperationalHierarchySystemUserByInputList(),
				"readBusinessUnitOperationalHierarchySystemUserByInputList", properties, qualifiers);
	}

	@Test
	void joinsEachBusinessUnitWithItsOwnUser() throws Exception {
		Db db = new Db();
		db.sql(BU + "('B1', 5, 'G1', '02')", BU + "('B2', 6, 'G2', '01')", BU + "('B3', 5, 'G2', '03')",
				USER + "('u1', 'B1', 'P1')", USER + "('u2', 'B2', 'P2')", USER + "('u3', 'B3', 'P3')",
				"INSERT INTO TRTRY (TRTRY_ID, OGRP_BU_ID) VALUES (1, 'G2')");

		read(db, m(), null);
		// The rows come back in division order 01, 02, 03, which puts u2 (B2 in division 01)
		// first.
		assertEquals(List.of("u2", "u1", "u3"), db.column("userId"));
		assertEquals(List.of("B2", "B1", "B3"), db.column("assigmentBusinessUnitId"));
		assertEquals(List.of("P2", "P1", "P3"), db.column("personId"));
		assertEquals(List.of("01", "02", "03"), db.column("divisionNumber"));

		// Type code 5 belongs to B1 and B3 only, so only their users remain.
		assertEquals(List.of("u1", "u3"), read(db, m("businessUnitTypeCode", (short) 5), null).column("userId"));
		assertEquals(List.of("u3"), read(db, m("userId", "u3"), null).column("userId"));
		// Only G2 has a TRTRY row, so the qualifier keeps the users of B2 and B3, whose group is
		// G2.
		assertEquals(List.of("u2", "u3"), read(db, m(), m("territoryPredicate", true)).column("userId"));
	}
}
