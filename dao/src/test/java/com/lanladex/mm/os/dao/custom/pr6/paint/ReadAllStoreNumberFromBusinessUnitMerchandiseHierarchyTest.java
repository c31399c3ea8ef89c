/*
 * Checks the store number read that matches geographic headquarters names containing the given
 * text. It returns each store once and leaves out rows with no store.
 */
package com.lanladex.mm.os.dao.custom.pr6.paint;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReadAllStoreNumberFromBusinessUnitMerchandiseHierarchyTest {

	private static final String INSERT = "INSERT INTO BU_MER_HIER (GEO_HQ_NM, STR_NBR) VALUES ";

	@Test
	void readsEachStoreOnceInOrderWhereTheHeadquartersNameHoldsTheText() throws Exception {
		Db db = new Db();
		db.sql(INSERT + "('North Atlanta HQ', '0030')", INSERT + "('Atlanta', '0010')", INSERT + "('Atlanta', '0010')",
				INSERT + "('Atlanta South', NULL)", INSERT + "('Boston', '0020')");

		db.run(new ReadAllStoreNumberFromBusinessUnitMerchandiseHierarchy(),
				"readAllStoreNumberFromBusinessUnitMerchandiseHierarchy", m("geographicHeadquartersName", "Atlanta"));
		// North Atlanta HQ and both Atlanta rows match as substrings, while Boston does not. The
		// duplicate 0010 appears once and comes before 0030, and the null store from Atlanta South
		// is absent.
		assertEquals(List.of("0010", "0030"), db.column("storeNumber"));
	}
}
