/*
 * Applies the shared round-trip and validation check from the merchandise-hierarchy test to the
 * operational-hierarchy create selector and its table.
 */
package com.lanladex.mm.os.dao.crude;

import static com.lanladex.mm.os.dao.crude.CreateBusinessUnitMerchandiseHierarchyTest.COMMON;
import static com.lanladex.mm.os.dao.crude.CreateBusinessUnitMerchandiseHierarchyTest.writesEveryColumnGiven;

import org.junit.jupiter.api.Test;

class CreateBusinessUnitOperationalHierarchyTest {

	@Test
	void writesEveryColumnAndValidatesItsTexts() throws Exception {
		// The pairs are COMMON plus the columns only this table has. Together they must cover
		// every BU_OPS_HIER column except CRT_TS, because the helper compares the whole row.
		// COMMON includes storeNumber and businessUnitId, which the helper's validation step
		// relies on.
		writesEveryColumnGiven(new CreateBusinessUnitOperationalHierarchy(), "createBusinessUnitOperationalHierarchy",
				"BU_OPS_HIER", COMMON + " operationsGroupBusinessUnitId OGRP_BU_ID operationsGroupNumber OGRP_NBR"
						+ " abbreviationOperationsGroupName ABBR_OGRP_NM shortOperationsGroupName S_OGRP_NM"
						+ " operationsGroupName OGRP_NM regionBusinessUnitId RGN_BU_ID regionNumber RGN_NBR"
						+ " abbreviationRegionName ABBR_RGN_NM shortRegionName S_RGN_NM regionName RGN_NM"
						+ " distributionCenterBusinessUnitId DC_BU_ID distributionCenterNumber DC_NBR"
						+ " abbreviationDistributionCenterName ABBR_DC_NM shortDistributionCenterName S_DC_NM"
						+ " distributionCenterName DC_NM customerContactCenterBusinessUnitId CCC_BU_ID"
						+ " customerContactCenterNumber CCC_NBR abbreviationCustomerContactCenterName ABBR_CCC_NM"
						+ " shortCustomerContactCenterName S_CCC_NM customerContactCenterName CCC_NM"
						+ " fieldServicesOrganizationBusinessUnitId FSO_BU_ID fieldServicesOrganizationNumber FSO_NBR"
						+ " abbreviationFieldServicesOrganizationName ABBR_FSO_NM shortFieldServicesOrganizationName S_FSO_NM"
						+ " fieldServicesOrganizationName FSO_NM");
	}
}
