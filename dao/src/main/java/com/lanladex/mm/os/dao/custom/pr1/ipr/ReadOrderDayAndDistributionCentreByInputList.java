/*
 * Reads order-day rows joined to the distribution centre whose business unit receives them,
 * filtered by a required distribution centre number and by optional vendor and department numbers.
 * The query method extends the base SQL with one clause per optional input, binds values in
 * placeholder order, and hands a results stream to the query handler. FlagProcessor shares the
 * same ResultSet and turns the raw flag columns into Boolean values through getters named after
 * the flag outputs. Rows come newest effective begin date first, and FlagProcessor reports
 * completion once one row has been processed.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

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
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReadOrderDayAndDistributionCentreByInputList extends AnnotatedQuery {

    /**
     * Joins ORD_DAY (A) to DC (B) on the receiving business unit. The B columns EFF_BGN_DT,
     * LAST_UPD_TS and LAST_UPD_USER_ID are aliased with a DC_ prefix so they do not clash with A's
     * columns of the same name, and the column map refers to those aliases. The statement ends
     * inside an open WHERE so that further AND clauses can be appended, and its only placeholder
     * is the distribution centre number.
     */
    public static final String SELECT_ORD_DAY_AND_DC_SQL = "SELECT A.LAST_UPD_SYSUSR_ID, "
            + " A.LAST_UPD_TS, "
            + " A.REV_DAYS, "
            + " A.EFF_BGN_DT, "
            + " A.BGN_FSCL_WK_NBR, "
            + " A.END_FSCL_WK_NBR, "
            + " A.GRP_TYP_IND, "
            + " A.MON_PO_FLG, "
            + " A.DATA_SRC_CD, "
            + " A.TUE_PO_FLG, "
            + " A.WED_PO_FLG, "
            + " A.THU_PO_FLG, "
            + " A.FRI_PO_FLG, "
            + " A.SAT_PO_FLG, "
            + " A.SUN_PO_FLG, "
            + " A.SOQ_CALC_CD, "
            + " A.RECV_BU_ID, "
            + " A.SUPLR_BU_ID, "
            + " A.RECV_BU_TYP_CD, "
            + " A.SUPLR_BU_TYP_CD, "
            + " A.PO_PROD_GRP_CD, "
            + " A.ORD_DAY_ID, "
            + " B.DC_NM, "
            + " B.CO_NBR, "
            + " B.SHRT_DC_NM, "
            + " B.ABBR_DC_NM, "
            + " B.DC_OPEN_DT, "
            + " B.DC_CLS_DT, "
            + " B.CMPTR_ONLN_DT, "
            + " B.DC_CMPTR_ADDR_ID, "
            + " B.FRT_ALLOC_BYO_NBR, "
            + " B.EFF_BGN_DT AS DC_EFF_BGN_DT, "
            + " B.EFF_END_DT, "
            + " B.LAST_UPD_TS AS DC_LAST_UPD_TS, "
            + " B.LAST_UPD_USER_ID AS DC_LAST_UPD_USER_ID, "
            + " B.DC_TYP_IND, "
            + " B.TRST_FAC_FLG, "
            + " B.BU_ID, "
            + " B.SER_EXCL_FLG "
            + "FROM ORD_DAY A,"
            + " DC B "
            + " WHERE B.DC_NBR = ? "
            + " AND A.RECV_BU_ID = B.BU_ID ";

    /**
     * The QuerySQL annotation below names this constant by its string, so renaming the field
     * requires changing that annotation too.
     */
    @QuerySelector(name = "readOrderDayAndDistributionCentreByInputList", operation = QueryMethod.getResult)
    @QueryDescription("This selector will read Order Day and Distribution Centre information for the given inputs ")
    @InputQueryParams({
	    // Vendor and department may be null, which changes both the generated SQL and the number
	    // of bound parameters. The distribution centre number is always required because the base
	    // SQL's placeholder always needs a value.
	    @QueryParam(name = "merchandiseVendorNumber", type = ParamType.INT, allowsNull = true),
	    @QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true),
	    @QueryParam(name = "distributionCenterNumber", type = ParamType.SHORT) })
    @OutputQueryParams({
	    // Each output name here has a matching entry in the column map below. The seven day flags,
	    // transitFacilityFlag and seriesExcludeFlag map to a column named after the output itself,
	    // not to a selected SQL column. FlagProcessor supplies getters with matching names that
	    // read the raw MON_PO_FLG through SUN_PO_FLG, TRST_FAC_FLG and SER_EXCL_FLG columns
	    // instead.
	    @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
	    @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
	    @QueryParam(name = "reviewDays", type = ParamType.SHORT),
	    @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE),
	    @QueryParam(name = "beginFiscalWeekNumber", type = ParamType.SHORT),
	    @QueryParam(name = "endFiscalWeekNumber", type = ParamType.SHORT),
	    @QueryParam(name = "groupTypeIndicator", type = ParamType.STRING),
	    @QueryParam(name = "mondayPurchaseOrderFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "dataSourceCode", type = ParamType.SHORT),
	    @QueryParam(name = "tuesdayPurchaseOrderFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "wednesdayPurchaseOrderFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "thursdayPurchaseOrderFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "fridayPurchaseOrderFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "saturdayPurchaseOrderFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "sundayPurchaseOrderFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "suggestedOrderQuantityCalculateCode", type = ParamType.SHORT, allowsNull = true),
	    @QueryParam(name = "receiverBusinessUnitId", type = ParamType.STRING),
	    @QueryParam(name = "supplierBusinessUnitId", type = ParamType.STRING, allowsNull = true),
	    @QueryParam(name = "receiverBusinessUnitTypeCode", type = ParamType.SHORT, allowsNull = true),
	    @QueryParam(name = "supplierBusinessUnitTypeCode", type = ParamType.SHORT, allowsNull = true),
	    @QueryParam(name = "purchaseOrderProductGroupCode", type = ParamType.SHORT, allowsNull = true),
	    @QueryParam(name = "orderDayId", type = ParamType.INT),
	    @QueryParam(name = "distributionCenterName", type = ParamType.STRING),
	    @QueryParam(name = "companyNumber", type = ParamType.SHORT),
	    @QueryParam(name = "shortDistributionCenterName", type = ParamType.STRING),
	    @QueryParam(name = "abbreviatedDistributionCenterName", type = ParamType.STRING),
	    @QueryParam(name = "distributionCenterOpenDate", type = ParamType.DATE),
	    @QueryParam(name = "distributionCenterCloseDate", type = ParamType.DATE, allowsNull = true),
	    @QueryParam(name = "computerOnlineDate", type = ParamType.DATE),
	    @QueryParam(name = "distributionCenterComputerAddressId", type = ParamType.STRING),
	    @QueryParam(name = "freightAllocateBuyingOfficeNumber", type = ParamType.SHORT),
	    @QueryParam(name = "distributionCenterEffectiveBeginDate", type = ParamType.DATE),
	    @QueryParam(name = "effectiveEndDate", type = ParamType.DATE),
	    @QueryParam(name = "distributionCenterLastUpdateTimestamp", type = ParamType.TIMESTAMP),
	    @QueryParam(name = "distributionCenterLastUpdateUserId", type = ParamType.STRING),
	    @QueryParam(name = "distributionCenterTypeIndicator", type = ParamType.STRING),
	    @QueryParam(name = "transitFacilityFlag", type = ParamType.BOOLEAN),
	    @QueryParam(name = "businessUnitId", type = ParamType.STRING, allowsNull = true),
	    @QueryParam(name = "seriesExcludeFlag", type = ParamType.BOOLEAN) })

    @ColMap({ @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
	    @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
	    @Mapping(name = "reviewDays", column = "REV_DAYS"),
	    @Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
	    @Mapping(name = "beginFiscalWeekNumber", column = "BGN_FSCL_WK_NBR"),
	    @Mapping(name = "endFiscalWeekNumber", column = "END_FSCL_WK_NBR"),
	    @Mapping(name = "groupTypeIndicator", column = "GRP_TYP_IND"),
	    @Mapping(name = "mondayPurchaseOrderFlag", column = "mondayPurchaseOrderFlag"),
	    @Mapping(name = "dataSourceCode", column = "DATA_SRC_CD"),
	    @Mapping(name = "tuesdayPurchaseOrderFlag", column = "tuesdayPurchaseOrderFlag"),
	    @Mapping(name = "wednesdayPurchaseOrderFlag", column = "wednesdayPurchaseOrderFlag"),
	    @Mapping(name = "thursdayPurchaseOrderFlag", column = "thursdayPurchaseOrderFlag"),
	    @Mapping(name = "fridayPurchaseOrderFlag", column = "fridayPurchaseOrderFlag"),
	    @Mapping(name = "saturdayPurchaseOrderFlag", column = "saturdayPurchaseOrderFlag"),
	    @Mapping(name = "sundayPurchaseOrderFlag", column = "sundayPurchaseOrderFlag"),
	    @Mapping(name = "suggestedOrderQuantityCalculateCode", column = "SOQ_CALC_CD"),
	    @Mapping(name = "receiverBusinessUnitId", column = "RECV_BU_ID"),
	    @Mapping(name = "supplierBusinessUnitId", column = "SUPLR_BU_ID"),
	    @Mapping(name = "receiverBusinessUnitTypeCode", column = "RECV_BU_TYP_CD"),
	    @Mapping(name = "supplierBusinessUnitTypeCode", column = "SUPLR_BU_TYP_CD"),
	    @Mapping(name = "purchaseOrderProductGroupCode", column = "PO_PROD_GRP_CD"),
	    @Mapping(name = "orderDayId", column = "ORD_DAY_ID"),
	    @Mapping(name = "distributionCenterName", column = "DC_NM"),
	    @Mapping(name = "companyNumber", column = "CO_NBR"),
	    @Mapping(name = "shortDistributionCenterName", column = "SHRT_DC_NM"),
	    @Mapping(name = "abbreviatedDistributionCenterName", column = "ABBR_DC_NM"),
	    @Mapping(name = "distributionCenterOpenDate", column = "DC_OPEN_DT"),
	    @Mapping(name = "distributionCenterCloseDate", column = "DC_CLS_DT"),
	    @Mapping(name = "computerOnlineDate", column = "CMPTR_ONLN_DT"),
	    @Mapping(name = "distributionCenterComputerAddressId", column = "DC_CMPTR_ADDR_ID"),
	    @Mapping(name = "freightAllocateBuyingOfficeNumber", column = "FRT_ALLOC_BYO_NBR"),
	    @Mapping(name = "distributionCenterEffectiveBeginDate", column = "DC_EFF_BGN_DT"),
	    @Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
	    @Mapping(name = "distributionCenterLastUpdateTimestamp", column = "DC_LAST_UPD_TS"),
	    @Mapping(name = "distributionCenterLastUpdateUserId", column = "DC_LAST_UPD_USER_ID"),
	    @Mapping(name = "distributionCenterTypeIndicator", column = "DC_TYP_IND"),
	    @Mapping(name = "transitFacilityFlag", column = "transitFacilityFlag"),
	    @Mapping(name = "businessUnitId", column = "BU_ID"),
	    @Mapping(name = "seriesExcludeFlag", column = "seriesExcludeFlag") })
    @QuerySQL("SELECT_ORD_DAY_AND_DC_SQL")
    public void readOrderDayAndDistributionCentreByInputList(DAOConnection daoConn, QueryHandler queryHandler,
	    Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

	// These start as null so the finally block can close whichever of them was actually created
	// before any failure.
	ResultsStream resultsStream = null;
	ResultSet rs = null;
	PreparedStatement ps = null;

	// The builder copies the shared constant, so appending here never alters
	// SELECT_ORD_DAY_AND_DC_SQL for other callers.
	StringBuilder query = new StringBuilder(SELECT_ORD_DAY_AND_DC_SQL);

	// JDBC parameter indexes start at 1. The counter advances once per bound value, so its final
	// position depends on which optional inputs were present.
	int count = 1;

	try {
	    outputDebugDetails(daoConn, inputs);

	    NVStream properties = inputs.getNVStream();

	    // Each fragment is chosen by whether the input was null. Binding below adds a value only
	    // for non-null inputs, so a fragment must contain a placeholder in exactly those cases or
	    // the indexes will not line up.
	    query.append(BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter(" AND A.MVNDR_NBR ",
		    "merchandiseVendorNumber", properties.wasNull("merchandiseVendorNumber")));
	    query.append(BusinessOrganizationThdOrganizationStructureUtil.generateIsNullOrParameter(" AND A.MER_DEPT_NBR ",
		    "merchandiseDepartmentNumber", properties.wasNull("merchandiseDepartmentNumber")));
	    // This must come after both optional clauses because they extend the WHERE, and descending
	    // order puts the latest effective begin date first.
	    query.append(" ORDER  BY A.EFF_BGN_DT DESC ");
	    // Uses DB2 uncommitted-read isolation, so rows may reflect changes from other transactions
	    // that have not been committed yet. The clause must stay at the very end of the statement.
	    query.append(" WITH UR ");

	    ps = conn.prepareStatement(query.toString());
	    // This value is bound first because its placeholder sits in the base SQL, ahead of any
	    // appended clause.
	    ps.setShort(count++, properties.getShort("distributionCenterNumber"));

	    // Optional values are bound in the same order their clauses were appended. For example,
	    // with vendor 500 and department 21 the bindings are DC number at 1, 500 at 2 and 21 at 3.
	    // With only department 21, the DC number goes to 1 and 21 goes to 2.
	    if (!properties.wasNull("merchandiseVendorNumber")) {
		ps.setInt(count++, properties.getInt("merchandiseVendorNumber"));
	    }
	    if (!properties.wasNull("merchandiseDepartmentNumber")) {
		ps.setShort(count++, properties.getShort("merchandiseDepartmentNumber"));
	    }

	    // The stream reads columns through outputColumnMap. The processor is attached to the same
	    // ResultSet so that its flag getters see whichever row the stream is currently on.
	    rs = ps.executeQuery();
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	    resultsStream.addDynamicProcessing(new FlagProcessor(rs));
	    queryHandler.handleResults(resultsStream, this, inputs);
	} catch (SQLException sqle) {
	    throw new QueryException(sqle.getMessage(), sqle);
	} finally {
	    // This runs on success and on failure alike, releasing the result set, the statement and
	    // the stream together.
	    closeAll(rs, ps, resultsStream);
	}
    }

    /**
     * Converts the character flag columns of the current row into Boolean values. It also tells
     * the stream when to stop processing rows.
     */
    public static class FlagProcessor implements ResultsProcessor {

	/**
	 * This is the same ResultSet the ResultsStream iterates. The processor never moves the cursor
	 * itself, so each value comes from whatever row the stream is positioned on.
	 */
	private ResultSet rs;

	public FlagProcessor(ResultSet rs) {
	    this.rs = rs;
	}

	/**
	 * Reports completion once at least one row has been processed. Because rows arrive in
	 * descending effective begin date, that first row is the most recent one. With zero rows
	 * processed it returns false.
	 */
	@Override
	public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
	    if (rowsProcessed > 0) {
		return true;
	    }
	    return false;
	}

	/**
	 * Reads the raw MON_PO_FLG string by column name and converts it with the util's toBoolean.
	 * The select list must therefore keep MON_PO_FLG unaliased, or the read fails with an
	 * SQLException that is rethrown as a QueryException.
	 */
	public Boolean getMondayPurchaseOrderFlag() throws QueryException {
	    String mondayPurchaseOrderlag = null;
	    try {
		mondayPurchaseOrderlag = rs.getString("MON_PO_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(mondayPurchaseOrderlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * This works the same way as the Monday getter, reading TUE_PO_FLG from the current row.
	 */
	public Boolean getTuesdayPurchaseOrderFlag() throws QueryException {
	    String tuesdayPurchaseOrderlag = null;
	    try {
		tuesdayPurchaseOrderlag = rs.getString("TUE_PO_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(tuesdayPurchaseOrderlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * This reads WED_PO_FLG from the current row and converts it to a Boolean.
	 */
	public Boolean getWednesdayPurchaseOrderFlag() throws QueryException {
	    String wednesdayPurchaseOrderlag = null;
	    try {
		wednesdayPurchaseOrderlag = rs.getString("WED_PO_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(wednesdayPurchaseOrderlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * This reads THU_PO_FLG from the current row and converts it to a Boolean.
	 */
	public Boolean getThursdayPurchaseOrderFlag() throws QueryException {
	    String thursdayPurchaseOrderlag = null;
	    try {
		thursdayPurchaseOrderlag = rs.getString("THU_PO_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(thursdayPurchaseOrderlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * This reads FRI_PO_FLG from the current row and converts it to a Boolean.
	 */
	public Boolean getFridayPurchaseOrderFlag() throws QueryException {
	    String fridayPurchaseOrderlag = null;
	    try {
		fridayPurchaseOrderlag = rs.getString("FRI_PO_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(fridayPurchaseOrderlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * This reads SAT_PO_FLG from the current row and converts it to a Boolean.
	 */
	public Boolean getSaturdayPurchaseOrderFlag() throws QueryException {
	    String saturdayPurchaseOrderlag = null;
	    try {
		saturdayPurchaseOrderlag = rs.getString("SAT_PO_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(saturdayPurchaseOrderlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * This reads SUN_PO_FLG from the current row and converts it to a Boolean.
	 */
	public Boolean getSundayPurchaseOrderFlag() throws QueryException {
	    String sundayPurchaseOrderlag = null;
	    try {
		sundayPurchaseOrderlag = rs.getString("SUN_PO_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(sundayPurchaseOrderlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * Unlike the day flags, this one comes from the DC table (B.TRST_FAC_FLG). It is still read by
	 * its unprefixed column name.
	 */
	public Boolean getTransitFacilityFlag() throws QueryException {
	    String transitFacilityFlag = null;
	    try {
		transitFacilityFlag = rs.getString("TRST_FAC_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(transitFacilityFlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}

	/**
	 * This reads B.SER_EXCL_FLG, the last column in the select list, and converts it with the same
	 * toBoolean call as the other flags.
	 */
	public Boolean getSeriesExcludeFlag() throws QueryException {
	    String seriesExcludeFlag = null;
	    try {
		seriesExcludeFlag = rs.getString("SER_EXCL_FLG");
		return BusinessOrganizationThdOrganizationStructureUtil.toBoolean(seriesExcludeFlag);
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}
    }
}
