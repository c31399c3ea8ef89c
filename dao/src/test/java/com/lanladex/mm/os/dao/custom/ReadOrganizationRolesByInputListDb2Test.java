/*
 * Tests the role description read, which joins each organization's role codes to the descriptions
 * for the requested language. Unit U1 holds roles 1 and 2 and U2 holds role 1, with English text
 * for both roles and French text for role 1 only. The test checks one row per unit and role pair,
 * and narrowing by unit, role or both.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadOrganizationRolesByInputListDb2Test {

	/**
	 * Only the descriptions are returned, and they are sorted, since the query's row order is not
	 * what these checks are about.
	 */
	static List<Object> descriptions(Db db, Map<String, Object> inputs) throws Exception {
		db.run(new ReadOrganizationRolesByInputListDb2(), "readOrganizationRolesByInputListDb2", inputs);
		return db.column("organizationStructureRoleDescription").stream().sorted().toList();
	}

	@Test
	void readsTheRoleDescriptionsOfTheLanguageNarrowedByUnitAndRole() throws Exception {
		Db db = new Db();
		db.sql("INSERT INTO ORG_OS VALUES ('U1', 1)", "INSERT INTO ORG_OS VALUES ('U1', 2)", "INSERT INTO ORG_OS VALUES ('U2', 1)",
				"INSERT INTO N_OS_ROLE VALUES (1, 'en_US', 'Store', 'Str', 'S')",
				"INSERT INTO N_OS_ROLE VALUES (2, 'en_US', 'Market', 'Mkt', 'M')",
				"INSERT INTO N_OS_ROLE VALUES (1, 'fr_CA', 'Magasin', 'Mag', 'G')");

		// Role 1 is held by both U1 and U2, so Store appears twice. Rows are not made distinct.
		assertEquals(List.of("Market", "Store", "Store"), descriptions(db, m("languageCode", "en_US")));
		// French text exists only for role 1, so role 2 drops out, and each holder of role 1
		// yields one Magasin.
		assertEquals(List.of("Magasin", "Magasin"), descriptions(db, m("languageCode", "fr_CA")));
		assertEquals(List.of("Market", "Store"), descriptions(db, m("languageCode", "en_US", "organizationBusinessUnitId", "U1")));
		descriptions(db, m("languageCode", "en_US", "organizationStructureRoleCode", (short) 2));
		// Each row carries the role code as a Short along with the display code and the short and
		// full descriptions.
		assertEquals(List.of(m("organizationStructureRoleCode", (short) 2, "displayOrganizationStructureRoleCode", "M",
				"shortOrganizationStructureRoleDescription", "Mkt", "organizationStructureRoleDescription", "Market")),
				db.rows);
		assertEquals(List.of("Store"), descriptions(db,
				m("languageCode", "en_US", "organizationBusinessUnitId", "U2", "organizationStructureRoleCode", (short) 1)));
	}
}
