/*
 * Runs a small end-to-end demo against an in-memory H2 database in DB2 mode. main builds the
 * schema from a classpath script, inserts two day rows for one business unit through the DAO
 * layer, then reads that unit's rows back. The DAO calls this class as the QueryHandler, and
 * handleResults copies each returned row into the shared days list. That list is handed to a
 * FreeMarker template only after the read, and the rendered text is printed.
 */
package com.lanladex.mm.os.example;

import com.lanladex.mm.mr.recognition.utility.freemarker.FreemarkerManager;
import com.lanladex.mm.os.dao.crude.BusinessUnitDailyHours;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stores two days of a store's hours on the H2 stand-in, reads them back and prints them through a FreeMarker template. */
public class DailyHoursExample implements QueryHandler {

	/**
	 * Filled by handleResults with one map per result row, then passed to the template as "days".
	 */
	private final List<Map<String, Object>> days = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, and
		// NON_KEYWORDS lets EXISTS be used as a plain identifier.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:example;MODE=DB2;DB_CLOSE_DELAY=-1;NON_KEYWORDS=EXISTS");
		conn.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
		DAOConnection daoConn = new DAOConnection(conn, "example");
		DailyHoursExample handler = new DailyHoursExample();

		// Day 1 is open from 07:00 to 21:00, and day 7 is closed with null times.
		daoConn.execute(new BusinessUnitDailyHours(), "createBusinessUnitDailyHours", day(1, true), null, handler);
		daoConn.execute(new BusinessUnitDailyHours(), "createBusinessUnitDailyHours", day(7, false), null, handler);
		daoConn.execute(new BusinessUnitDailyHours(), "readBusinessUnitDailyHoursByInputList",
				Map.of("businessUnitId", "STORE0121"), null, handler);

		Map<String, Object> values = Map.of("businessUnitId", "STORE0121", "days", handler.days);
		String template = DailyHoursExample.class.getResource("/daily-hours.ftl").toString();
		System.out.print(FreemarkerManager.generateContent(values, template, template, FreemarkerManager.getUrlLoaderConfiguration()));
	}

	/**
	 * Builds the input map for one insert row; weekDayNumber is narrowed to short, and a closed
	 * day stores null open and close times.
	 */
	private static Map<String, Object> day(int weekDayNumber, boolean open) {
		Map<String, Object> day = new HashMap<>();
		day.put("businessUnitId", "STORE0121");
		day.put("weekDayNumber", (short) weekDayNumber);
		day.put("effectiveBeginDate", Date.valueOf("2026-01-01"));
		day.put("effectiveEndDate", null);
		day.put("openFlag", open);
		day.put("openTime", open ? Time.valueOf("07:00:00") : null);
		day.put("closeTime", open ? Time.valueOf("21:00:00") : null);
		day.put("overrideFlag", false);
		return day;
	}

	@Override
	public void handleResults(ResultsStream results, AnnotatedQuery query, Inputs inputs) throws QueryException {
		while (results.next()) {
			Map<String, Object> day = new HashMap<>();
			// Only these four columns are kept, so the template never sees the unit id or the
			// effective dates.
			for (String name : new String[] { "weekDayNumber", "openFlag", "openTime", "closeTime" }) {
				day.put(name, results.getObject(name));
			}
			days.add(day);
		}
	}

	@Override
	public void handleObject(Object object, AnnotatedQuery query, Inputs inputs) {
	}

	@Override
	public void insertComplete(Object key, boolean success, int count, AnnotatedQuery query, Inputs inputs) {
	}

	@Override
	public void updateComplete(Object key, boolean success, int count, AnnotatedQuery query, Inputs inputs) {
	}

	@Override
	public void deleteComplete(Object key, boolean success, int count, AnnotatedQuery query, Inputs inputs) {
	}
}
