/*
 * Verifies the join of operational and merchant hierarchy rows for the same business unit and
 * store. It also covers the filters on unit id, type code and division, whether given as single
 * values or as lists, and their combination. The rejection test covers the size message for a list
 * that is too long and the conflict when a value and its list are both given. Here read takes only
 * properties, since none of these cases needs a qualifier.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadBusinessUnitOperationsMerchantHierarchyDetailsTest {

	private static final String OPS = "INSERT INTO BU_OPS_HIER (BU_ID, STR_NBR, BU_TYP_CD, DIV_NBR) VALUES ";
	/**
	 * Market number and name are the merchant-side values that the expected rows carry.
	 */
	private static final String MER = "INSERT INTO BU_MER_HIER (BU_ID, STR_NBR, MKT_NBR, MKT_NM) VALUES ";

	static Db read(Db db, Map<String, Object> properties) throws Exception {
		return db.run(new ReadBusinessUnitOperationsMerchantHierarchyDetails(),
				"readBusinessUnitOperationsMerchantHierarchyDetails", properties);
	}

	@Test
	void joinsEachBusinessUnitWithItsOwnMerchantHierarchy() throws Exception {
		Db db = new Db();
		// The extra merchant row has B3's id but store 0001. B3 must still return only M3, so the
		// join has to match the store number as well as the unit id.
		db.sql(OPS + "('B1', '0001', 5, '01')", OPS + "('B2', '0002', 6, NULL)", OPS + "('B3', '0003', 7, '02')",
				MER + "('B1', '0001', 'M1', 'Market 1')", MER + "('B2', '0002', 'M2', 'Market 2')",
				MER + "('B3', '0003', 'M3', 'Market 3')", MER + "('B3', '0001', 'MX', 'Other store')");

		read(db, m("businessUnitIdList", List.of("B1", "B3")));
		assertEquals(List.of("B1", "B3"), db.column("businessUnitId"));
		assertEquals(List.of("M1", "M3"), db.column("marketNumber"));
		assertEquals(List.of("Market 1", "Market 3"), db.column("marketName"));

		assertEquals(List.of("B2", "B3"), read(db, m("businessUnitTypeCodeList", List.of((short) 6, (short) 7)))
				.column("businessUnitId"));
		assertEquals(List.of("B3"), read(db, m("businessUnitTypeCodeList", List.of((short) 7))).column("businessUnitId"));
		// A null division picks B2, the only unit inserted with a NULL division.
		assertEquals(List.of("B2"), read(db, m("divisionNumber", null)).column("businessUnitId"));
		// Single values and lists combine with AND. B1 matches id, type 5 and division 01 from the
		// list.
		assertEquals(List.of("B1"), read(db, m("businessUnitId", "B1", "businessUnitTypeCode", (short) 5,
				"divisionNumberList", List.of("01", "02"))).column("businessUnitId"));
	}

	@Test
	void rejectsOverlongListsAndAValueWithItsList() throws Exception {
		Db db = new Db();
		// 31 entries exceed the limit of 30. Unlike the other list checks, this message also
		// reports the actual size.
		QueryException e = assertThrows(QueryException.class,
				() -> read(db, m("divisionNumberList", Collections.nCopies(31, "01"))));
		assertEquals("divisionNumberList size is 31; size must be between 1 and 30", e.getMessage());
		// A type code together with its list is refused, even when both hold the same value.
		e = assertThrows(QueryException.class,
				() -> read(db, m("businessUnitTypeCode", (short) 5, "businessUnitTypeCodeList", List.of((short) 5))));
		assertEquals("Cannot provide both businessUnitTypeCode and businessUnitTypeCodeList", e.getMessage());
	}
}
