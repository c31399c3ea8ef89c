/*
 * Tests the single order day insert and supplies the fixtures the batch test reuses: an input
 * property map for one day, the database row expected back, and a read of the whole table ordered
 * by id. The fixtures encode the mapping rules. Boolean day flags are stored as Y or N, null
 * numbers stay null, and the stored user depends on the constructor argument and on whether the
 * map holds its own user id.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OrderDayTest {

	/**
	 * Joins the seven day flags, Monday to Sunday, into one FLAGS column. LAST_UPD_TS is reduced
	 * to a not-null test, so rows compare without knowing the timestamp the insert writes.
	 */
	static final String READ = "SELECT ORD_DAY_ID, LAST_UPD_SYSUSR_ID, REV_DAYS, EFF_BGN_DT, MER_DEPT_NBR, BGN_FSCL_WK_NBR,"
			+ " MVNDR_NBR, END_FSCL_WK_NBR, GRP_TYP_IND, DATA_SRC_CD, MON_PO_FLG || TUE_PO_FLG || WED_PO_FLG || THU_PO_FLG"
			+ " || FRI_PO_FLG || SAT_PO_FLG || SUN_PO_FLG FLAGS, SOQ_CALC_CD, RECV_BU_ID, SUPLR_BU_ID, RECV_BU_TYP_CD,"
			+ " SUPLR_BU_TYP_CD, PO_PROD_GRP_CD, LAST_UPD_TS IS NOT NULL TS FROM ORD_DAY ORDER BY ORD_DAY_ID";

	/**
	 * When user is null, lastUpdateSystemUserId is left out of the map, not put in as null.
	 */
	static Map<String, Object> orderDay(int id, String user) {
		Map<String, Object> day = m("orderDayId", id, "reviewDays", (short) 7, "effectiveBeginDate", Date.valueOf("2026-01-05"),
				"merchandiseDepartmentNumber", null, "beginFiscalWeekNumber", (short) 1, "merchandiseVendorNumber", null,
				"endFiscalWeekNumber", (short) 52, "groupTypeIndicator", "G", "mondayPurchaseOrderFlag", true,
				"dataSourceCode", (short) 3, "tuesdayPurchaseOrderFlag", false, "wednesdayPurchaseOrderFlag", true,
				"thursdayPurchaseOrderFlag", false, "fridayPurchaseOrderFlag", false, "saturdayPurchaseOrderFlag", false,
				"sundayPurchaseOrderFlag", true, "suggestedOrderQuantityCalculateCode", null, "receiverBusinessUnitId", "B1",
				"supplierBusinessUnitId", null, "receiverBusinessUnitTypeCode", null, "supplierBusinessUnitTypeCode", null,
				"purchaseOrderProductGroupCode", null);
		if (user != null) {
			day.put("lastUpdateSystemUserId", user);
		}
		return day;
	}

	static Map<String, Object> row(int id, String user) {
		// The flags true, false, true, false, false, false, true read back as YNYNNNY. Each null
		// input property is expected as a null column.
		return m("ORD_DAY_ID", id, "LAST_UPD_SYSUSR_ID", user, "REV_DAYS", 7, "EFF_BGN_DT", Date.valueOf("2026-01-05"),
				"MER_DEPT_NBR", null, "BGN_FSCL_WK_NBR", 1, "MVNDR_NBR", null, "END_FSCL_WK_NBR", 52,
				"GRP_TYP_IND", "G", "DATA_SRC_CD", 3, "FLAGS", "YNYNNNY", "SOQ_CALC_CD", null, "RECV_BU_ID", "B1",
				"SUPLR_BU_ID", null, "RECV_BU_TYP_CD", null, "SUPLR_BU_TYP_CD", null, "PO_PROD_GRP_CD", null, "TS", true);
	}

	@Test
	void storesFlagsAsYNAndNullNumbersAsNullUnderTheKnownUser() throws Exception {
		Db db = new Db();
		db.run(new OrderDay(), "createOrderDay", orderDay(1, "given"));
		// One map inserted is expected to give a count of one.
		assertEquals(1, db.count);
		// The map's "given" user is replaced by "tester" in the stored row.
		assertEquals(List.of(row(1, "tester")), db.query(READ));
	}

	@Test
	void anUnknownUserTakesTheGivenId() throws Exception {
		Db db = new Db("unknown");
		db.run(new OrderDay(), "createOrderDay", orderDay(1, "given"));
		db.run(new OrderDay(), "createOrderDay", orderDay(2, null));
		// Row 1 keeps its own "given" id, and row 2, having none, falls back to "unknown".
		assertEquals(List.of(row(1, "given"), row(2, "unknown")), db.query(READ));
	}
}
