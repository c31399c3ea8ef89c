/*
 * Tests the human-resources store organization read, in which qualifiers decide how each effective
 * date is compared. The test covers the default equality, on-or-after, not-equal, and null
 * handling. It also covers filtering by store number and division code list, a run with no
 * qualifiers at all, and the 100-entry limit on the division list.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Date;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesSystemStoreOrganizationByInputListTest {

	private static final String INSERT = "INSERT INTO HR_SYS_STR_ORG (HR_SYS_STR_NBR, HR_STR_EFF_BGN_DT, HR_STR_EFF_END_DT, "
			+ "HR_SYS_DIV_CD) VALUES ";
	private static final Date JAN = Date.valueOf("2026-01-01");
	private static final Date DEC = Date.valueOf("2026-12-31");

	/**
	 * Returns just the store numbers from the last run, in query order.
	 */
	static List<Object> read(Db db, Map<String, Object> properties, Map<String, Object> qualifiers) throws Exception {
		return db.run(new ReadHumanResourcesSystemStoreOrganizationByInputList(),
				"readHumanResourcesSystemStoreOrganizationByInputList", properties, qualifiers)
				.column("humanResourcesSystemStoreNumber");
	}

	@Test
	void qualifiersPickTheDateComparison() throws Exception {
		Db db = new Db();
		db.sql(INSERT + "('S1', DATE '2025-06-01', DATE '2026-12-31', 'D1')",
				INSERT + "('S2', DATE '2026-01-01', NULL, 'D2')", INSERT + "('S3', DATE '2026-03-01', DATE '2027-01-01', 'D3')");

		// Without a qualifier the begin date must equal the input exactly, which only S2 does.
		assertEquals(List.of("S2"), read(db, m("humanResourcesStoreEffectiveBeginDate", JAN), null));
		// On or after the first of the year adds S3, while S1 began the year before.
		assertEquals(List.of("S2", "S3"), read(db, m("humanResourcesStoreEffectiveBeginDate", JAN),
				m("humanResourcesStoreEffectiveBeginDateGreaterThanEqualTo", true)));
		// S1 ends on the given date. S2 has a NULL end, which is not counted as unequal, so only
		// S3 remains.
		assertEquals(List.of("S3"), read(db, m("humanResourcesStoreEffectiveEndDate", DEC),
				m("humanResourcesStoreEffectiveEndDateNotEqualTo", true)));
		// A null end date selects only S2, which was inserted with a NULL end.
		assertEquals(List.of("S2"), read(db, m("humanResourcesStoreEffectiveEndDate", null), null));
		// The store number and division list combine. S1 is in division D1, which is in the list.
		assertEquals(List.of("S1"), read(db, m("humanResourcesSystemStoreNumber", "S1",
				"humanResourcesSystemDivisionCodeList", List.of("D1", "D2")), null));
		assertEquals(List.of("S3"), read(db, m("humanResourcesSystemDivisionCodeList", List.of("D3")), null));
		// This uses the overload without qualifiers, and the begin date comes back as a
		// java.sql.Date.
		db.run(new ReadHumanResourcesSystemStoreOrganizationByInputList(),
				"readHumanResourcesSystemStoreOrganizationByInputList", m("humanResourcesSystemStoreNumber", "S1"));
		assertEquals(List.of(Date.valueOf("2025-06-01")), db.column("humanResourcesStoreEffectiveBeginDate"));

		// 101 division codes exceed the limit of 100.
		QueryException e = assertThrows(QueryException.class,
				() -> read(db, m("humanResourcesSystemDivisionCodeList", Collections.nCopies(101, "D1")), null));
		assertEquals("humanResourcesSystemDivisionCodeList size must be between 1 and 100", e.getMessage());
	}
}
