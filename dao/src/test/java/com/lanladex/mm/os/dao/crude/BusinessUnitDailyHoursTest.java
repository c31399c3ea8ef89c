/*
 * Runs the BusinessUnitDailyHours selectors for create, read by any mix of keys, update, existence
 * check and delete against a fresh database. Flags go in as booleans, are stored as Y or N and
 * come back as booleans, and the last-update user falls back to the Db's "tester" when no user is
 * given. Rows are seeded with plain SQL wherever a test only needs existing data.
 */
package com.lanladex.mm.os.dao.crude;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.sql.Date;
import java.sql.Time;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BusinessUnitDailyHoursTest {

	private static final Date BEGIN = Date.valueOf("2026-01-01");
	private static final Date LATER = Date.valueOf("2026-03-01");
	/**
	 * Seeds only the key columns and the two flags, so every other column of a seeded row stays
	 * null. The update test relies on that when it prints whole rows.
	 */
	private static final String SEED = "INSERT INTO BU_DLY_HRS (BU_ID, WK_DAY_NBR, EFF_BGN_DT, OPEN_FLG, OVRD_FLG) VALUES ";

	static void create(Db db, String businessUnitId, int weekDay, boolean open, boolean override, Object... more)
			throws Exception {
		// Gives weekDayNumber as a short because reads return it as a Short and the assertions
		// compare against shorts. Any extra pairs in more are added through putAll and replace
		// these defaults.
		Map<String, Object> properties = m("businessUnitId", businessUnitId, "weekDayNumber", (short) weekDay,
				"effectiveBeginDate", BEGIN, "effectiveEndDate", null, "openFlag", open, "openTime",
				Time.valueOf("08:00:00"), "closeTime", Time.valueOf("20:00:00"), "overrideFlag", override);
		properties.putAll(m(more));
		db.run(new BusinessUnitDailyHours(), "createBusinessUnitDailyHours", properties);
	}

	private static List<String> keys(Db db, Object... properties) throws Exception {
		db.run(new BusinessUnitDailyHours(), "readBusinessUnitDailyHoursByInputList", m(properties));
		// Turns each row read into "unit/weekday/begin date" so a test can compare which keys
		// matched and in what order.
		return db.rows.stream().map(row -> row.get("businessUnitId") + "/" + row.get("weekDayNumber") + "/"
				+ row.get("effectiveBeginDate")).toList();
	}

	@Test
	void createdRowsReadBackWithTheirFlagsAsBooleans() throws Exception {
		Db db = new Db();
		create(db, "S0121", 1, true, false);
		assertEquals(1, db.count);
		create(db, "S0121", 2, false, true, "lastUpdateUserId", "batch");
		// The flags are stored as single characters: true becomes Y and false becomes N.
		assertEquals(List.of(m("OPEN_FLG", "Y", "OVRD_FLG", "N"), m("OPEN_FLG", "N", "OVRD_FLG", "Y")),
				db.query("SELECT OPEN_FLG, OVRD_FLG FROM BU_DLY_HRS"));

		db.run(new BusinessUnitDailyHours(), "readBusinessUnitDailyHoursByInputList", m("businessUnitId", "S0121"));
		assertEquals(List.of(true, false), db.column("openFlag"));
		assertEquals(List.of(false, true), db.column("overrideFlag"));
		assertEquals(List.of((short) 1, (short) 2), db.column("weekDayNumber"));
		// The first row had no lastUpdateUserId and got the DAOConnection's user id "tester"; the
		// second kept the "batch" it was given.
		assertEquals(List.of("tester", "batch"), db.column("lastUpdateUserId"));
	}

	@Test
	void readPicksByEachKey() throws Exception {
		Db db = new Db();
		db.sql(SEED + "('S1', 1, DATE '2026-01-01', 'Y', 'N'), ('S1', 2, DATE '2026-03-01', 'Y', 'N'),"
				+ " ('S2', 1, DATE '2026-03-01', 'Y', 'N')");

		// Each key filters on its own when the others are absent. S1 matches both of its rows,
		// weekday 1 matches one row from each unit, the LATER begin date matches the two later
		// rows, and all three keys together leave one row.
		assertEquals(List.of("S1/1/2026-01-01", "S1/2/2026-03-01"), keys(db, "businessUnitId", "S1"));
		assertEquals(List.of("S1/1/2026-01-01", "S2/1/2026-03-01"), keys(db, "weekDayNumber", (short) 1));
		assertEquals(List.of("S1/2/2026-03-01", "S2/1/2026-03-01"), keys(db, "effectiveBeginDate", LATER));
		assertEquals(List.of("S2/1/2026-03-01"), keys(db, "businessUnitId", "S2", "weekDayNumber", (short) 1,
				"effectiveBeginDate", LATER));
	}

	@Test
	void updateNarrowsByBeginDateAndCanMoveIt() throws Exception {
		Db db = new Db();
		db.sql(SEED + "('S1', 1, DATE '2026-01-01', 'Y', 'N'), ('S1', 1, DATE '2026-03-01', 'Y', 'N'),"
				+ " ('S1', 2, DATE '2026-03-01', 'Y', 'N')");
		// Two S1 weekday-1 rows differ only in begin date, so the update must use
		// effectiveBeginDate to pick the later one.
		Map<String, Object> update = m("businessUnitId", "S1", "weekDayNumber", (short) 1, "effectiveBeginDate", LATER,
				"effectiveEndDate", Date.valueOf("2026-12-31"), "openFlag", false, "openTime", null,
				"closeTime", Time.valueOf("18:00:00"), "overrideFlag", true);

		db.run(new BusinessUnitDailyHours(), "updateBusinessUnitDailyHours", update);
		assertEquals(1, db.count);
		// Only the later weekday-1 row changed, and its user became "tester". The earlier row with
		// the same unit and weekday, and the weekday-2 row, keep their seeded nulls.
		assertEquals("[{WK_DAY_NBR=1, EFF_BGN_DT=2026-01-01, EFF_END_DT=null, OPEN_FLG=Y, CLS_TM=null, OVRD_FLG=N, "
				+ "LAST_UPD_USER_ID=null}, {WK_DAY_NBR=1, EFF_BGN_DT=2026-03-01, EFF_END_DT=2026-12-31, OPEN_FLG=N, "
				+ "CLS_TM=18:00:00, OVRD_FLG=Y, LAST_UPD_USER_ID=tester}, {WK_DAY_NBR=2, EFF_BGN_DT=2026-03-01, "
				+ "EFF_END_DT=null, OPEN_FLG=Y, CLS_TM=null, OVRD_FLG=N, LAST_UPD_USER_ID=null}]",
				db.query("SELECT WK_DAY_NBR, EFF_BGN_DT, EFF_END_DT, OPEN_FLG, CLS_TM, OVRD_FLG, LAST_UPD_USER_ID"
						+ " FROM BU_DLY_HRS ORDER BY WK_DAY_NBR, EFF_BGN_DT").toString());

		// effectiveBeginDate still finds the later row, while setEffectiveBeginDate writes its new
		// begin date, so one update both selects the row and moves it.
		update.putAll(m("setEffectiveBeginDate", Date.valueOf("2026-05-01"), "lastUpdateUserId", "batch"));
		db.run(new BusinessUnitDailyHours(), "updateBusinessUnitDailyHours", update);
		assertEquals(1, db.count);
		// After the move the weekday-1 rows are the untouched BEGIN row and the moved row, and the
		// moved row now carries the given user "batch".
		assertEquals(List.of(m("EFF_BGN_DT", BEGIN, "LAST_UPD_USER_ID", null),
				m("EFF_BGN_DT", Date.valueOf("2026-05-01"), "LAST_UPD_USER_ID", "batch")),
				db.query("SELECT EFF_BGN_DT, LAST_UPD_USER_ID FROM BU_DLY_HRS WHERE WK_DAY_NBR = 1 ORDER BY 1"));

		// No row exists for S9, so the update matches nothing and the run ends in UpdateException.
		update.put("businessUnitId", "S9");
		assertThrows(UpdateException.class,
				() -> db.run(new BusinessUnitDailyHours(), "updateBusinessUnitDailyHours", update));
	}

	@Test
	void existsUntilDeleted() throws Exception {
		Db db = new Db();
		db.sql(SEED + "('S1', 1, DATE '2026-01-01', 'Y', 'N'), ('S1', 2, DATE '2026-01-01', 'Y', 'N')");
		Map<String, Object> key = m("businessUnitId", "S1", "weekDayNumber", (short) 1, "effectiveBeginDate", BEGIN);

		// The existence selector reports through handleObject, so object holds a Boolean.
		db.run(new BusinessUnitDailyHours(), "readBusinessUnitDailyHoursForExistence", key);
		assertEquals(true, db.object);
		db.run(new BusinessUnitDailyHours(), "deleteBusinessUnitDailyHours", key);
		assertEquals(1, db.count);
		db.run(new BusinessUnitDailyHours(), "readBusinessUnitDailyHoursForExistence", key);
		assertEquals(false, db.object);
		// A plain JDBC read gives WK_DAY_NBR as an Integer, while the DAO read earlier gave
		// weekDayNumber as a short.
		assertEquals(List.of(m("WK_DAY_NBR", 2)), db.query("SELECT WK_DAY_NBR FROM BU_DLY_HRS"));
	}
}
