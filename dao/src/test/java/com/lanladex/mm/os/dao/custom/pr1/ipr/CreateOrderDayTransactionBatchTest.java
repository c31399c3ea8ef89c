/*
 * Exercises the order day transaction batch insert with maps built by OrderDayTransactionTest,
 * comparing the table through that test's READ query and row fixture. The tests cover the user id
 * written per row and how a nullable error text is carried. They also check that an empty list or
 * a map missing retryNumber is rejected with nothing stored, and that a duplicate key inside the
 * batch surfaces as an InsertException.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

import static com.lanladex.mm.os.dao.Db.m;
import static com.lanladex.mm.os.dao.custom.pr1.ipr.OrderDayTransactionTest.READ;
import static com.lanladex.mm.os.dao.custom.pr1.ipr.OrderDayTransactionTest.row;
import static com.lanladex.mm.os.dao.custom.pr1.ipr.OrderDayTransactionTest.transaction;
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

class CreateOrderDayTransactionBatchTest {

	/**
	 * Wraps the transaction maps under orderDayTransactionList and runs the
	 * createOrderDayTransactionBatch operation.
	 */
	private static Db run(Db db, List<?> transactions) throws Exception {
		return db.run(new CreateOrderDayTransactionBatch(), "createOrderDayTransactionBatch",
				m("orderDayTransactionList", transactions));
	}

	@Test
	void insertsEveryMapUnderTheRightUser() throws Exception {
		Db db = run(new Db(), List.of(transaction(1, "given", "late"), transaction(2, null, null)));
		assertEquals(2, db.count);
		// The first map's error text "late" is stored in ERR_MSG_TXT, and the second's null error
		// stays null. Both rows take "tester", not the "given" id in the first map.
		assertEquals(List.of(row(1, "tester", "late"), row(2, "tester", null)), db.query(READ));

		// Under the "unknown" argument, the map's own user is kept and a map without one gets
		// "unknown".
		Db unknown = run(new Db("unknown"), List.of(transaction(1, "given", null), transaction(2, null, null)));
		assertEquals(List.of(row(1, "given", null), row(2, "unknown", null)), unknown.query(READ));
	}

	@Test
	void rejectsAnEmptyListOrAMapMissingARequiredValue() throws Exception {
		Db db = new Db();
		// An empty list must raise exactly QueryException.
		assertThrowsExactly(QueryException.class, () -> run(db, List.of()));

		Map<String, Object> missing = transaction(2, null, null);
		missing.remove("retryNumber");
		ValidationException e = assertThrows(ValidationException.class,
				() -> run(db, List.of(transaction(1, null, null), missing)));
		// Validation reports the missing retryNumber by its property name.
		assertEquals("retryNumber", e.getPropertyName());
		// The valid first transaction was not stored either, so the table stays empty.
		assertEquals(List.of(), db.query(READ));
	}

	@Test
	void aFailedBatchIsAnInsertErrorWhenTheDriverChainsNoNextException() throws Exception {
		Connection hsqldb = Db.openHsqldb();
		// The primary key on ORD_DAY_TRANS_ID exists only on this connection and makes the two id
		// 1 transactions collide inside one batch.
		Db.sql(hsqldb, "ALTER TABLE ORD_DAY_TRANS ADD PRIMARY KEY (ORD_DAY_TRANS_ID)");
		InsertException e = assertThrows(InsertException.class, () -> new DAOConnection(hsqldb, "tester").execute(
				new CreateOrderDayTransactionBatch(), "createOrderDayTransactionBatch", m("orderDayTransactionList", List.of(transaction(1, null, null), transaction(1, null, null))), null, new Db()));
		// The expected InsertException message must contain the unique constraint text.
		assertTrue(e.getMessage().contains("unique constraint"), e.getMessage());
	}
}
