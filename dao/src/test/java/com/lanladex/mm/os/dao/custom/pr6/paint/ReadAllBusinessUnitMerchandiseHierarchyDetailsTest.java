/*
 * Checks the merchandise hierarchy details read with no filter, a unit id, a single store, or a
 * store list. The store and store-list filters cannot be combined, and a list must hold 1 to 50
 * entries.
 */
package com.lanladex.mm.os.dao.custom.pr6.paint;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAllBusinessUnitMerchandiseHierarchyDetailsTest {

	private static final String INSERT = "INSERT INTO BU_MER_HIER (BU_ID, STR_NBR, MKT_NM) VALUES ";

	@Test
	void filtersByUnitStoreOrStoreList() throws Exception {
		Db db = new Db();
		db.sql(INSERT + "('U1', '0001', 'Atlanta')", INSERT + "('U2', '0002', 'Austin')", INSERT + "('U3', NULL, 'Boston')");

		// Without filters all three units come back.
		assertEquals(List.of("U1", "U2", "U3"), ids(db, m()));
		assertEquals(List.of("U2"), ids(db, m("businessUnitId", "U2")));
		assertEquals(List.of("Atlanta"), db.run(new ReadAllBusinessUnitMerchandiseHierarchyDetails(),
				"readAllBusinessUnitMerchandiseHierarchyDetails", m("storeNumber", "0001")).column("marketName"));
		// A null store number matches only U3, whose store is null.
		assertEquals(List.of("U3"), ids(db, m("storeNumber", null)));
		// The list order 0002, 0001 does not change the result order, U1 then U2.
		assertEquals(List.of("U1", "U2"), ids(db, m("storeNumberList", List.of("0002", "0001"))));
		// The unit id and the store list apply together, leaving only U2.
		assertEquals(List.of("U2"), ids(db, m("businessUnitId", "U2", "storeNumberList", List.of("0002", "0001"))));

		QueryException both = assertThrows(QueryException.class,
				() -> ids(db, m("storeNumber", "0001", "storeNumberList", List.of("0001"))));
		// Giving both the store number and the store list is rejected.
		assertEquals("Cannot provide both storeNumber and storeNumberList", both.getMessage());
		QueryException tooMany = assertThrows(QueryException.class,
				() -> ids(db, m("storeNumberList", Collections.nCopies(51, "0001"))));
		// Exactly 51 entries exceed the limit of 50.
		assertEquals("storeNumberList size must be between 1 and 50", tooMany.getMessage());
	}

	private static List<Object> ids(Db db, Map<String, Object> properties) throws Exception {
		return db.run(new ReadAllBusinessUnitMerchandiseHierarchyDetails(), "readAllBusinessUnitMerchandiseHierarchyDetails",
				properties).column("businessUnitId");
	}
}
