/*
 * Tests the distinct read of enterprise stores joined to operational hierarchy rows. Store 0001
 * has two identical hierarchy rows and store 0004 has none. This checks that a joined store comes
 * back once and that a store with no hierarchy row never does. It also covers the filters on type,
 * headquarters name, close date and store list, and the qualifier that turns close-date equality
 * into on-or-after.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadDistinctEnterpriseStoreAndBusinessUnitOperationalHierarchyDetailsTest {

	private static final String STORE = "INSERT INTO EPR_STR (STR_NBR, STR_TYP_IND, STR_CLS_DT) VALUES ";
	private static final String OPS = "INSERT INTO BU_OPS_HIER (STR_NBR, ABBR_GEO_HQ_NM) VALUES ";

	/**
	 * Returns only the store numbers, in the order the query yields them. Callers sort where that
	 * order is not what they check.
	 */
	static List<Object> read(Db db, Map<String, Object> properties, Map<String, Object> qualifiers) throws Exception {
		return db.run(new ReadDistinctEnterpriseStoreAndBusinessUnitOperationalHierarchyDetails(),
				"readDistinctEnterpriseStoreAndBusinessUnitOperationalHierarchyDetails", properties, qualifiers)
				.column("storeNumber");
	}

	@Test
	void returnsEachJoinedStoreOnce() throws Exception {
		Db db = new Db();
		// Two identical hierarchy rows for 0001 test the distinct. Store 0004 has no hierarchy row
		// and so must drop out of every result.
		db.sql(STORE + "('0001', 'R', NULL)", STORE + "('0002', 'R', DATE '2025-01-01')",
				STORE + "('0003', 'W', DATE '2027-01-01')", STORE + "('0004', 'R', NULL)",
				OPS + "('0001', 'US')", OPS + "('0001', 'US')", OPS + "('0002', NULL)", OPS + "('0003', 'CA')");

		// The list is sorted before comparing, so this check depends only on which stores come
		// back, not on their order.
		assertEquals(List.of("0001", "0002", "0003"), read(db, m(), null).stream().sorted().toList());
		assertEquals(List.of("0001"), read(db, m("storeTypeIndicator", "R", "abbreviationGeographicHeadquartersName", "US"), null));
		assertEquals(List.of("0002"), read(db, m("abbreviationGeographicHeadquartersName", null), null));
		// Stores 0001 and 0004 both have a NULL close date, but only 0001 has a hierarchy row, so
		// it alone is returned.
		assertEquals(List.of("0001"), read(db, m("storeCloseDate", null), null));
		// Without a qualifier the close date is compared for equality.
		assertEquals(List.of("0003"), read(db, m("storeCloseDate", Date.valueOf("2027-01-01")), null));
		// With the qualifier, the date becomes a lower bound. 0002 closed before it and 0001 has
		// no close date, leaving only 0003.
		assertEquals(List.of("0003"), read(db, m("storeCloseDate", Date.valueOf("2026-01-01")),
				m("storeCloseDateGreaterThanEqualTo", true)));
		// 0004 is in the list but has no hierarchy row, so only 0002 and 0003 come back.
		assertEquals(List.of("0002", "0003"), read(db, m("storeNumberList", List.of("0002", "0003", "0004")), null)
				.stream().sorted().toList());
	}
}
