package com.lanladex.mm.os.dao.crude;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Date;
import java.sql.Time;
import java.util.List;

import org.junit.jupiter.api.Test;

class BusinessUnitDailyHoursTest {

	private static final Date BEGIN = Date.valueOf("2026-01-01");

	static void create(Db db, String businessUnitId, int weekDay, boolean open, boolean override) throws Exception {
		db.run(new BusinessUnitDailyHours(), "createBusinessUnitDailyHours", m("businessUnitId", businessUnitId,
				"weekDayNumber", (short) weekDay, "effectiveBeginDate", BEGIN, "effectiveEndDate", null, "openFlag", open,
				"openTime", Time.valueOf("08:00:00"), "closeTime", Time.valueOf("20:00:00"), "overrideFlag", override));
	}

	@Test
	void createdRowsReadBackWithTheirFlagsAsBooleans() throws Exception {
		Db db = new Db();
		create(db, "S0121", 1, true, false);
		assertEquals(1, db.count);
		create(db, "S0121", 2, false, true);

		db.run(new BusinessUnitDailyHours(), "readBusinessUnitDailyHoursByInputList", m("businessUnitId", "S0121"));
		assertEquals(List.of(true, false), db.column("openFlag"));
		assertEquals(List.of(false, true), db.column("overrideFlag"));
		assertEquals(List.of((short) 1, (short) 2), db.column("weekDayNumber"));
		assertEquals(List.of("tester", "tester"), db.column("lastUpdateUserId"));
	}
}
