/*
 * Checks the read of one store that returns nothing when the store is an exception for the given
 * application.
 */
package com.lanladex.mm.os.dao.custom.pr6.paint;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitMerchandiseHierarchyByStoreNumberAndApplicationIdTest {

	private static final String INSERT = "INSERT INTO BU_MER_HIER (STR_NBR) VALUES ";

	@Test
	void readsTheStoreUnlessExceptedForTheApplication() throws Exception {
		Db db = new Db();
		// Store 0002 is excepted for PAINT only.
		db.sql(INSERT + "('0001')", INSERT + "('0002')", INSERT + "(NULL)",
				"INSERT INTO PAINT_STR_EXCPT VALUES ('0002', 'PAINT')");

		// For PAINT, store 0002 is excepted and the result is empty.
		assertEquals(List.of(), stores(db, "0002", "PAINT"));
		// For OTHER, store 0002 has no exception and is returned.
		assertEquals(List.of("0002"), stores(db, "0002", "OTHER"));
		// A null store number matches the null store row. Arrays.asList is used because List.of
		// cannot hold null.
		assertEquals(Arrays.asList((Object) null), stores(db, null, "OTHER"));
	}

	private static List<Object> stores(Db db, String storeNumber, String applicationId) throws Exception {
		return db.run(new ReadBusinessUnitMerchandiseHierarchyByStoreNumberAndApplicationId(),
				"readBusinessUnitMerchandiseHierarchyByStoreNumberAndApplicationId",
				m("storeNumber", storeNumber, "applicationId", applicationId)).column("storeNumber");
	}
}
