/*
 * Checks that the read by application id returns the merchandise hierarchy stores minus those
 * listed as exceptions for that application.
 */
package com.lanladex.mm.os.dao.custom.pr6.paint;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitMerchandiseHierarchyByApplicationIdTest {

	private static final String INSERT = "INSERT INTO BU_MER_HIER (STR_NBR) VALUES ";

	@Test
	void leavesOutTheStoresExceptedForTheApplication() throws Exception {
		Db db = new Db();
		// Store 0001 appears twice and one store is null. The exceptions are 0002 and a null store
		// for PAINT, plus 0003 for another application.
		db.sql(INSERT + "('0001')", INSERT + "('0001')", INSERT + "('0002')", INSERT + "('0003')", INSERT + "(NULL)",
				"INSERT INTO PAINT_STR_EXCPT VALUES ('0002', 'PAINT')", "INSERT INTO PAINT_STR_EXCPT VALUES (NULL, 'PAINT')",
				"INSERT INTO PAINT_STR_EXCPT VALUES ('0003', 'OTHER')");

		List<Object> stores = db.run(new ReadBusinessUnitMerchandiseHierarchyByApplicationId(),
				"readBusinessUnitMerchandiseHierarchyByApplicationId", m("applicationId", "PAINT")).column("storeNumber");
		// Only 0001 and 0003 remain: 0003's exception belongs to OTHER, and the null PAINT
		// exception still leaves rows. The size check catches a repeated 0001 that the set would
		// hide.
		assertEquals(2, stores.size());
		assertEquals(Set.of("0001", "0003"), new HashSet<>(stores));
	}
}
