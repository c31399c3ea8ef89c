/*
 * Tests the single order day transaction insert and supplies the fixtures the batch test reuses:
 * an input map, the expected row and a read of the table ordered by id. The stored user is
 * "tester" in the default case. Under "unknown" it is the map's own id if present, otherwise
 * "unknown".
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OrderDayTransactionTest {

	/**
	 * LAST_UPD_TS is reduced to a not-null test, because the insert sets a timestamp the test
	 * cannot predict.
	 */
	static final String READ = "SELECT ORD_DAY_TRANS_ID, LAST_UPD_SYSUSR_ID, ORD_DAY_DTL_ID, RETRY_NBR, TRANS_TS, ERR_MSG_TXT,"
			+ " TRANS_STAT_CD, LAST_UPD_TS IS NOT NULL TS FROM ORD_DAY_TRANS ORDER BY ORD_DAY_TRANS_ID";

	static Map<String, Object> transaction(int id, String user, String error) {
		// orderDayDetailId is 40 + id, so id 1 gives 41. row(...) derives ORD_DAY_DTL_ID the same
		// way so the two stay in step.
		Map<String, Object> transaction = m("orderDayTransactionId", id, "orderDayDetailId", 40 + id, "retryNumber", (short) 2,
				"transactionTimestamp", Timestamp.valueOf("2026-01-02 03:04:05"), "errorMessageText", error,
				"transactionStatusCode", (short) 9);
		// A null user leaves lastUpdateSystemUserId out of the map altogether.
		if (user != null) {
			transaction.put("lastUpdateSystemUserId", user);
		}
		return transaction;
	}

	static Map<String, Object> row(int id, String user, String error) {
		return m("ORD_DAY_TRANS_ID", id, "LAST_UPD_SYSUSR_ID", user, "ORD_DAY_DTL_ID", 40 + id, "RETRY_NBR", 2,
				"TRANS_TS", Timestamp.valueOf("2026-01-02 03:04:05"), "ERR_MSG_TXT", error, "TRANS_STAT_CD", 9, "TS", true);
	}

	@Test
	void storesTheTransactionUnderTheRightUser() throws Exception {
		Db db = new Db();
		db.run(new OrderDayTransaction(), "createOrderDayTransaction", transaction(1, "given", "late"));
		assertEquals(1, db.count);
		// Only the first of the two runs reaches this table; "given" is replaced by "tester".
		assertEquals(List.of(row(1, "tester", "late")), db.query(READ));

		Db unknown = new Db("unknown");
		unknown.run(new OrderDayTransaction(), "createOrderDayTransaction", transaction(1, "given", null));
		unknown.run(new OrderDayTransaction(), "createOrderDayTransaction", transaction(2, null, null));
		// The map's own "given" id is kept, and the map without one falls back to "unknown".
		assertEquals(List.of(row(1, "given", null), row(2, "unknown", null)), unknown.query(READ));
	}
}
