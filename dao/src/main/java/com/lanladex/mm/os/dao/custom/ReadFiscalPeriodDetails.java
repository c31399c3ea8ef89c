/*
 * Reads fiscal periods from FSCL_PRD: each row's begin and end dates, fiscal year, period number
 * and the period before it. Each optional input date adds its own condition: IS NULL when the
 * input is null, otherwise a comparison against a bound parameter. The comparison operator comes
 * from the selector's qualifier flags. On a DB2 driver the statement ends with an uncommitted-read
 * clause. The method binds the dates in the same order their placeholders were appended, passes
 * the result set to the query handler as a ResultsStream, and always closes the JDBC resources.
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
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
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

public class ReadFiscalPeriodDetails extends AnnotatedQuery {
    /**
     * The {0} slot receives the assembled conditions through MessageFormat, and "WHERE 1=1" lets
     * every condition start with AND. The previous period assumes twelve periods a year: period 1
     * of year Y yields year Y-1 and period 12, while period 7 of year Y yields year Y and period
     * 6.
     */
    public static final String SQL_TEXT = "SELECT PRD_BGN_DT,      PRD_END_DT,      FSCL_YR,      FSCL_PRD_NBR,      (CASE WHEN FSCL_PRD_NBR=1 THEN FSCL_YR-1 ELSE FSCL_YR END) AS PREV_FSCL_YR,      (CASE WHEN FSCL_PRD_NBR=1 THEN 12 ELSE FSCL_PRD_NBR-1 END) AS PREV_FSCL_PRD_NBR FROM FSCL_PRD WHERE 1=1 " +
    		" {0} ";

    /**
     * <pre>
     * //--- selector description ---------------------------
     * 
     * Retrieves the Period Begin Date, Period End Date, Fiscal Year, Fiscal Period Number and the previous fiscal period for given input parameters from FSCL_PRD
     * 
     * //--- calling parameters ---------------------------
     *   0 CHAR PeriodBeginDate   DATE              	Start of the fiscal period
     *   0 CHAR PeriodEndDate         DATE          	End of the fiscal period
     * //--- output parameters ---------------------------
     *    0 PeriodBeginDate        	   DATE    		Start of the fiscal period
     *    0 PeriodEndDate              DATE    		End of the fiscal period
     *    0 FiscalYear                 SHORT   		The fiscal year associated with the date
     *    0 FiscalPeriodNumber         SHORT   		The fiscal period associated with the date
     *    0 PreviousFiscalYear         SHORT   		The fiscal year associated with the previous fiscal period
     *    0 PreviousFiscalPeriodNumber SHORT   		The fiscal period associated with the previous fiscal 
     *    												period number
     * </pre>
     */
    @QuerySelector(name = "readFiscalPeriodDetails", operation = QueryMethod.getResult)
    @InputQueryParams({
            // Both inputs are optional and nullable. If an input is left out, that column is not
            // filtered. If it is supplied as null, the condition becomes IS NULL and nothing is
            // bound for it.
            @QueryParam(name = "periodBeginDate", type = ParamType.DATE, allowsNull = true, optional = true),
            @QueryParam(name = "periodEndDate", type = ParamType.DATE, allowsNull = true, optional = true) })
    @QualifierQueryParams({
            // These flags are read only through the helper's comparator call. The helper picks the
            // operator placed before each date's placeholder, so what each flag means is decided
            // there.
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
			@QueryParam(name = "periodEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })
    @OutputQueryParams({
            @QueryParam(name = "periodBeginDate", type = ParamType.DATE, allowsNull = true),
            @QueryParam(name = "periodEndDate", type = ParamType.DATE, allowsNull = true),
            @QueryParam(name = "fiscalYear", type = ParamType.SHORT, allowsNull = false),
            @QueryParam(name = "fiscalPeriodNumber", type = ParamType.SHORT, allowsNull = false),
            @QueryParam(name = "previousFiscalYear", type = ParamType.SHORT, allowsNull = false),
            @QueryParam(name = "previousFiscalPeriodNumber", type = ParamType.SHORT, allowsNull = false) })
    @ColMap({
            // PREV_FSCL_YR and PREV_FSCL_PRD_NBR are aliases computed by the CASE expressions in
            // SQL_TEXT, not stored columns.
            @Mapping(name = "periodBeginDate", column = "PRD_BGN_DT"),
            @Mapping(name = "periodEndDate", column = "PRD_END_DT"),
            @Mapping(name = "fiscalYear", column = "FSCL_YR"),
            @Mapping(name = "fiscalPeriodNumber", column = "FSCL_PRD_NBR"),
            @Mapping(name = "previousFiscalYear", column = "PREV_FSCL_YR"),
            @Mapping(name = "previousFiscalPeriodNumber", column = "PREV_FSCL_PRD_NBR") })
    @QuerySQL("SQL_TEXT")
    @QueryDescription("This selector will read Fiscal Period information for FSCL_PRD")
    public void readFiscalPeriodDetails(DAOConnection daoConn,
            QueryHandler queryHandler, Connection conn, Inputs inputs,
            ColumnMap outputColumnMap) throws QueryException {

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        String whereClause = "";
        // The uncommitted-read clause is empty for other drivers. It is appended after every
        // condition because it must end the statement.
        String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn)?" WITH UR ":"";

        // JDBC parameter indexes start at 1. This counter advances once per bound date, so it
        // tracks how many placeholders have been filled.
        int count = 1;
        Date periodBeginDate = null;
        Date periodEndDate = null;

        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            EntryNVStream qualifiers = inputs.getSelector().getQualifiers();

            // wasNull is checked before getDate, so a null input yields IS NULL with no
            // placeholder, and no value is kept to bind later.
            if (properties.containsName("periodBeginDate")) {
                if (properties.wasNull("periodBeginDate")) {
                    whereClause += " AND PRD_BGN_DT IS NULL ";
                } else {
                    // A date is kept only when a "?" was appended for it, which keeps the later
                    // binding steps in step with the placeholders.
                    periodBeginDate = properties.getDate("periodBeginDate");
                    whereClause += " AND PRD_BGN_DT "
                            + BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers, "periodBeginDate")
                            + " ? ";
                }
            }
            // The end date is handled the same way and its condition goes after the begin date's,
            // so its placeholder, if any, comes second.
            if (properties.containsName("periodEndDate")) {
                if (properties.wasNull("periodEndDate")) {
                    whereClause += " AND PRD_END_DT IS NULL ";
                } else {
                    periodEndDate = properties.getDate("periodEndDate");
                    whereClause += " AND PRD_END_DT "
                            + BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers, "periodEndDate")
                            + " ? ";
                }
            }
            // Every condition must be in place before this clause is added, since the clause ends
            // the statement.
            whereClause += isolationLevel;
            // The finished condition text is placed into the {0} slot, and only the date values go
            // through placeholders.
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
                    whereClause));
            // Each date is bound only if non-null, mirroring the placeholder logic. For example,
            // if only an end date is given, it takes index 1; if both are given, the begin date
            // takes 1 and the end date 2.
            if (periodBeginDate != null) {
                ps.setDate(count++, periodBeginDate);
            }
            if (periodEndDate != null) {
                ps.setDate(count++, periodEndDate);
            }
            rs = ps.executeQuery();
            // The stream pairs the open result set with the caller's column map, so rows come out
            // under the output parameter names.
            resultsStream = new ResultsStream(
                    inputs,
                    rs,
                    outputColumnMap
            );
            // The handler consumes the results before the finally block closes them, so it must
            // not keep the stream for later use.
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            // SQL failures from preparing, binding or executing are rethrown as QueryException,
            // with the original as the cause.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Runs on success and on failure. Any resource not yet created when an error occurred
            // is still null at this point.
            closeAll(rs, ps, resultsStream);
        }

    }

}
