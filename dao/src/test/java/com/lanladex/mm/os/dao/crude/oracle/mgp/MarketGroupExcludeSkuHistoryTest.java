/*
 * Takes one MarketGroupExcludeSkuHistory row through create, read, update, existence check and
 * delete, then deletes by sku number alone. The key is skuNumber plus historyCreateTimestamp. The
 * seeded rows share one part of that key with the test row, so each operation has to match on both
 * parts. A separate test checks that create and update refuse a null actionIndicator without
 * writing anything.
 */
package com.lanladex.mm.os.dao.crude.oracle.mgp;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MarketGroupExcludeSkuHistoryTest {

	private static final Timestamp T1 = Timestamp.valueOf("2026-01-02 03:04:05");
	/**
	 * Fills only the key columns, enough to sit beside the test row during deletes.
	 */
	private static final String INSERT = "INSERT INTO MKT_GRP_EXCL_SKU_H (SKU_NBR, HIST_CRT_TS) VALUES ";

	private final MarketGroupExcludeSkuHistory q = new MarketGroupExcludeSkuHistory();

	/**
	 * Builds the full input for create or update. Only the action, department and category vary;
	 * the sku number and T1 timestamp form the key.
	 */
	private static Map<String, Object> values(String action, Object department, Object category) {
		return m("skuNumber", 100, "historyCreateTimestamp", T1, "skuChangeReasonCode", (short) 3,
				"actionIndicator", action, "merchandiseDepartmentNumber", department, "merchandiseClassNumber", null,
				"merchandiseSubClassNumber", null, "merchandisingClassCategoryId", category);
	}

	private Map<String, Object> read(Db db) throws Exception {
		db.run(q, "readMarketGroupExcludeSkuHistory", m("skuNumber", 100, "historyCreateTimestamp", T1));
		assertEquals(1, db.rows.size());
		// createTimestamp is set without any input and must be non-null. Removing it lets the
		// remaining fields be compared exactly.
		assertNotNull(db.rows.get(0).remove("createTimestamp"));
		return db.rows.get(0);
	}

	private List<Object> left(Db db) throws Exception {
		// Joins the two key columns into one string aliased R, and query keys rows by label, so
		// the remaining keys can be compared as a sorted list.
		return db.query("SELECT SKU_NBR || ' ' || HIST_CRT_TS R FROM MKT_GRP_EXCL_SKU_H ORDER BY R").stream()
				.map(row -> row.get("R")).toList();
	}

	@Test
	void createReadUpdateCheckAndDeleteOneOrEveryHistoryRow() throws Exception {
		Db db = new Db();
		// Two seeded rows share sku 100 but have other timestamps, and one has sku 200 with the T1
		// timestamp. A match on only one key part would touch them.
		db.sql(INSERT + "(100, TIMESTAMP '2026-02-01 00:00:00')", INSERT + "(100, TIMESTAMP '2026-03-01 00:00:00')",
				INSERT + "(200, TIMESTAMP '2026-01-02 03:04:05')");
		db.run(q, "createMarketGroupExcludeSkuHistory", values("A", (short) 21, null));
		assertEquals(1, db.count);
		// createSystemUserId comes from the Db's user id rather than from the inputs.
		assertEquals(m("createSystemUserId", "tester", "skuChangeReasonCode", (short) 3, "actionIndicator", "A",
				"merchandiseDepartmentNumber", (short) 21, "merchandiseClassNumber", null,
				"merchandiseSubClassNumber", null, "merchandisingClassCategoryId", null), read(db));

		// The update clears the department by passing null and sets the category, so nulls are
		// written rather than skipped.
		db.run(q, "updateMarketGroupExcludeSkuHistory", values("D", null, "C1"));
		assertEquals(1, db.count);
		assertEquals(m("createSystemUserId", "tester", "skuChangeReasonCode", (short) 3, "actionIndicator", "D",
				"merchandiseDepartmentNumber", null, "merchandiseClassNumber", null,
				"merchandiseSubClassNumber", null, "merchandisingClassCategoryId", "C1"), read(db));

		db.run(q, "readMarketGroupExcludeSkuHistoryForExistence", m("skuNumber", 100, "historyCreateTimestamp", T1));
		assertEquals(true, db.object);
		db.run(q, "deleteMarketGroupExcludeSkuHistory", m("skuNumber", 100, "historyCreateTimestamp", T1));
		assertEquals(1, db.count);
		db.run(q, "readMarketGroupExcludeSkuHistoryForExistence", m("skuNumber", 100, "historyCreateTimestamp", T1));
		assertEquals(false, db.object);
		// Only the T1 row for sku 100 is gone; the rows sharing one key part remain.
		assertEquals(List.of("100 2026-02-01 00:00:00", "100 2026-03-01 00:00:00", "200 2026-01-02 03:04:05"), left(db));

		// Without historyCreateTimestamp the delete matches by sku alone and removes both
		// remaining sku-100 rows.
		db.run(q, "deleteMarketGroupExcludeSkuHistory", m("skuNumber", 100));
		assertEquals(2, db.count);
		assertEquals(List.of("200 2026-01-02 03:04:05"), left(db));
	}

	@Test
	void aNullActionIndicatorIsRefused() throws Exception {
		Db db = new Db();
		for (String selector : List.of("createMarketGroupExcludeSkuHistory", "updateMarketGroupExcludeSkuHistory")) {
			assertEquals("actionIndicator", assertThrows(ValidationException.class,
					() -> db.run(q, selector, values(null, null, null))).getPropertyName());
		}
		// Both refusals happen before anything is written, so the table stays empty.
		assertEquals(List.of(), db.query("SELECT * FROM MKT_GRP_EXCL_SKU_H"));
	}
}
