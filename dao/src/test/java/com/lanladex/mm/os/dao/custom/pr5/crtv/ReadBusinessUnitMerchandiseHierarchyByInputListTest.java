/*
 * Checks that the read by business unit type runs on the connection registered as
 * crtvPR5ConnectorBOTOS. It also checks that the read returns each market and store combination
 * once for the requested type.
 */
package com.lanladex.mm.os.dao.custom.pr5.crtv;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Connection;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitMerchandiseHierarchyByInputListTest {

	private static final String INSERT = "INSERT INTO BU_MER_HIER (BU_TYP_CD, MKT_NBR, MKT_NM, STR_NBR) VALUES ";

	@Test
	void readsDistinctRowsOfTheTypeFromTheCrtvConnection() throws Exception {
		Db db = new Db();
		Connection crtv = Db.open();
		db.dao.addConnection("crtvPR5ConnectorBOTOS", crtv);
		// A type 1 row only on the default connection. Its absence from the result shows the read
		// used the crtv connection.
		db.sql(INSERT + "(1, '9', 'Default', '0900')");
		// Atlanta is inserted twice, and Boston has type 2, so only two distinct type 1 rows
		// qualify.
		Db.sql(crtv, INSERT + "(1, '12', 'Atlanta', '0121')", INSERT + "(1, '12', 'Atlanta', '0121')",
				INSERT + "(1, '34', 'Austin', '0455')", INSERT + "(2, '56', 'Boston', '0777')");

		db.run(new ReadBusinessUnitMerchandiseHierarchyByInputList(), "readBusinessUnitMerchandiseHierarchyByInputList",
				m("businessUnitTypeCode", (short) 1));
		assertEquals(Set.of(m("marketNumber", "12", "marketName", "Atlanta", "storeNumber", "0121"),
				m("marketNumber", "34", "marketName", "Austin", "storeNumber", "0455")), new HashSet<>(db.rows));
		// The set comparison alone would hide a repeated row, so the size check is what proves the
		// duplicate collapsed.
		assertEquals(2, db.rows.size());
	}
}
