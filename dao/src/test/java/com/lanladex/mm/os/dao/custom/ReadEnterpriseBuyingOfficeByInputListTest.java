/*
 * Checks that the buying office read returns the single row for the given unit id with all of its
 * columns mapped. It also checks that a 25-character unit id is refused with a ValidationException
 * that names the property.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadEnterpriseBuyingOfficeByInputListTest {

	@Test
	void readsTheBuyingOfficeOfThatIdAndRejectsAnOverLongId() throws Exception {
		Db db = new Db();
		db.sql("INSERT INTO EPR_BYO VALUES ('B1', '0010', 30, 'u1', TIMESTAMP '2026-01-02 03:04:05')",
				"INSERT INTO EPR_BYO VALUES ('B2', '0020', 45, 'u2', TIMESTAMP '2026-02-03 04:05:06')");

		db.run(new ReadEnterpriseBuyingOfficeByInputList(), "readEnterpriseBuyingOfficeByInputList",
				m("buyingOfficeBusinessUnitId", "B2"));
		// The retain-days value comes back as a Short, and the timestamp as a java.sql.Timestamp.
		assertEquals(List.of(m("buyingOfficeBusinessUnitId", "B2", "buyingOfficeNumber", "0020", "skuClearanceRetainDays",
				(short) 45, "lastUpdateSystemUserId", "u2", "lastUpdateTimestamp", Timestamp.valueOf("2026-02-03 04:05:06"))),
				db.rows);

		// The query object and the Db are the same kinds as in the successful run. Only the length
		// of the id differs.
		ValidationException e = assertThrows(ValidationException.class, () -> db.run(new ReadEnterpriseBuyingOfficeByInputList(),
				"readEnterpriseBuyingOfficeByInputList", m("buyingOfficeBusinessUnitId", "B".repeat(25))));
		assertEquals("buyingOfficeBusinessUnitId", e.getPropertyName());
	}
}
