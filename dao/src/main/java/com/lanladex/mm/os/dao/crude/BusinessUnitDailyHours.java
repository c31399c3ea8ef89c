/*
 * Provides the insert, filtered read, update, delete and existence check for rows of the
 * BU_DLY_HRS table, each as an annotated selector method on one AnnotatedQuery subclass. Every
 * selector reads its values from the NVStream of the given Inputs, validates required values with
 * checkPropertyIsNull, binds them into a PreparedStatement, and reports the outcome to the
 * QueryHandler (insertComplete, handleResults, updateComplete, deleteComplete or handleObject).
 * The read and update selectors build their SQL at run time from whichever optional keys are
 * present, so placeholder numbering follows the order in which clauses were appended. Read results
 * pass through a ResultsStream with an attached FlagProcessor that turns the stored flag strings
 * back into Booleans.
 */
package com.lanladex.mm.os.dao.crude;

import static com.lanladex.ta.aa.dao.annotations.ParamType.BOOLEAN;
import static com.lanladex.ta.aa.dao.annotations.ParamType.DATE;
import static com.lanladex.ta.aa.dao.annotations.ParamType.SHORT;
import static com.lanladex.ta.aa.dao.annotations.ParamType.STRING;
import static com.lanladex.ta.aa.dao.annotations.ParamType.TIME;
import static com.lanladex.ta.aa.dao.annotations.ParamType.TIMESTAMP;

import com.lanladex.mm.os.dao.util.BusinessOrganizationThdOrganizationStructureUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.ResultsProcessor;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;

/**
 * Each public selector takes the same five arguments and releases its statement and result set
 * with closeAll in a finally block, so resources are closed on success and on failure alike.
 */
public class BusinessUnitDailyHours extends AnnotatedQuery {
	/**
	 * The {0} slot is filled through MessageFormat with zero or more " AND column = ? " predicates
	 * plus an optional isolation suffix; WHERE 1=1 lets every predicate begin with AND, and with
	 * no predicates it matches every row.
	 */
	public static final String SQL_TEXT = "SELECT BU_ID,  WK_DAY_NBR,  EFF_BGN_DT, EFF_END_DT,  OPEN_FLG,  OPEN_TM,  CLS_TM,  OVRD_FLG,  LAST_UPD_USER_ID,  LAST_UPD_TS FROM BU_DLY_HRS WHERE 1=1  \t{0} ";
	/**
	 * Nine placeholders cover ten columns because LAST_UPD_TS is set from the database's
	 * CURRENT_TIMESTAMP rather than from an input.
	 */
	public static final String INSERT_BU_DLY_HRS_SQL = "INSERT INTO BU_DLY_HRS ( BU_ID,   WK_DAY_NBR,   EFF_BGN_DT,   EFF_END_DT,   OPEN_FLG,   OPEN_TM,   CLS_TM,   OVRD_FLG,   LAST_UPD_USER_ID,   LAST_UPD_TS ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP )";
	/**
	 * Has no WHERE clause on purpose: updateBusinessUnitDailyHours appends an optional EFF_BGN_DT
	 * assignment and then the key predicates before preparing it.
	 */
	public static final String UPDATE_BU_DLY_HRS_SQL = "UPDATE BU_DLY_HRS SET EFF_END_DT = ?,  OPEN_FLG = ?,  OPEN_TM = ?,  CLS_TM = ?,  OVRD_FLG = ?,  LAST_UPD_USER_ID = ?,  LAST_UPD_TS = CURRENT_TIMESTAMP ";
	public static final String DELETE_BU_DLY_HRS_SQL = "DELETE FROM BU_DLY_HRS WHERE BU_ID = ? AND WK_DAY_NBR = ? AND EFF_BGN_DT = ?";
	/**
	 * The doubled quotes are there because this text goes through MessageFormat.format, which
	 * turns '' into a single quote, so the prepared SQL reads 'Y'; preparing this constant
	 * directly would leave the quotes doubled.
	 */
	public static final String EXISTENCE_BU_DLY_HRS_SQL = "SELECT ''Y'' EXISTS FROM BU_DLY_HRS WHERE BU_ID = ?  AND WK_DAY_NBR = ?  AND EFF_BGN_DT = ?  {0} ";

	@QuerySelector(name = "createBusinessUnitDailyHours", operation = QueryMethod.insertObject)
	@InputQueryParams(value = {
			@QueryParam(name = "businessUnitId", type = STRING, allowsNull = false),
			@QueryParam(name = "weekDayNumber", type = SHORT, allowsNull = false),
			@QueryParam(name = "effectiveBeginDate", type = DATE, allowsNull = false),
			@QueryParam(name = "effectiveEndDate", type = DATE, allowsNull = true),
			@QueryParam(name = "openFlag", type = BOOLEAN, allowsNull = false),
			@QueryParam(name = "openTime", type = TIME, allowsNull = true),
			@QueryParam(name = "closeTime", type = TIME, allowsNull = true),
			@QueryParam(name = "overrideFlag", type = BOOLEAN, allowsNull = false),
			@QueryParam(name = "lastUpdateUserId", type = STRING, allowsNull = false, optional = true) })
	@QueryDescription("This selector inserts  Business Unit Daily Hours information ")
	@QuerySQL("INSERT_BU_DLY_HRS_SQL")
	public void createBusinessUnitDailyHours(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		// Held so the value checked here is the same one bound to placeholder 9 later.
		String lastUpdateUserId = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// Validation runs before prepareStatement, so a rejected input never reaches the
			// database.
			checkPropertyIsNull("businessUnitId", properties.getString("businessUnitId"));
			checkPropertyIsNull("effectiveBeginDate", properties.getDate("effectiveBeginDate"));
			checkPropertyIsNull("openFlag", properties.getBoolean("openFlag"));
			checkPropertyIsNull("overrideFlag", properties.getBoolean("overrideFlag"));
			// The key is optional, but when it is present its value must be non-null; when absent
			// the user id comes from getLastUpdateUserID.
			if (properties.containsName("lastUpdateUserId")) {
				lastUpdateUserId = properties.getString("lastUpdateUserId");
				checkPropertyIsNull("lastUpdateUserId", lastUpdateUserId);
			}

			ps = conn.prepareStatement(INSERT_BU_DLY_HRS_SQL);
			ps.setString(1, properties.getString("businessUnitId"));
			ps.setShort(2, properties.getShort("weekDayNumber"));
			ps.setDate(3, properties.getDate("effectiveBeginDate"));
			// End date and open/close times are nullable columns, so they go through
			// setValueOrNull with an explicit SQL type instead of the typed setters.
			setValueOrNull(ps, 4, properties.getDate("effectiveEndDate"), Types.DATE);
			// The Boolean input is stored as a flag string produced by toFlag, which is why the
			// read selector declares openFlag and overrideFlag outputs as STRING and needs
			// FlagProcessor to convert them back.
			ps.setString(5, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("openFlag")));
			setValueOrNull(ps, 6, properties.getTime("openTime"), Types.TIME);
			setValueOrNull(ps, 7, properties.getTime("closeTime"), Types.TIME);
			ps.setString(8, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("overrideFlag")));

			// Retrieve Last-Update-User-Id from properties if set, default
			// to LAST-UPD-USER-ID instead
			if (properties.containsName("lastUpdateUserId")) {
				ps.setString(9, lastUpdateUserId);
			} else {
				ps.setString(9, this.getLastUpdateUserID());
			}
			// The affected-row count is passed to the handler unchanged; the first argument is
			// always null here.
			int rows = ps.executeUpdate();
			queryHandler.insertComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Only SQL error code -803 becomes an InsertException so callers can tell it apart;
			// every other SQLException becomes a plain QueryException, both keeping the original
			// as cause.
			if (sqle.getErrorCode() == -803)
				throw new InsertException(sqle.getMessage(), sqle);
			else
				throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "readBusinessUnitDailyHoursByInputList", operation = QueryMethod.getResult)
	@InputQueryParams(value = {
			@QueryParam(name = "businessUnitId", type = STRING, allowsNull = false, optional = true),
			@QueryParam(name = "weekDayNumber", type = SHORT, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDate", type = DATE, allowsNull = false, optional = true) })
	@OutputQueryParams(value = {
			@QueryParam(name = "businessUnitId", type = STRING, allowsNull = false),
			@QueryParam(name = "weekDayNumber", type = SHORT, allowsNull = false),
			@QueryParam(name = "effectiveBeginDate", type = DATE, allowsNull = false),
			@QueryParam(name = "effectiveEndDate", type = DATE, allowsNull = true),
			@QueryParam(name = "openFlag", type = STRING, allowsNull = false),
			@QueryParam(name = "openTime", type = TIME, allowsNull = true),
			@QueryParam(name = "closeTime", type = TIME, allowsNull = true),
			@QueryParam(name = "overrideFlag", type = STRING, allowsNull = false),
			@QueryParam(name = "lastUpdateUserId", type = STRING, allowsNull = false),
			@QueryParam(name = "lastUpdateTimestamp", type = TIMESTAMP, allowsNull = false) })
	@ColMap(value = {
			@Mapping(name = "businessUnitId", column = "BU_ID"),
			@Mapping(name = "weekDayNumber", column = "WK_DAY_NBR"),
			@Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
			@Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
			@Mapping(name = "openFlag", column = "openFlag"),
			@Mapping(name = "openTime", column = "OPEN_TM"),
			@Mapping(name = "closeTime", column = "CLS_TM"),
			@Mapping(name = "overrideFlag", column = "overrideFlag"),
			@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS") })
	@QueryDescription("This selector will read Business Unit Daily Hours information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	public void readBusinessUnitDailyHoursByInputList(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Collects the optional predicates; its final text replaces {0} in SQL_TEXT.
		StringBuilder whereClause = new StringBuilder();
		// The "WITH UR" suffix is added only when isDB2Driver reports a DB2 connection; for any
		// other driver the suffix is empty.
		String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil
				.isDB2Driver(conn) ? "WITH UR"
				: "";
		// Next placeholder index, starting at 1 and advanced after each bind so it tracks how many
		// predicates were appended.
		int count = 1;
		String businessUnitId = null;
		Short weekDayNumber = null;
		Date effectiveBeginDate = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// Each present key adds exactly one predicate; an absent key leaves that column
			// unfiltered, and with no keys at all every row in the table is returned.
			if (properties.containsName("businessUnitId")) {
				businessUnitId = properties.getString("businessUnitId");
				checkPropertyIsNull("businessUnitId", businessUnitId);
				whereClause.append(" AND BU_ID = ? ");
			}
			if (properties.containsName("weekDayNumber")) {
				weekDayNumber = properties.getShort("weekDayNumber");
				whereClause.append(" AND WK_DAY_NBR = ? ");
			}
			if (properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				whereClause.append(" AND EFF_BGN_DT = ? ");
			}

			// Appended after all predicates so the suffix ends the statement, e.g. with only
			// businessUnitId on DB2 the slot becomes " AND BU_ID = ? WITH UR".
			whereClause.append(isolationLevel);

			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
					whereClause));

			// Binding must follow the same order as the appends above: with businessUnitId and
			// effectiveBeginDate but no weekDayNumber, BU_ID gets index 1 and EFF_BGN_DT gets
			// index 2.
			if (businessUnitId != null) {
				ps.setString(count++, properties.getString("businessUnitId"));
			}
			if (weekDayNumber != null) {
				ps.setShort(count++, properties.getShort("weekDayNumber"));
			}
			if (effectiveBeginDate != null) {
				ps.setDate(count++, properties.getDate("effectiveBeginDate"));
			}
			rs = ps.executeQuery();
			// The stream maps result columns to output names through outputColumnMap, and
			// FlagProcessor shares the same ResultSet so it can read flag columns of the row the
			// stream is on.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			// The handler consumes the stream inside the try, while rs is still open; closeAll in
			// the finally block runs only after handling finishes.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Converts the OPEN_FLG and OVRD_FLG strings of the current result row into Booleans via
	 * toBoolean, and tells the stream when its processing is done.
	 */
	public static class FlagProcessor implements ResultsProcessor {
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * Reports completion as soon as at least one row has been processed; with zero rows it
		 * returns false.
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
				throws QueryException {
			if (rowsProcessed > 0) {
				return true;
			}
			return false;
		}

		/**
		 * Reads from whatever row the shared ResultSet cursor is on, so it must be called while
		 * the stream is positioned on a row; any SQLException is rethrown as QueryException.
		 */
		public Boolean getOpenFlag() throws QueryException {
			try {
				String openFlag = rs.getString("OPEN_FLG");
				return BusinessOrganizationThdOrganizationStructureUtil
						.toBoolean(openFlag);
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}

		/**
		 * Same conversion as getOpenFlag, applied to the OVRD_FLG column.
		 */
		public Boolean getOverrideFlag() throws QueryException {
			try {
				String overrideFlag = rs.getString("OVRD_FLG");
				return BusinessOrganizationThdOrganizationStructureUtil
						.toBoolean(overrideFlag);
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}

	@QuerySelector(name = "updateBusinessUnitDailyHours", operation = QueryMethod.updateObject)
	@InputQueryParams(value = {
			@QueryParam(name = "businessUnitId", type = STRING, allowsNull = false, optional = false),
			@QueryParam(name = "weekDayNumber", type = SHORT, allowsNull = false, optional = false),
			@QueryParam(name = "effectiveBeginDate", type = DATE, allowsNull = false, optional = true),
			@QueryParam(name = "setEffectiveBeginDate", type = DATE, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDate", type = DATE, allowsNull = true, optional = false),
			@QueryParam(name = "openFlag", type = BOOLEAN, allowsNull = false, optional = false),
			@QueryParam(name = "openTime", type = TIME, allowsNull = true, optional = false),
			@QueryParam(name = "closeTime", type = TIME, allowsNull = true, optional = false),
			@QueryParam(name = "overrideFlag", type = BOOLEAN, allowsNull = false, optional = false),
			@QueryParam(name = "lastUpdateUserId", type = STRING, allowsNull = false, optional = true) })
	@QueryDescription("This selector update  Business Unit Daily Hours information ")
	@QuerySQL("UPDATE_BU_DLY_HRS_SQL")
	public void updateBusinessUnitDailyHours(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		String lastUpdateUserId = null;
		Date effectiveBeginDate = null;
		Date setEffectiveBeginDate = null;
		// Starts from the SET list; an optional EFF_BGN_DT assignment and then the WHERE
		// predicates are appended below in a fixed order.
		StringBuilder query = new StringBuilder(UPDATE_BU_DLY_HRS_SQL);
		int count = 1;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("openFlag", properties.getBoolean("openFlag"));
			checkPropertyIsNull("overrideFlag",
					properties.getBoolean("overrideFlag"));
			checkPropertyIsNull("businessUnitId", properties.getString("businessUnitId"));
			if (properties.containsName("lastUpdateUserId")) {
				lastUpdateUserId = properties.getString("lastUpdateUserId");
				checkPropertyIsNull("lastUpdateUserId", lastUpdateUserId);
			}
			// The new begin date goes into the SET list, so it must be appended before the WHERE
			// clause added on the next step.
			if (properties.containsName("setEffectiveBeginDate")) {
				setEffectiveBeginDate = properties
						.getDate("setEffectiveBeginDate");
				checkPropertyIsNull("setEffectiveBeginDate",
						setEffectiveBeginDate);
				query.append(" ,EFF_BGN_DT = ? ");
			}
			query.append(" WHERE BU_ID = ?  AND WK_DAY_NBR = ? ");
			// With effectiveBeginDate the update targets one effective period; without it every
			// row for that business unit and weekday is updated.
			if (properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				query.append(" AND EFF_BGN_DT = ? ");
			}
			ps = conn.prepareStatement(query.toString());
			// Placeholders 1 to 6 are always end date, open flag, open time, close time, override
			// flag and user id; with both optional dates present the total is 10, with neither it
			// is 8.
			setValueOrNull(ps, count++, properties.getDate("effectiveEndDate"),
					Types.DATE);
			ps.setString(count++, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("openFlag")));
			setValueOrNull(ps, count++, properties.getTime("openTime"),
					Types.TIME);
			setValueOrNull(ps, count++, properties.getTime("closeTime"),
					Types.TIME);
			ps.setString(count++, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("overrideFlag")));
			//Retrieve Last-Update-User-Id from properties, if set else use LAST-UPD-USER-ID
			if (properties.containsName("lastUpdateUserId")) {
				ps.setString(count++, lastUpdateUserId);
			} else {
				ps.setString(count++, this.getLastUpdateUserID());
			}
			// Bound right after the user id because its " ,EFF_BGN_DT = ? " assignment sits at the
			// end of the SET list.
			if (properties.containsName("setEffectiveBeginDate")) {
				ps.setDate(count++,
						properties.getDate("setEffectiveBeginDate"));
			}
			// Key values follow all SET values, matching the WHERE clause's position at the end of
			// the statement.
			ps.setString(count++, properties.getString("businessUnitId"));
			ps.setShort(count++, properties.getShort("weekDayNumber"));
			if (properties.containsName("effectiveBeginDate")) {
				ps.setDate(count++, properties.getDate("effectiveBeginDate"));
			}
			int rows = ps.executeUpdate();
			// An update that matches no row is treated as an error and the handler is not told of
			// completion.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}
			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "deleteBusinessUnitDailyHours", operation = QueryMethod.deleteObject)
	@InputQueryParams(value = {
			@QueryParam(name = "businessUnitId", type = STRING, allowsNull = false, optional = false),
			@QueryParam(name = "weekDayNumber", type = SHORT, allowsNull = false, optional = false),
			@QueryParam(name = "effectiveBeginDate", type = DATE, allowsNull = false, optional = false) })
	@QueryDescription("This selector will delete  Business Unit Daily Hours information ")
	@QuerySQL("INSERT_BU_DLY_HRS_SQL")
	public void deleteBusinessUnitDailyHours(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("businessUnitId", properties.getString("businessUnitId"));
			checkPropertyIsNull("effectiveBeginDate",properties.getDate("effectiveBeginDate"));

			// Binds the three key columns in the order of DELETE_BU_DLY_HRS_SQL.
			ps = conn.prepareStatement(DELETE_BU_DLY_HRS_SQL);
			ps.setString(1, properties.getString("businessUnitId"));
			ps.setShort(2, properties.getShort("weekDayNumber"));
			ps.setDate(3, properties.getDate("effectiveBeginDate"));
			int rows = ps.executeUpdate();
			// Unlike the update selector, a delete that removes zero rows is reported to the
			// handler rather than raised as an error.
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "readBusinessUnitDailyHoursForExistence", operation = QueryMethod.getObject)
	@InputQueryParams(value = {
			@QueryParam(name = "businessUnitId", type = STRING, allowsNull = false, optional = false),
			@QueryParam(name = "weekDayNumber", type = SHORT, allowsNull = false, optional = false),
			@QueryParam(name = "effectiveBeginDate", type = DATE, allowsNull = false, optional = false) })
	@OutputTarget(@QueryParam(name = "existence", type = BOOLEAN))
	@UsesTarget
	@QueryDescription("This selector will check whether Business Unit Daily Hours information exist or not  ")
	@QuerySQL("EXISTENCE_BU_DLY_HRS_SQL")
	public void readBusinessUnitDailyHoursForExistence(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Padded with spaces because it follows the last predicate of EXISTENCE_BU_DLY_HRS_SQL
		// directly.
		String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil
				.isDB2Driver(conn) ? " WITH UR "
				: "";
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("businessUnitId",properties.getString("businessUnitId"));
			checkPropertyIsNull("effectiveBeginDate",properties.getDate("effectiveBeginDate"));

			// Formatting inserts the isolation suffix and also collapses the doubled quotes around
			// Y.
			ps = conn.prepareStatement(MessageFormat.format(
					EXISTENCE_BU_DLY_HRS_SQL, isolationLevel));
			ps.setString(1, properties.getString("businessUnitId"));
			ps.setShort(2, properties.getShort("weekDayNumber"));
			ps.setDate(3, properties.getDate("effectiveBeginDate"));
			boolean exists = false;
			rs = ps.executeQuery();
			// Only whether a first row exists matters; no column is read, so any matching row
			// gives true and none gives false.
			if (rs.next()) {
				exists = true;
			}
			// The boolean is passed as the selector's single output object, matching the existence
			// target declared in the annotations.
			queryHandler.handleObject(exists, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, null);
		}
	}
}
