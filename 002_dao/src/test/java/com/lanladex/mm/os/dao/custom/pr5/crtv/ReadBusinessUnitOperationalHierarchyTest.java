package com.lanladex.mm.os.dao.custom.pr5.crtv;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitOperationalHierarchyTest {

	private static final String INSERT = "INSERT INTO BU_OPS_HIER (BU_ID, STR_NBR, STR_NM) VALUES ";

	@Test
	void canadaReadsFromItsOwnContractConnection() throws Exception {
		Db db = new Db();
		Connection canada = Db.open();
		db.dao.addConnection("CanadaDBConnection", canada);
		db.sql(INSERT + "('U1', '0121', 'Atlanta')", INSERT + "('U2', '0455', 'Austin')");
		Db.sql(canada, INSERT + "('C1', '0121', 'Toronto')");

		db.run(new ReadBusinessUnitOperationalHierarchy(), "readBusinessUnitOperationalHierarchy",
				m("storeNumber", "0121", "country", "CA"));
		assertEquals(List.of("Toronto"), db.column("storeName"));

		db.run(new ReadBusinessUnitOperationalHierarchy(), "readBusinessUnitOperationalHierarchy",
				m("storeNumber", "0121", "country", "US"));
		assertEquals(List.of("U1"), db.column("businessUnitId"));
		assertEquals(List.of("Atlanta"), db.column("storeName"));
	}
}
