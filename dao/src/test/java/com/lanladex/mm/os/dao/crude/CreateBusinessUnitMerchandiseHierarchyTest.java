/*
 * Checks a create selector by giving every input a value no other input has and then reading the
 * single inserted row back column by column. The helper is shared with the operational-hierarchy
 * test, which passes a different query, selector, table and pair list. After the round trip it
 * checks two rejected inputs, each of which must name its property in the ValidationException.
 */
package com.lanladex.mm.os.dao.crude;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanladex.mm.os.dao.Db;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CreateBusinessUnitMerchandiseHierarchyTest {

	/**
	 * Lists "businessName COLUMN" pairs that both hierarchy tables share. Each test appends the
	 * pairs specific to its own table.
	 */
	static final String COMMON = "businessUnitId BU_ID createProgramId CRT_PGM_ID businessUnitTypeCode BU_TYP_CD"
			+ " organizationBusinessUnitId ORG_BU_ID organizationStructureRoleCode OS_ROLE_CD organizationStructureId OS_ID"
			+ " lineOfBusinessCode LOB_CD merchandiseBaseCode MER_BASE_CD geographicRegionCode GEO_RGN_CD"
			+ " lineOfBusinessHeadquartersBusinessUnitId LOB_HQ_BU_ID commonLineOfBusinessHeadquartersName CMMN_LOB_HQ_NM"
			+ " abbreviationLineOfBusinessHeadquartersName ABBR_LOB_HQ_NM shortLineOfBusinessHeadquartersName S_LOB_HQ_NM"
			+ " lineOfBusinessHeadquartersName LOB_HQ_NM geographicHeadquartersBusinessUnitId GEO_HQ_BU_ID"
			+ " commonGeographicHeadquartersName CMMN_GEO_HQ_NM abbreviationGeographicHeadquartersName ABBR_GEO_HQ_NM"
			+ " shortGeographicHeadquartersName S_GEO_HQ_NM geographicHeadquartersName GEO_HQ_NM"
			+ " divisionBusinessUnitId DIV_BU_ID divisionNumber DIV_NBR abbreviationDivisionName ABBR_DIV_NM"
			+ " shortDivisionName S_DIV_NM divisionName DIV_NM storeBusinessUnitId STR_BU_ID storeNumber STR_NBR"
			+ " abbreviationStoreName ABBR_STR_NM shortStoreName S_STR_NM storeName STR_NM";

	/** gives every input of "name COLUMN ..." its own value and reads each back from its column */
	static void writesEveryColumnGiven(AnnotatedQuery query, String selector, String table, String pairs)
			throws Exception {
		Db db = new Db();
		// Even slots hold property names and odd slots hold column names, so the string must have
		// an even number of words.
		String[] names = pairs.split(" ");
		Map<String, Object> properties = m(), columns = m();
		for (int i = 0; i < names.length; i += 2) {
			// Chooses the value's type from the name and derives it from the index, so every value
			// is distinct. For example, createProgramId at 2 gets "v2", businessUnitTypeCode at 4
			// gets (short) 4, and organizationStructureId at 10 gets the Integer 10.
			Object value = names[i].endsWith("Code") ? (Object) (short) i : names[i].endsWith("StructureId") ? i : "v" + i;
			properties.put(names[i], value);
			columns.put(names[i + 1], String.valueOf(value));
		}
		db.run(query, selector, properties);
		assertEquals(1, db.count);
		Map<String, Object> row = db.query("SELECT * FROM " + table).get(0);
		// CRT_TS is filled without any input and must be set. Removing it leaves only input
		// columns, so the pairs must name every other column of the table, or the extra columns
		// will break the equality.
		assertNotNull(row.remove("CRT_TS"));
		row.replaceAll((column, value) -> String.valueOf(value));
		assertEquals(columns, row);

		// A five-character store number is refused, and the exception names storeNumber.
		properties.put("storeNumber", "12345");
		assertEquals("storeNumber", assertThrows(ValidationException.class,
				() -> db.run(query, selector, properties)).getPropertyName());
		// storeNumber still holds the refused value here, yet the test expects businessUnitId to
		// be the property named.
		properties.put("businessUnitId", null);
		assertEquals("businessUnitId", assertThrows(ValidationException.class,
				() -> db.run(query, selector, properties)).getPropertyName());
	}

	@Test
	void writesEveryColumnAndValidatesItsTexts() throws Exception {
		writesEveryColumnGiven(new CreateBusinessUnitMerchandiseHierarchy(), "createBusinessUnitMerchandiseHierarchy",
				"BU_MER_HIER", COMMON + " merchandiseGroupBusinessUnitId MGRP_BU_ID merchandiseGroupNumber MGRP_NBR"
						+ " abbreviationMerchandiseGroupName ABBR_MGRP_NM shortMerchandiseGroupName S_MGRP_NM"
						+ " merchandiseGroupName MGRP_NM buyingOfficeBusinessUnitId BYO_BU_ID buyingOfficeNumber BYO_NBR"
						+ " abbreviationBuyingOfficeName ABBR_BYO_NM shortBuyingOfficeName S_BYO_NM buyingOfficeName BYO_NM"
						+ " marketBusinessUnitId MKT_BU_ID marketNumber MKT_NBR abbreviationMarketName ABBR_MKT_NM"
						+ " shortMarketName S_MKT_NM marketName MKT_NM");
	}
}
