/*
 * Runs the shared delete check against the operational-hierarchy delete selector and its table.
 */
package com.lanladex.mm.os.dao.crude;

import org.junit.jupiter.api.Test;

class DeleteBusinessUnitOperationalHierarchyTest {

	@Test
	void deletesOnlyThatBusinessUnit() throws Exception {
		DeleteBusinessUnitMerchandiseHierarchyTest.deletesOnlyThatBusinessUnit(new DeleteBusinessUnitOperationalHierarchy(),
				"deleteBusinessUnitOperationalHierarchy", "BU_OPS_HIER");
	}
}
