/*
 * Checks that the read rejects a missing or overlong language code and an overlong unit id with a
 * ValidationException naming the property. The helper never seeds any data.
 */
package com.lanladex.mm.os.dao.custom.infmx;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadOrganizationRolesByInputListTest {

	/**
	 * Each call uses a fresh empty Db and returns the property name carried by the expected
	 * ValidationException.
	 */
	static String rejected(Map<String, Object> inputs) throws Exception {
		Db db = new Db();
		return assertThrows(ValidationException.class,
				() -> db.run(new ReadOrganizationRolesByInputList(), "readOrganizationRolesByInputList", inputs)).getPropertyName();
	}

	@Test
	void rejectsAMissingOrOverLongLanguageAndAnOverLongUnitBeforeTheDatabase() throws Exception {
		assertEquals("languageCode", rejected(m()));
		// One character longer than en_US is already too long.
		assertEquals("languageCode", rejected(m("languageCode", "en_US_")));
		assertEquals("organizationBusinessUnitId", rejected(m("languageCode", "en_US", "organizationBusinessUnitId", "U".repeat(25))));
	}
}
