/*
 * Reads the distinct market, buying office, region and division rows that join the store
 * organization table to the fiscal period table, filtered by three dates and up to five optional
 * number lists. The annotations declare the input, qualifier, list and output parameters and map
 * each SQL alias to an output name. The single method builds the WHERE text and its bind values in
 * one pass: each filter appends a fragment to whereClause and, when that fragment holds
 * placeholders, keeps its value in a local that the binding block reads later in the same order.
 * Rows reach the query handler through a ResultsStream, and the result set, statement and stream
 * are passed to closeAll in the finally block.
 */
package com.lanladex.mm.os.dao.custom;

import com.lanladex.mm.os.dao.util.BusinessOrganizationThdOrganizationStructureUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.EntryNVStream;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * This selector will read Fiscal Period And Store Organization information for
 * the given inputs
 */
public class ReadDistinctFiscalPeriodAndStoreOrganizationDetails extends AnnotatedQuery {

	/**
	 * Query Text
	 */
	public static final String SQL_TEXT = "SELECT DISTINCT "
			+ "A.MKT_NBR AS MARKETNUMBER,   A.MKT_NM AS MARKETNAME,   A.BYO_NBR AS BYONUMBER,   A.BYO_NM AS BYONAME,   A.OGRP_NBR AS REGIONNUMBER,   A.OGRP_NM AS REGIONNAME,   A.DIV_NBR AS DIVISIONNUMBER,   A.DIV_NM AS DIVISIONNAME "
			+ "FROM FSCL_PRD_STR_ORG A,   FSCL_PRD B "
			+ "WHERE A.FSCL_YR = B.FSCL_YR   AND A.FSCL_PRD_NBR = B.FSCL_PRD_NBR   {0} "
			+ "ORDER BY A.MKT_NBR   {1} ";

	// Maximum sizes of the IN lists built for each filter
	private short maxMarketNumberListSize = 200;
	/**
	 * Each cap goes to inListBuilder as the size argument for its matching list; the unmatched
	 * store list is built by generateInClause and gets no cap from this class.
	 */
	private short maxBuyingOfficeNumberListSize = 200;
	private short maxDivisionNumberListSize = 200;
	private short maxOperationsGroupNumberListSize = 200;

	/**
	 * Query method
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "readDistinctFiscalPeriodAndStoreOrganizationDetails", operation = QueryMethod.getResult)
	@InputQueryParams({
			// The three dates must be present as names but may hold null; a null date becomes an
			// IS NULL test rather than a bound comparison.
			@QueryParam(name = "periodBeginDate", type = ParamType.DATE, allowsNull = true, optional = false),
			@QueryParam(name = "periodEndDate", type = ParamType.DATE, allowsNull = true, optional = false),
			@QueryParam(name = "storeCloseDate", type = ParamType.DATE, allowsNull = true, optional = false),
			@QueryParam(name = "unmatchedStoreNumberList", type = ParamType.LIST, allowsNull = false, optional = true),
			@QueryParam(name = "marketNumberList", type = ParamType.LIST, allowsNull = false, optional = true),
			@QueryParam(name = "buyingOfficeNumberList", type = ParamType.LIST, allowsNull = false, optional = true),
			@QueryParam(name = "divisionNumberList", type = ParamType.LIST, allowsNull = false, optional = true),
			@QueryParam(name = "operationsGroupNumberList", type = ParamType.LIST, allowsNull = false, optional = true) })
	@QualifierQueryParams({
			// Six flags are accepted per date; the method hands the whole qualifier stream and the
			// date's name to comparator, so which flag applies is decided there.
			@QueryParam(name = "periodBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "periodEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "storeCloseDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "storeCloseDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "storeCloseDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "storeCloseDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "storeCloseDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "storeCloseDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })
	@ListQueryParams({
			// Every list is declared with SHORT elements, matching the binding loops below that
			// unbox each element and pass it to setShort.
			@ListDef(name = "unmatchedStoreNumberList", type = ParamType.SHORT, target = ParamTarget.INPUT),
			@ListDef(name = "marketNumberList", type = ParamType.SHORT, target = ParamTarget.INPUT),
			@ListDef(name = "buyingOfficeNumberList", type = ParamType.SHORT, target = ParamTarget.INPUT),
			@ListDef(name = "divisionNumberList", type = ParamType.SHORT, target = ParamTarget.INPUT),
			@ListDef(name = "operationsGroupNumberList", type = ParamType.SHORT, target = ParamTarget.INPUT) })
	@OutputQueryParams({ @QueryParam(name = "marketNumber", type = ParamType.SHORT, allowsNull = false),
			@QueryParam(name = "marketName", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "buyingOfficeNumber", type = ParamType.SHORT, allowsNull = false),
			@QueryParam(name = "buyingOfficeName", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "operationsGroupNumber", type = ParamType.SHORT, allowsNull = false),
			@QueryParam(name = "operationsGroupName", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "divisionNumber", type = ParamType.SHORT, allowsNull = false),
			@QueryParam(name = "divisionName", type = ParamType.STRING, allowsNull = false) })
	@ColMap({ @Mapping(name = "marketNumber", column = "MARKETNUMBER"),
			@Mapping(name = "marketName", column = "MARKETNAME"),
			@Mapping(name = "buyingOfficeNumber", column = "BYONUMBER"),
			@Mapping(name = "buyingOfficeName", column = "BYONAME"),
			@Mapping(name = "operationsGroupNumber", column = "REGIONNUMBER"),
			@Mapping(name = "operationsGroupName", column = "REGIONNAME"),
			@Mapping(name = "divisionNumber", column = "DIVISIONNUMBER"),
			@Mapping(name = "divisionName", column = "DIVISIONNAME") })
	@QueryDescription("This selector will read Fiscal Period And Store Organization information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	@SuppressWarnings("unchecked")
	public void readDistinctFiscalPeriodAndStoreOrganizationDetails(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// Initialize the declared variables
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// JDBC parameter indexes start at 1, and count advances once per bound value so that it
		// tracks the placeholders in the order whereClause received them.
		int count = 1;
		List unmatchedStoreNumberList = null;
		List marketNumberList = null;
		List buyingOfficeNumberList = null;
		List divisionNumberList = null;
		List operationsGroupNumberList = null;
		// A date stays null when its input was null, which is how the binding block knows that no
		// placeholder was emitted for it.
		Date periodBeginDate = null;
		Date periodEndDate = null;
		Date storeCloseDate = null;
		try {
			outputDebugDetails(daoConn, inputs);
			// Becomes argument {1} of SQL_TEXT, placed after ORDER BY; on a connection that is not
			// DB2 the statement simply ends at the ORDER BY column.
			String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ? "WITH UR" : ""; // fetching database driver info
			// properties holds the input values, and all date and list reads below go through it.
			NVStream properties = inputs.getNVStream();
			// Qualifiers come from the selector rather than the input stream and are consulted
			// only for dates that are not null.
			EntryNVStream qualifiers = inputs.getSelector().getQualifiers();

			// retrieve periodBeginDate
			if (properties.wasNull("periodBeginDate")) {
				// No placeholder is added in this branch, so periodBeginDate stays null and is
				// skipped when binding.
				whereClause += " AND B.PRD_BGN_DT IS NULL ";
			} else {
				periodBeginDate = (Date) properties.getObject("periodBeginDate");
				// The comparison text comes from comparator and is followed by a single
				// placeholder, which is later bound with periodBeginDate.
				whereClause += " AND B.PRD_BGN_DT "
						+ BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers,
								"periodBeginDate") + " ? ";
			}
			// retrieve periodEndDate
			if (properties.wasNull("periodEndDate")) {
				// Same pattern as the begin date: the IS NULL branch contributes no bind value.
				whereClause += " AND B.PRD_END_DT IS NULL ";
			} else {
				periodEndDate = (Date) properties.getObject("periodEndDate");
				whereClause += " AND B.PRD_END_DT "
						+ BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers,
								"periodEndDate") + " ? ";
			}
			// retrieve storeCloseDate
			if (properties.wasNull("storeCloseDate")) {
				// Store close date is tested on table A, unlike the two period dates on table B,
				// but it follows the same null or placeholder rule.
				whereClause += " AND A.STR_CLS_DT IS NULL ";
			} else {
				storeCloseDate = (Date) properties.getObject("storeCloseDate");
				whereClause += " AND A.STR_CLS_DT "
						+ BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers,
								"storeCloseDate") + " ? ";
			}

			// containsName alone decides whether a list filter applies; a list absent from the
			// inputs adds neither SQL nor bind values.
			if (properties.containsName("unmatchedStoreNumberList")) {
				unmatchedStoreNumberList = properties.getList("unmatchedStoreNumberList");
				// Checked right after retrieval, before the list is read for its elements.
				checkPropertyIsNull("unmatchedStoreNumberList", unmatchedStoreNumberList);
				// The binding loop below assumes this fragment holds one placeholder per element
				// in list order; any mismatch shifts every later parameter index.
				whereClause += BusinessOrganizationThdOrganizationStructureUtil.generateInClause(
						unmatchedStoreNumberList, " AND A.STR_NBR ", "unmatchedStoreNumberList", false);
				// Each element is checked while the statement is still unprepared, so a null entry
				// is reported by name before the binding loop would unbox it to short.
				for (Short unmatchedStoreNumber : (List<Short>) unmatchedStoreNumberList) {
					checkPropertyIsNull("unmatchedStoreNumberList", unmatchedStoreNumber);
				}
			}
			if (properties.containsName("marketNumberList")) {
				marketNumberList = properties.getList("marketNumberList");
				checkPropertyIsNull("marketNumberList", marketNumberList);
				// As with the store list, binding assumes inListBuilder yields one placeholder per
				// element in list order after the A.MKT_NBR prefix.
				whereClause += BusinessOrganizationThdOrganizationStructureUtil.inListBuilder(" AND A.MKT_NBR",
						marketNumberList, "marketNumberList", maxMarketNumberListSize);
				for (Short marketNumber : (List<Short>) marketNumberList) {
					checkPropertyIsNull("marketNumberList", marketNumber);
				}
			}
			if (properties.containsName("buyingOfficeNumberList")) {
				buyingOfficeNumberList = properties.getList("buyingOfficeNumberList");
				checkPropertyIsNull("buyingOfficeNumberList", buyingOfficeNumberList);
				// The buying office, division and region lists follow the market pattern, each
				// with its own cap field.
				whereClause += BusinessOrganizationThdOrganizationStructureUtil.inListBuilder(" AND A.BYO_NBR",
						buyingOfficeNumberList, "buyingOfficeNumberList", maxBuyingOfficeNumberListSize);
				for (Short buyingOfficeNumber : (List<Short>) buyingOfficeNumberList) {
					checkPropertyIsNull("buyingOfficeNumberList", buyingOfficeNumber);
				}
			}
			if (properties.containsName("divisionNumberList")) {
				divisionNumberList = properties.getList("divisionNumberList");
				checkPropertyIsNull("divisionNumberList", divisionNumberList);
				whereClause += BusinessOrganizationThdOrganizationStructureUtil.inListBuilder(" AND A.DIV_NBR",
						divisionNumberList, "divisionNumberList", maxDivisionNumberListSize);
				for (Short divisionNumber : (List<Short>) divisionNumberList) {
					checkPropertyIsNull("divisionNumberList", divisionNumber);
				}
			}
			if (properties.containsName("operationsGroupNumberList")) {
				operationsGroupNumberList = properties.getList("operationsGroupNumberList");
				checkPropertyIsNull("operationsGroupNumberList", operationsGroupNumberList);
				whereClause += BusinessOrganizationThdOrganizationStructureUtil.inListBuilder(" AND A.OGRP_NBR",
						operationsGroupNumberList, "operationsGroupNumberList", maxOperationsGroupNumberListSize);
				for (Short operationsGroupNumber : (List<Short>) operationsGroupNumberList) {
					checkPropertyIsNull("operationsGroupNumberList", operationsGroupNumber);
				}
			}

			// whereClause fills {0} and the isolation text fills {1}; the statement is prepared
			// only after every filter has been appended, so the placeholder count is final at this
			// point.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));
			// Set query Statement
			if (periodBeginDate != null)
				ps.setDate(count++, periodBeginDate);
			// Example: with periodBeginDate and storeCloseDate given, periodEndDate null and
			// marketNumberList [10, 20], the indexes are 1 for the begin date, 2 for the close
			// date, 3 for 10 and 4 for 20.
			if (periodEndDate != null)
				ps.setDate(count++, periodEndDate);
			if (storeCloseDate != null)
				ps.setDate(count++, storeCloseDate);
			// Lists are bound in exactly the order their fragments were appended above; reordering
			// either block misaligns every later index.
			if (unmatchedStoreNumberList != null) {
				for (short unmatchedStoreNumber : (List<Short>) unmatchedStoreNumberList) {
					// Each Short is unboxed here, which is why the element checks above run before
					// any binding.
					ps.setShort(count++, unmatchedStoreNumber);
				}
			}
			if (marketNumberList != null) {
				for (short marketNumber : (List<Short>) marketNumberList) {
					ps.setShort(count++, marketNumber);
				}
			}
			if (buyingOfficeNumberList != null) {
				for (short buyingOfficeNumber : (List<Short>) buyingOfficeNumberList) {
					ps.setShort(count++, buyingOfficeNumber);
				}
			}
			if (divisionNumberList != null) {
				for (short divisionNumber : (List<Short>) divisionNumberList) {
					ps.setShort(count++, divisionNumber);
				}
			}
			if (operationsGroupNumberList != null) {
				for (short operationsGroupNumber : (List<Short>) operationsGroupNumberList) {
					ps.setShort(count++, operationsGroupNumber);
				}
			}

			// Execute query
			rs = ps.executeQuery();

			// Initialise Results Stream
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			// Handling results obtained from rs
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// An SQLException from preparing, binding or executing is rethrown as a QueryException
			// carrying the original message and cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and failure alike; rs, ps or resultsStream may still be null here if
			// an earlier step threw.
			closeAll(rs, ps, resultsStream);
		}
	}
}
