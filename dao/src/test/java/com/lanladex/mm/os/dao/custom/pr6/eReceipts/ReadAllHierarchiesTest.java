/*
 * Checks that reading all hierarchies joins each organization structure to its own description
 * rows. The read filters by language code and by a list of structure ids, and the id list must
 * hold from 1 to 100 entries.
 */
package com.lanladex.mm.os.dao.custom.pr6.eReceipts;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ReadAllHierarchiesTest {

	@Test
	void pairsEachStructureWithItsOwnDescriptions() throws Exception {
		Db db = new Db();
		// Structure 1 has English and French descriptions, while structure 2 has English only.
		db.sql("INSERT INTO ORG_STRUCT (OS_ID, CRT_SYSUSR_ID, CRT_TS) VALUES (1, 'u1', TIMESTAMP '2026-01-02 03:04:05')",
				"INSERT INTO ORG_STRUCT (OS_ID, CRT_SYSUSR_ID, CRT_TS) VALUES (2, 'u2', TIMESTAMP '2026-01-02 03:04:05')",
				"INSERT INTO N_ORG_STRUCT VALUES (1, 'EN', 'e1', TIMESTAMP '2026-02-03 04:05:06', 'Ops', 'Operations')",
				"INSERT INTO N_ORG_STRUCT VALUES (1, 'FR', 'f1', TIMESTAMP '2026-02-03 04:05:06', 'Exp', 'Exploitation')",
				"INSERT INTO N_ORG_STRUCT VALUES (2, 'EN', 'e2', TIMESTAMP '2026-02-03 04:05:06', 'Mer', 'Merchandising')");

		// With no filters, structure 1 appears once per language.
		assertEquals(Set.of("1 Operations", "1 Exploitation", "2 Merchandising"), pairs(db, m()));
		assertEquals(Set.of("1 Operations", "2 Merchandising"), pairs(db, m("languageCode", "EN")));
		// Ids 1 and 2 in French give only structure 1, because 2 has no French row.
		assertEquals(Set.of("1 Exploitation"), pairs(db, m("organizationStructureIdList", List.of(1, 2), "languageCode", "FR")));
		// The full row takes its create columns from ORG_STRUCT and its last-update columns from
		// N_ORG_STRUCT, so the user is e2 rather than u2.
		assertEquals(List.of(m("organizationStructureId", 2, "createSystemUserId", "u2",
				"createTimestamp", Timestamp.valueOf("2026-01-02 03:04:05"), "languageCode", "EN", "lastUpdateSystemUserId", "e2",
				"lastUpdateTimestamp", Timestamp.valueOf("2026-02-03 04:05:06"), "shortOrganizationStructureDescription", "Mer",
				"organizationStructureDescription", "Merchandising")), db.run(new ReadAllHierarchies(), "readAllHierarchies",
				m("organizationStructureIdList", List.of(2))).rows);

		QueryException e = assertThrows(QueryException.class,
				() -> pairs(db, m("organizationStructureIdList", Collections.nCopies(101, 1))));
		// Exactly 101 copies exceed the limit, and the message states the allowed range.
		assertEquals("organizationStructureIdList size must be between 1 and 100", e.getMessage());
	}

	/**
	 * Flattens rows to "id description" strings for order-free comparison.
	 */
	private static Set<String> pairs(Db db, Map<String, Object> properties) throws Exception {
		List<Map<String, Object>> rows = db.run(new ReadAllHierarchies(), "readAllHierarchies", properties).rows;
		// Asserts first that no row repeats, since a join that multiplied rows would still pass
		// the set comparison.
		assertEquals(rows.size(), rows.stream().distinct().count());
		return rows.stream().map(r -> r.get("organizationStructureId") + " " + r.get("organizationStructureDescription"))
				.collect(Collectors.toSet());
	}
}
