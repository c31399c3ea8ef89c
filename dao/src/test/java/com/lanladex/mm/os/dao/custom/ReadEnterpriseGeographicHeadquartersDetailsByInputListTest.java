/*
 * Checks that reading by headquarters unit id returns only that headquarters' region code, as a
 * Short.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReadEnterpriseGeographicHeadquartersDetailsByInputListTest {

	@Test
	void readsTheRegionOfThatHeadquarters() throws Exception {
		Db db = new Db();
		db.sql("INSERT INTO EPR_GEO_HQ VALUES ('G1', 3)", "INSERT INTO EPR_GEO_HQ VALUES ('G2', 7)");

		db.run(new ReadEnterpriseGeographicHeadquartersDetailsByInputList(),
				"readEnterpriseGeographicHeadquartersDetailsByInputList", m("geographicHeadquartersBusinessUnitId", "G2"));
		// G1's region 3 must be absent, which shows the id filter is applied.
		assertEquals(List.of((short) 7), db.column("geographicRegionCode"));
	}
}
