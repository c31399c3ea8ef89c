/*
 * Checks the market group retail index read against four seeded rows. An empty property map must
 * return every row. A full five-part key must return exactly one row with each column under its
 * property name and Java type. A partial key must filter only on the values given and leave the
 * other key columns unconstrained.
 */
package com.lanladex.mm.os.dao.custom.oracle.mgp;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadMarketGroupRetailIndexByInputListTest {

	/**
	 * Column list shared by every insert below; the last four columns carry the payload compared
	 * after the key reads.
	 */
	private static final String INSERT = "INSERT INTO MKT_GRP_RETL_IDX (MER_DEPT_NBR, MER_CLASS_NBR, MER_SUB_CLASS_NBR,"
			+ " TRT_ID, TRT_GRP_ID, LAST_UPD_SYSUSR_ID, LAST_UPD_TS, BASE_RETL_TRT_ID, RETL_IDX_TYP_IND, RETL_IDX_PCT)"
			+ " VALUES ";

	@Test
	void readsEveryRowOrTheRowsOfTheKeysGiven() throws Exception {
		Db db = new Db();
		db.sql(INSERT + "(21, 4, 7, 1, 10, 'U1', TIMESTAMP '2026-01-02 03:04:05', NULL, 'P', 2.5)",
				INSERT + "(21, 4, 8, 1, 11, 'U2', TIMESTAMP '2026-01-02 03:04:05', 9, 'A', 1)",
				INSERT + "(21, 5, 7, 2, 10, 'U3', TIMESTAMP '2026-01-02 03:04:05', NULL, 'P', 3)",
				INSERT + "(22, 4, 7, 1, 10, 'U4', TIMESTAMP '2026-01-02 03:04:05', NULL, 'P', 4)");
		ReadMarketGroupRetailIndexByInputList q = new ReadMarketGroupRetailIndexByInputList();

		// No properties at all returns every row, shown by the user ids U1 to U4.
		db.run(q, "readMarketGroupRetailIndexByInputList", m());
		assertEquals(List.of("U1", "U2", "U3", "U4"), db.column("lastUpdateSystemUserId"));

		db.run(q, "readMarketGroupRetailIndexByInputList", m("merchandiseDepartmentNumber", (short) 21,
				"merchandiseClassNumber", (short) 4, "merchandiseSubClassNumber", (short) 8, "traitId", 1,
				"traitGroupId", 11));
		// RETL_IDX_PCT inserted as 1 is expected back as BigDecimal 1.0000, so the column's scale
		// is part of the match, since BigDecimal equals compares scale as well as value.
		assertEquals(List.of(m("merchandiseDepartmentNumber", (short) 21, "merchandiseClassNumber", (short) 4,
				"merchandiseSubClassNumber", (short) 8, "traitId", 1, "traitGroupId", 11, "lastUpdateSystemUserId", "U2",
				"lastUpdateTimestamp", Timestamp.valueOf("2026-01-02 03:04:05"), "baseRetailTraitId", 9,
				"retailIndexTypeIndicator", "A", "retailIndexPercent", new BigDecimal("1.0000"))), db.rows);

		// Department 21 with trait group 10 matches U1 and U3 only: U2 has trait group 11 and U4
		// has department 22.
		db.run(q, "readMarketGroupRetailIndexByInputList", m("merchandiseDepartmentNumber", (short) 21,
				"traitGroupId", 10));
		assertEquals(List.of("U1", "U3"), db.column("lastUpdateSystemUserId"));
	}
}
