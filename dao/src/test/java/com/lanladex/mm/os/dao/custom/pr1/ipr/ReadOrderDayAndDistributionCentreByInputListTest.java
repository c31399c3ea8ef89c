/*
 * Checks the read that joins order days to the distribution centre whose business unit is their
 * receiver, filtered by vendor, department and centre number. Day 4 belongs to the other centre
 * and is never returned. Day 2 carries every column, so its full row pins the property mapping of
 * both tables. A null vendor or department in the input matches only order days whose column is
 * null, not all of them.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadOrderDayAndDistributionCentreByInputListTest {

	/**
	 * Short insert used for the days whose other columns stay null.
	 */
	private static final String DAY = "INSERT INTO ORD_DAY (ORD_DAY_ID, EFF_BGN_DT, MVNDR_NBR, MER_DEPT_NBR, RECV_BU_ID) VALUES ";

	@Test
	void joinsTheCentreAskedNewestFirstAndMatchesNullVendorOrDepartment() throws Exception {
		Db db = new Db();
		// Centre B1 is number 5861 with every column set; B2 is 5862 and receives only day 4.
		db.sql("INSERT INTO DC VALUES ('B1', 5861, 'Atlanta DC', 1, 'ATL', 'AT', DATE '2001-02-03', NULL, DATE '2001-03-04',"
				+ " 'A9', 12, DATE '2000-01-01', DATE '9999-12-31', TIMESTAMP '2026-01-02 03:04:05', 'dcuser', 'R', 'Y', 'N')",
				"INSERT INTO DC (BU_ID, DC_NBR) VALUES ('B2', 5862)", DAY + "(1, DATE '2026-01-01', 100, 21, 'B1')",
				"INSERT INTO ORD_DAY VALUES (2, 'odUser', TIMESTAMP '2026-02-03 04:05:06', 7, DATE '2026-03-01', 21, 1, 100,"
						+ " 52, 'G', 3, 'Y', 'N', 'Y', 'N', 'N', 'N', 'Y', 4, 'B1', 'S1', 5, 6, 8)",
				DAY + "(3, DATE '2026-01-01', NULL, 21, 'B1')", DAY + "(5, DATE '2026-01-01', 100, NULL, 'B1')", DAY + "(4, DATE '2026-05-01', 100, 21, 'B2')");
		ReadOrderDayAndDistributionCentreByInputList query = new ReadOrderDayAndDistributionCentreByInputList();
		String name = "readOrderDayAndDistributionCentreByInputList";

		db.run(query, name, m("merchandiseVendorNumber", 100, "merchandiseDepartmentNumber", (short) 21,
				"distributionCenterNumber", (short) 5861));
		// Days 1 and 2 match. Day 2's effective begin date is later than day 1's, and it comes
		// first, so newest is first. Days 3 and 5 drop out because their vendor or department is
		// null.
		assertEquals(List.of(2, 1), db.column("orderDayId"));
		// Y/N flags from both tables come back as Booleans, including transitFacilityFlag and
		// seriesExcludeFlag. The centre's own begin date, timestamp and user take
		// distributionCenter-prefixed names so they do not clash with the order day's. The null
		// close date stays null.
		assertEquals(m("lastUpdateSystemUserId", "odUser", "lastUpdateTimestamp", Timestamp.valueOf("2026-02-03 04:05:06"),
				"reviewDays", (short) 7, "effectiveBeginDate", Date.valueOf("2026-03-01"), "beginFiscalWeekNumber", (short) 1,
				"endFiscalWeekNumber", (short) 52, "groupTypeIndicator", "G", "mondayPurchaseOrderFlag", true,
				"dataSourceCode", (short) 3, "tuesdayPurchaseOrderFlag", false, "wednesdayPurchaseOrderFlag", true,
				"thursdayPurchaseOrderFlag", false, "fridayPurchaseOrderFlag", false, "saturdayPurchaseOrderFlag", false,
				"sundayPurchaseOrderFlag", true, "suggestedOrderQuantityCalculateCode", (short) 4,
				"receiverBusinessUnitId", "B1", "supplierBusinessUnitId", "S1", "receiverBusinessUnitTypeCode", (short) 5,
				"supplierBusinessUnitTypeCode", (short) 6, "purchaseOrderProductGroupCode", (short) 8, "orderDayId", 2,
				"distributionCenterName", "Atlanta DC", "companyNumber", (short) 1, "shortDistributionCenterName", "ATL",
				"abbreviatedDistributionCenterName", "AT", "distributionCenterOpenDate", Date.valueOf("2001-02-03"),
				"distributionCenterCloseDate", null, "computerOnlineDate", Date.valueOf("2001-03-04"),
				"distributionCenterComputerAddressId", "A9", "freightAllocateBuyingOfficeNumber", (short) 12,
				"distributionCenterEffectiveBeginDate", Date.valueOf("2000-01-01"), "effectiveEndDate", Date.valueOf("9999-12-31"),
				"distributionCenterLastUpdateTimestamp", Timestamp.valueOf("2026-01-02 03:04:05"),
				"distributionCenterLastUpdateUserId", "dcuser", "distributionCenterTypeIndicator", "R",
				"transitFacilityFlag", true, "businessUnitId", "B1", "seriesExcludeFlag", false), db.rows.get(0));

		db.run(query, name, m("merchandiseVendorNumber", null, "merchandiseDepartmentNumber", (short) 21,
				"distributionCenterNumber", (short) 5861));
		// Vendor null returns only day 3, the one row with a null vendor. The vendor-100 days are
		// not treated as matches.
		assertEquals(List.of(3), db.column("orderDayId"));
		db.run(query, name, m("merchandiseVendorNumber", 100, "merchandiseDepartmentNumber", null,
				"distributionCenterNumber", (short) 5861));
		// Department null likewise returns only day 5, whose department is null.
		assertEquals(List.of(5), db.column("orderDayId"));
	}
}
