/*
 * Checks the read of one business unit's hierarchies with each structure's description in the
 * requested language, including the first and tenth level unit ids.
 */
package com.lanladex.mm.os.dao.custom.pr6.eReceipts;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitHierarchyTest {

	private static final String INSERT = "INSERT INTO OS_BU_HIER (OS_ID, BU_ID, OS_LVL1_BU_ID, OS_LVL10_BU_ID) VALUES ";

	@Test
	void readsTheUnitsHierarchiesInTheLanguageByStructure() throws Exception {
		Db db = new Db();
		// B1 sits in structures 2 and 1, inserted in that order. Structure 1 also has a French
		// description that the English read must skip.
		db.sql(INSERT + "(2, 'B1', 'M1', NULL)", INSERT + "(1, 'B1', 'O1', 'O10')", INSERT + "(1, 'B2', 'O2', NULL)",
				"INSERT INTO N_ORG_STRUCT (OS_ID, LANG_CD, OS_DESC) VALUES (1, 'EN', 'Operations')",
				"INSERT INTO N_ORG_STRUCT (OS_ID, LANG_CD, OS_DESC) VALUES (1, 'FR', 'Exploitation')",
				"INSERT INTO N_ORG_STRUCT (OS_ID, LANG_CD, OS_DESC) VALUES (2, 'EN', 'Merchandising')");

		db.run(new ReadBusinessUnitHierarchy(), "readBusinessUnitHierarchy", m("businessUnitId", "B1", "languageCode", "EN"));
		// Expected 1 then 2 despite the insert order, so the rows come back by structure id.
		assertEquals(List.of(1, 2), db.column("organizationStructureId"));
		assertEquals(List.of("Operations", "Merchandising"), db.column("organizationStructureDescription"));
		assertEquals(List.of("O1", "M1"), db.column("organizationStructureLevelOneBusinessUnitId"));
		// Arrays.asList is needed because List.of rejects the expected null for structure 2's
		// tenth level.
		assertEquals(Arrays.asList("O10", null), db.column("organizationStructureLevel10BusinessUnitId"));
	}
}
