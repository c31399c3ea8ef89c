/*
 * Tests the read of excluded SKUs by SKU number or number list, by category, and by department,
 * class and subclass. Null inputs match NULL columns. It also checks the refusals when both SKU
 * inputs are given or the list is empty.
 */
package com.lanladex.mm.os.dao.custom.oracle.mgp;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadMarketGroupExcludeSkuByInputListTest {

	private static final String INSERT = "INSERT INTO MKT_GRP_EXCL_SKU (SKU_NBR, CRT_SYSUSR_ID, CRT_TS, SKU_CHG_RSN_CD,"
			+ " MER_DEPT_NBR, MER_CLASS_NBR, MER_SUB_CLASS_NBR, MERC_CTGRY_ID) VALUES ";

	/**
	 * One query instance is shared by every call in a test.
	 */
	private final ReadMarketGroupExcludeSkuByInputList q = new ReadMarketGroupExcludeSkuByInputList();

	private List<Object> skus(Db db, Map<String, Object> properties) throws Exception {
		return db.run(q, "readMarketGroupExcludeSkuByInputList", properties).column("skuNumber");
	}

	@Test
	void readsBySkuNumberListCategoryAndMerchandiseKeys() throws Exception {
		Db db = new Db();
		// All rows share the same creation data. The category is NULL for 200 and 400, and the
		// class is NULL for 400.
		db.sql(INSERT + "(100, 'U1', TIMESTAMP '2026-01-02 03:04:05', 3, 21, 4, 7, 'A')",
				INSERT + "(200, 'U2', TIMESTAMP '2026-01-02 03:04:05', 3, 21, 4, 8, NULL)",
				INSERT + "(300, 'U3', TIMESTAMP '2026-01-02 03:04:05', 3, 22, 5, 7, 'A')",
				INSERT + "(400, 'U4', TIMESTAMP '2026-01-02 03:04:05', 3, 22, NULL, 7, NULL)");

		assertEquals(List.of(200), skus(db, m("skuNumber", 200)));
		// A NULL category is kept in the row as null, and the code and number columns come back as
		// Short values.
		assertEquals(List.of(m("skuNumber", 200, "createSystemUserId", "U2", "createTimestamp",
				Timestamp.valueOf("2026-01-02 03:04:05"), "skuChangeReasonCode", (short) 3,
				"merchandiseDepartmentNumber", (short) 21, "merchandiseClassNumber", (short) 4,
				"merchandiseSubClassNumber", (short) 8, "merchandisingClassCategoryId", null)), db.rows);
		assertEquals(List.of(300), skus(db, m("skuNumberList", List.of(300))));
		// The rows come back in ascending SKU order.
		assertEquals(List.of(100, 300, 400), skus(db, m("skuNumberList", List.of(100, 300, 400))));
		// A null category matches the rows where that column IS NULL.
		assertEquals(List.of(200, 400), skus(db, m("merchandisingClassCategoryId", null)));
		// All filters apply together. Of 100, 300 and 400, only 300 has category A in department
		// 22, class 5 and subclass 7.
		assertEquals(List.of(300), skus(db, m("merchandisingClassCategoryId", "A", "skuNumberList", List.of(100, 300, 400),
				"merchandiseDepartmentNumber", (short) 22, "merchandiseClassNumber", (short) 5,
				"merchandiseSubClassNumber", (short) 7)));
		// A null class picks 400, whose class is NULL, and subclass 7 agrees with it.
		assertEquals(List.of(400), skus(db, m("merchandiseClassNumber", null, "merchandiseSubClassNumber", (short) 7)));
	}

	@Test
	void bothSkuInputsOrAnEmptyListAreRefused() throws Exception {
		Db db = new Db();
		// When both SKU inputs are given, the property name names both of them.
		assertEquals("skuNumber and skuNumberList", assertThrows(ValidationException.class,
				() -> skus(db, m("skuNumber", 100, "skuNumberList", List.of(100)))).getPropertyName());
		// An empty SKU list is refused, not treated as matching nothing.
		assertEquals("skuNumberList", assertThrows(ValidationException.class,
				() -> skus(db, m("skuNumberList", List.of()))).getPropertyName());
	}
}
