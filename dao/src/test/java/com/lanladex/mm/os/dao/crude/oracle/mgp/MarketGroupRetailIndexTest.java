/*
 * Takes one MarketGroupRetailIndex row through create, read, update, existence check and delete.
 * The row's key is department, class and subclass plus traitId and traitGroupId. Deletes then
 * leave out traitId, traitGroupId or both, and each matches every row for whichever key parts are
 * given. A separate test checks that a null percent is refused on create and update.
 */
package com.lanladex.mm.os.dao.crude.oracle.mgp;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MarketGroupRetailIndexTest {

	/**
	 * Fills only key columns, so seeded rows serve as neighbours for the deletes.
	 */
	private static final String INSERT = "INSERT INTO MKT_GRP_RETL_IDX (MER_DEPT_NBR, MER_CLASS_NBR, MER_SUB_CLASS_NBR,"
			+ " TRT_ID, TRT_GRP_ID) VALUES ";

	private final MarketGroupRetailIndex q = new MarketGroupRetailIndex();

	/**
	 * Starts from department 21, class 4, subclass 7 and adds or overrides pairs from more.
	 */
	private static Map<String, Object> key(Object... more) {
		Map<String, Object> key = m("merchandiseDepartmentNumber", (short) 21, "merchandiseClassNumber", (short) 4,
				"merchandiseSubClassNumber", (short) 7);
		key.putAll(m(more));
		return key;
	}

	/**
	 * Sets traitId 1 and traitGroupId 10, which no seeded row has for subclass 7, so create adds a
	 * new row.
	 */
	private static Map<String, Object> values(Object base, BigDecimal percent) {
		return key("traitId", 1, "traitGroupId", 10, "baseRetailTraitId", base, "retailIndexTypeIndicator", "P",
				"retailIndexPercent", percent);
	}

	private Map<String, Object> read(Db db) throws Exception {
		db.run(q, "readMarketGroupRetailIndex", key("traitId", 1, "traitGroupId", 10));
		assertEquals(1, db.rows.size());
		assertNotNull(db.rows.get(0).remove("lastUpdateTimestamp"));
		// lastUpdateTimestamp is set without any input and must be non-null, so it is removed
		// before comparing.
		return db.rows.get(0);
	}

	private List<Object> left(Db db) throws Exception {
		// Reports each remaining row as "subclass trait group", sorted as strings.
		return db.query("SELECT MER_SUB_CLASS_NBR || ' ' || TRT_ID || ' ' || TRT_GRP_ID R FROM MKT_GRP_RETL_IDX"
				+ " ORDER BY R").stream().map(row -> row.get("R")).toList();
	}

	@Test
	void createReadUpdateCheckAndDeleteWithAndWithoutTraitKeys() throws Exception {
		Db db = new Db();
		// Subclass 7 holds trait/group pairs 2/10, 2/11, 3/10, 4/10 and 4/11; subclass 8 holds
		// 1/10 and lies outside every key used below.
		db.sql(INSERT + "(21, 4, 7, 2, 10)", INSERT + "(21, 4, 7, 2, 11)", INSERT + "(21, 4, 7, 3, 10)",
				INSERT + "(21, 4, 7, 4, 10)", INSERT + "(21, 4, 7, 4, 11)", INSERT + "(21, 4, 8, 1, 10)");
		db.run(q, "createMarketGroupRetailIndex", values(null, new BigDecimal("2.5000")));
		assertEquals(1, db.count);
		// BigDecimal equality compares scale, so the percent must come back with four decimal
		// places, as it went in.
		assertEquals(m("lastUpdateSystemUserId", "tester", "baseRetailTraitId", null, "retailIndexTypeIndicator", "P",
				"retailIndexPercent", new BigDecimal("2.5000")), read(db));

		db.run(q, "updateMarketGroupRetailIndex", values(5, new BigDecimal("103.1250")));
		assertEquals(1, db.count);
		assertEquals(m("lastUpdateSystemUserId", "tester", "baseRetailTraitId", 5, "retailIndexTypeIndicator", "P",
				"retailIndexPercent", new BigDecimal("103.1250")), read(db));

		db.run(q, "readMarketGroupRetailIndexForExistence", key("traitId", 1, "traitGroupId", 10));
		assertEquals(true, db.object);
		db.run(q, "deleteMarketGroupRetailIndex", key("traitId", 1, "traitGroupId", 10));
		assertEquals(1, db.count);
		db.run(q, "readMarketGroupRetailIndexForExistence", key("traitId", 1, "traitGroupId", 10));
		assertEquals(false, db.object);

		// With only traitId 2, both 2/10 and 2/11 are deleted whatever their group.
		db.run(q, "deleteMarketGroupRetailIndex", key("traitId", 2));
		assertEquals(List.of("7 3 10", "7 4 10", "7 4 11", "8 1 10"), left(db));
		// With only traitGroupId 11, just 4/11 is deleted.
		db.run(q, "deleteMarketGroupRetailIndex", key("traitGroupId", 11));
		assertEquals(List.of("7 3 10", "7 4 10", "8 1 10"), left(db));
		// With neither trait key, every subclass-7 row goes (3/10 and 4/10, so a count of 2), and
		// the subclass-8 row stays.
		db.run(q, "deleteMarketGroupRetailIndex", key());
		assertEquals(2, db.count);
		assertEquals(List.of("8 1 10"), left(db));
	}

	@Test
	void aNullPercentIsRefused() throws Exception {
		Db db = new Db();
		for (String selector : List.of("createMarketGroupRetailIndex", "updateMarketGroupRetailIndex")) {
			assertEquals("retailIndexPercent", assertThrows(ValidationException.class,
					() -> db.run(q, selector, values(null, null))).getPropertyName());
		}
		// Neither refused call wrote a row.
		assertEquals(List.of(), db.query("SELECT * FROM MKT_GRP_RETL_IDX"));
	}
}
