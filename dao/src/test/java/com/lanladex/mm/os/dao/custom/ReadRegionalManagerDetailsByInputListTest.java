/*
 * Tests the regional manager read, which follows a business unit to its operations group, then to
 * the party related to that group, then to that party's system user and person name. G2 has two
 * related parties with different relation types, and the relation type input decides between them.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReadRegionalManagerDetailsByInputListTest {

	@Test
	void joinsEachBusinessUnitWithItsOwnManager() throws Exception {
		Db db = new Db();
		// P3 is also related to G2 but with type 4. The second run passes type 3, which shows the
		// type input narrows the result to P2.
		db.sql("INSERT INTO BU_OPS_HIER (BU_ID, OGRP_BU_ID) VALUES ('B1', 'G1'), ('B2', 'G2')",
				"INSERT INTO PRTY_REL (PRTY_ID, REL_PRTY_ID, REL_TYP_CD) VALUES ('P1', 'G1', 3), ('P2', 'G2', 3), ('P3', 'G2', 4)",
				"INSERT INTO SYSUSR (PRSN_ID, EMAIL_ADDR_TXT, USER_ID) VALUES ('P1', 'a@x', 'ua'), ('P2', NULL, 'ub'), ('P3', 'c@x', 'uc')",
				"INSERT INTO EPR_PRSN_V (PRSN_ID, FRST_NM, LAST_NM) VALUES ('P1', 'Ann', 'Ash'), ('P2', 'Bo', 'Birch'), ('P3', 'Cy', 'Cole')");

		// B1's group G1 has only one related party, so no relation type is needed to get a single
		// row.
		db.run(new ReadRegionalManagerDetailsByInputList(), "readRegionalManagerDetailsByInputList", m("businessUnitId", "B1"));
		assertEquals(List.of(m("personId", "P1", "electronicMailAddressText", "a@x", "userId", "ua", "firstName", "Ann",
				"lastName", "Ash")), db.rows);

		db.run(new ReadRegionalManagerDetailsByInputList(), "readRegionalManagerDetailsByInputList",
				m("businessUnitId", "B2", "relatedTypeCode", (short) 3));
		// A NULL email value is carried through as null rather than dropping the row.
		assertEquals(List.of(m("personId", "P2", "electronicMailAddressText", null, "userId", "ub", "firstName", "Bo",
				"lastName", "Birch")), db.rows);
	}
}
