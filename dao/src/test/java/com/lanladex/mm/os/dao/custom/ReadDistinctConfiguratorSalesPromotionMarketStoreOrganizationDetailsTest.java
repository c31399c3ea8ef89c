/*
 * Checks that reading a sales promotion's markets returns one row per market with its name. The
 * names come from the fiscal-period store organization table, where the same market can appear
 * under several periods. The test also checks that every audit and effective-date column of the
 * market row is carried through with its type.
 */
package com.lanladex.mm.os.dao.custom;

import static com.lanladex.mm.os.dao.Db.m;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanladex.mm.os.dao.Db;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadDistinctConfiguratorSalesPromotionMarketStoreOrganizationDetailsTest {

	private static final String MARKET = "INSERT INTO CFGTR_SPRMO_MKT (SLS_PRMO_ID, MKT_NBR, CRT_SYSUSR_ID, CRT_TS, "
			+ "LAST_UPD_SYSUSR_ID, LAST_UPD_TS, EFF_BGN_DT, EFF_END_DT) VALUES ";
	/**
	 * The shared tail closes the VALUES parenthesis. Each MARKET row is written as MARKET plus its
	 * promotion and market numbers plus TIMES.
	 */
	private static final String TIMES = "'c', TIMESTAMP '2026-01-02 03:04:05', 'u', TIMESTAMP '2026-02-03 04:05:06', "
			+ "DATE '2026-01-01', DATE '2026-12-31')";
	/**
	 * Only the fiscal period, market number and name are set. Market 11 is listed under two
	 * periods so that duplicates have to be collapsed.
	 */
	private static final String ORG = "INSERT INTO FSCL_PRD_STR_ORG (FSCL_PRD_NBR, MKT_NBR, MKT_NM) VALUES ";

	@Test
	void returnsEachMarketOfThePromotionOnceWithItsName() throws Exception {
		Db db = new Db();
		// Promotion 7 has markets 12 and 11, and promotion 8 has market 13. Reading promotion 7
		// must leave out Boston and return Atlanta once despite its two organization rows.
		db.sql(MARKET + "(7, 12, " + TIMES, MARKET + "(7, 11, " + TIMES, MARKET + "(8, 13, " + TIMES,
				ORG + "(1, 11, 'Atlanta')", ORG + "(2, 11, 'Atlanta')", ORG + "(1, 12, 'Austin')", ORG + "(1, 13, 'Boston')");

		db.run(new ReadDistinctConfiguratorSalesPromotionMarketStoreOrganizationDetails(),
				"readDistinctConfiguratorSalesPromotionMarketStoreOrganizationDetails", m("salesPromotionId", 7));
		// The markets come back ascending, 11 before 12, though 12 was inserted first.
		assertEquals(List.of((short) 11, (short) 12), db.column("marketNumber"));
		assertEquals(List.of("Atlanta", "Austin"), db.column("marketName"));
		assertEquals(m("salesPromotionId", 7, "marketNumber", (short) 11, "marketName", "Atlanta", "createSystemUserId", "c",
				"createTimestamp", Timestamp.valueOf("2026-01-02 03:04:05"), "lastUpdateSystemUserId", "u",
				"lastUpdateTimestamp", Timestamp.valueOf("2026-02-03 04:05:06"), "effectiveBeginDate",
				Date.valueOf("2026-01-01"), "effectiveEndDate", Date.valueOf("2026-12-31")), db.rows.get(0));
	}
}
