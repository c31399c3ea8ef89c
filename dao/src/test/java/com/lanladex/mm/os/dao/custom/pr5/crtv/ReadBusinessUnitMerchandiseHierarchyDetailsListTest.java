/*
 * Checks that the details list read takes every row from the connection registered as
 * crtvPR5ConnectorBOTOS and maps the market and store columns to their properties.
 */
package com.lanladex.mm.os.dao.custom.pr5.crtv;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitMerchandiseHierarchyDetailsListTest {

	private static final String INSERT = "INSERT INTO BU_MER_HIER (MKT_NBR, MKT_NM, STR_NBR, STR_NM) VALUES ";

	@Test
	void readsEveryRowFromTheCrtvConnection() throws Exception {
		Db db = new Db();
		Connection crtv = Db.open();
		db.dao.addConnection("crtvPR5ConnectorBOTOS", crtv);
		// This row exists only on the default connection and must not appear in the result.
		db.sql(INSERT + "('9', 'Default', '0900', 'Elsewhere')");
		Db.sql(crtv, INSERT + "('12', 'Atlanta', '0121', 'Cumberland')", INSERT + "('34', 'Austin', '0455', 'Round Rock')");

		db.run(new ReadBusinessUnitMerchandiseHierarchyDetailsList(), "readBusinessUnitMerchandiseHierarchyDetailsList", m());
		// The expected list has market 12 before 34, matching their insertion order on the crtv
		// connection.
		assertEquals(List.of(
				m("marketNumber", "12", "marketName", "Atlanta", "storeNumber", "0121", "storeName", "Cumberland"),
				m("marketNumber", "34", "marketName", "Austin", "storeNumber", "0455", "storeName", "Round Rock")), db.rows);
	}
}
