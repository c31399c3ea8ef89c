/*
 * Takes one MarketGroupExcludeSku row, keyed by skuNumber alone, through create, read, update,
 * existence check and delete. A seeded sku-200 row must stay unchanged throughout.
 */
package com.lanladex.mm.os.dao.crude.oracle.mgp;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.lanladex.mm.os.dao.Db;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MarketGroupExcludeSkuTest {

	private final MarketGroupExcludeSku q = new MarketGroupExcludeSku();

	private Map<String, Object> read(Db db, int sku) throws Exception {
		db.run(q, "readMarketGroupExcludeSku", m("skuNumber", sku));
		assertEquals(1, db.rows.size());
		// createTimestamp is set without any input and only needs to be non-null, so it is removed
		// before the maps are compared.
		assertNotNull(db.rows.get(0).remove("createTimestamp"));
		return db.rows.get(0);
	}

	@Test
	void createReadUpdateCheckAndDelete() throws Exception {
		Db db = new Db();
		// A second sku with its own reason code shows that the update and delete for sku 100 reach
		// no other row.
		db.sql("INSERT INTO MKT_GRP_EXCL_SKU (SKU_NBR, CRT_TS, SKU_CHG_RSN_CD) VALUES (200, CURRENT_TIMESTAMP, 9)");
		db.run(q, "createMarketGroupExcludeSku", m("skuNumber", 100, "skuChangeReasonCode", (short) 3,
				"merchandiseDepartmentNumber", (short) 21, "merchandiseClassNumber", null,
				"merchandiseSubClassNumber", null, "merchandisingClassCategoryId", null));
		assertEquals(1, db.count);
		assertEquals(m("createSystemUserId", "tester", "skuChangeReasonCode", (short) 3,
				"merchandiseDepartmentNumber", (short) 21, "merchandiseClassNumber", null,
				"merchandiseSubClassNumber", null, "merchandisingClassCategoryId", null), read(db, 100));

		// Nulls the department and sets class, subclass and category, so every nullable column is
		// both cleared and filled.
		db.run(q, "updateMarketGroupExcludeSku", m("skuNumber", 100, "skuChangeReasonCode", (short) 4,
				"merchandiseDepartmentNumber", null, "merchandiseClassNumber", (short) 5,
				"merchandiseSubClassNumber", (short) 6, "merchandisingClassCategoryId", "C1"));
		assertEquals(1, db.count);
		assertEquals(m("createSystemUserId", "tester", "skuChangeReasonCode", (short) 4,
				"merchandiseDepartmentNumber", null, "merchandiseClassNumber", (short) 5,
				"merchandiseSubClassNumber", (short) 6, "merchandisingClassCategoryId", "C1"), read(db, 100));
		// The sku-200 row keeps reason code 9 after the update of sku 100.
		assertEquals((short) 9, read(db, 200).get("skuChangeReasonCode"));

		db.run(q, "readMarketGroupExcludeSkuForExistence", m("skuNumber", 100));
		assertEquals(true, db.object);
		db.run(q, "deleteMarketGroupExcludeSku", m("skuNumber", 100));
		assertEquals(1, db.count);
		db.run(q, "readMarketGroupExcludeSkuForExistence", m("skuNumber", 100));
		assertEquals(false, db.object);
		// The sku-200 row still exists after sku 100 is deleted.
		db.run(q, "readMarketGroupExcludeSkuForExistence", m("skuNumber", 200));
		assertEquals(true, db.object);
	}
}
