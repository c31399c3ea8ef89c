/*
 * Checks that a hierarchy delete selector removes every row of one business unit, leaves other
 * units alone and refuses a null id. The operational-hierarchy test reuses the helper.
 */
package com.lanladex.mm.os.dao.crude;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class DeleteBusinessUnitMerchandiseHierarchyTest {

	static void deletesOnlyThatBusinessUnit(AnnotatedQuery query, String selector, String table) throws Exception {
		Db db = new Db();
		// S1 appears twice, so a count of 2 shows that the delete removes every matching row
		// rather than one. Only BU_ID is inserted, so the table's other columns must accept being
		// left out.
		db.sql("INSERT INTO " + table + " (BU_ID) VALUES ('S1'), ('S2'), ('S1')");
		db.run(query, selector, m("businessUnitId", "S1"));
		assertEquals(2, db.count);
		assertEquals(List.of(m("BU_ID", "S2")), db.query("SELECT BU_ID FROM " + table));

		assertEquals("businessUnitId", assertThrows(ValidationException.class,
				() -> db.run(query, selector, m("businessUnitId", null))).getPropertyName());
	}

	@Test
	void deletesOnlyThatBusinessUnit() throws Exception {
		deletesOnlyThatBusinessUnit(new DeleteBusinessUnitMerchandiseHierarchy(), "deleteBusinessUnitMerchandiseHierarchy",
				"BU_MER_HIER");
	}
}
