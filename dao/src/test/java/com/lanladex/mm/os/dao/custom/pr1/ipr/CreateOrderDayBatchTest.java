/*
 * Exercises the order day batch insert with a list of property maps built by OrderDayTest, reading
 * the table back with that test's READ query and row fixture. The tests cover which user id lands
 * on each row, rejection of an empty list, and rejection of a map lacking a required value with
 * nothing written. They also check the error type raised when the batch breaks a primary key on a
 * plain connection.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

import static com.lanladex.mm.os.dao.Db.m;
import static com.lanladex.mm.os.dao.custom.pr1.ipr.OrderDayTest.READ;
import static com.lanladex.mm.os.dao.custom.pr1.ipr.OrderDayTest.orderDay;
import static com.lanladex.mm.os.dao.custom.pr1.ipr.OrderDayTest.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertThrowsExactly;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CreateOrderDayBatchTest {

	/**
	 * Wraps the day maps under orderDayList and runs the createOrderDayBatch operation.
	 */
	private static Db run(Db db, List<?> days) throws Exception {
		return db.run(new CreateOrderDayBatch(), "createOrderDayBatch", m("orderDayList", days));
	}

	@Test
	void insertsEveryMapUnderTheRightUser() throws Exception {
		Db db = run(new Db(), List.of(orderDay(1, "given"), orderDay(2, null)));
		// Two maps in the list are expected to give a count of two.
		assertEquals(2, db.count);
		assertEquals(List.of(row(1, "tester"), row(2, "tester")), db.query(READ));

		// With "unknown" as the constructor argument, a map's own "given" user is kept and a map
		// without one gets "unknown". In the default case above, both rows get "tester" whatever
		// the map holds.
		Db unknown = run(new Db("unknown"), List.of(orderDay(1, "given"), orderDay(2, null)));
		assertEquals(List.of(row(1, "given"), row(2, "unknown")), unknown.query(READ));
	}

	@Test
	void rejectsAnEmptyListOrAMapMissingARequiredValue() throws Exception {
		Db db = new Db();
		// An empty list is a QueryException exactly, not a subclass.
		assertThrowsExactly(QueryException.class, () -> run(db, List.of()));

		Map<String, Object> missing = orderDay(2, null);
		missing.remove("groupTypeIndicator");
		// The second map lacks groupTypeIndicator, and validation names that property.
		ValidationException e = assertThrows(ValidationException.class, () -> run(db, List.of(orderDay(1, null), missing)));
		assertEquals("groupTypeIndicator", e.getPropertyName());
		// The empty read shows the valid first map was not inserted either.
		assertEquals(List.of(), db.query(READ));
	}

	@Test
	void aFailedBatchIsAnInsertErrorWhenTheDriverChainsNoNextException() throws Exception {
		Connection hsqldb = Db.openHsqldb();
		// A primary key on ORD_DAY_ID, added on this separate connection, makes the second day
		// with id 1 fail inside the batch.
		Db.sql(hsqldb, "ALTER TABLE ORD_DAY ADD PRIMARY KEY (ORD_DAY_ID)");
		InsertException e = assertThrows(InsertException.class, () -> new DAOConnection(hsqldb, "tester").execute(
				new CreateOrderDayBatch(), "createOrderDayBatch", m("orderDayList", List.of(orderDay(1, null), orderDay(1, null))), null, new Db()));
		// The message must carry the driver's unique constraint text; the message itself is the
		// assertion's failure text, so a mismatch shows what came back.
		assertTrue(e.getMessage().contains("unique constraint"), e.getMessage());
	}
}
