/*
 * Tests the store read that joins each store to its party contact role, contact mechanism and
 * address. Role, method and country are fixed by read. The six stores differ in exactly one of
 * these or match all three, and the check is that only full matches come back, optionally narrowed
 * by a store number list. The last case pins down the full output row, including the decimal scale
 * and a constant location type.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEnterpriseStoreByInputListTest {

	/**
	 * The numeric id links all four rows of a store. It also forms the unit id as S followed by
	 * the id and sets the latitude's fractional digit, for example 33.2 for id 2.
	 */
	static void store(Db db, int id, String number, int role, int method, String country) throws Exception {
		db.sql("INSERT INTO EPR_STR (STR_BU_ID, STR_NBR) VALUES ('S" + id + "', '" + number + "')",
				"INSERT INTO PRTY_CMECH_ROLE VALUES ('S" + id + "', " + id + ", " + role + ")",
				"INSERT INTO EPR_CMECH VALUES (" + id + ", " + method + ")",
				"INSERT INTO EPR_ADDR VALUES (" + id + ", '" + country + "', -84.1, 33." + id + ")");
	}

	static List<Object> read(Db db, Map<String, Object> inputs) throws Exception {
		// Adds the role, method and country every case uses into the caller's own map, which must
		// therefore be mutable.
		inputs.putAll(m("contactMechanismRoleCode", (short) 1, "contactMethodCode", (short) 2, "countryCode", "US"));
		db.run(new ReadEnterpriseStoreByInputList(), "readEnterpriseStoreByInputList", inputs);
		return db.column("locationNumber").stream().sorted().toList();
	}

	@Test
	void readsStoresOfThatRoleMethodAndCountryNarrowedByStoreNumbers() throws Exception {
		Db db = new Db();
		store(db, 1, "0121", 1, 2, "US");
		store(db, 2, "0455", 1, 2, "US");
		store(db, 3, "0777", 1, 2, "US");
		store(db, 4, "0888", 9, 2, "US");
		store(db, 5, "0999", 1, 9, "US");
		store(db, 6, "7001", 1, 2, "CA");

		// Stores 0888, 0999 and 7001 each fail one condition (role, method or country), so only
		// the first three remain.
		assertEquals(List.of("0121", "0455", "0777"), read(db, m()));
		// 0888 is in the list but fails the role check, so the list narrows the result and does
		// not widen it.
		assertEquals(List.of("0121", "0777"), read(db, m("storeNumberList", List.of("0121", "0777", "0888"))));
		read(db, m("storeNumberList", List.of("0455")));
		// Coordinates come back as BigDecimal with eight decimal places. The location type is a
		// fixed STORE value, not a stored column.
		assertEquals(List.of(m("storeBusinessUnitId", "S2", "locationNumber", "0455", "longitudeNumber",
				new BigDecimal("-84.10000000"), "latitudeNumber", new BigDecimal("33.20000000"), "locationType", "STORE")),
				db.rows);
	}
}
