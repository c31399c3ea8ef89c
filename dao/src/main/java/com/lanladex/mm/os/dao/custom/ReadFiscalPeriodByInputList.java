/*
 * Reads fiscal period rows filtered by any combination of fiscal year, fiscal period number,
 * period begin date and period end date. Each input present adds one predicate to a where-clause
 * string that MessageFormat inserts into SQL_TEXT. The values are then bound in the same fixed
 * order in which the predicates were added. A date input that is null tests IS NULL; otherwise its
 * operator comes from the selector's qualifiers. Rows reach the query handler through a
 * ResultsStream with a nested FlagProcessor attached, which turns the two reclassification flag
 * columns into booleans.
 */
package com.lanladex.mm.os.dao.custom;

import com.lanladex.mm.os.dao.util.BusinessOrganizationThdOrganizationStructureUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.EntryNVStream;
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

public class ReadFiscalPeriodByInputList extends AnnotatedQuery {

    /**
     * WHERE 1=1 lets every optional predicate begin with AND, and with no inputs the query has no
     * filter. {0} is the MessageFormat slot where the built where clause, including any isolation
     * clause, is inserted. The text holds no single quotes, which MessageFormat would treat as
     * quoting.
     */
    public static final String SQL_TEXT = "SELECT A.FSCL_YR "
            + "\t,A.FSCL_PRD_NBR "
            + "\t,A.FSCL_MTH_NM "
            + "\t,A.FSCL_QTR_NBR "
            + "\t,A.PRD_WK_CNT "
            + "\t,A.PRIM_CAL_YR "
            + "\t,A.PRIM_CAL_MTH_NBR "
            + "\t,A.OS_RECLASS_FLG "
            + "\t,A.PS_RECLASS_FLG "
            + "\t,A.FSCL_PRD_KEY_VAL "
            + "\t,A.PRD_BGN_DT "
            + "\t,A.PRD_END_DT "
            + "FROM ad1mm.FSCL_PRD A "
            + "WHERE 1=1  "
            + "\t{0} ";

    public ReadFiscalPeriodByInputList() {

        
        super();

    }

    @QuerySelector(name="readFiscalPeriodByInputList", operation=QueryMethod.getResult)
    @InputQueryParams(
    {
            @QueryParam(name="fiscalYear", type=ParamType.SHORT, allowsNull=false, optional=true),
            @QueryParam(name="fiscalPeriodNumber", type=ParamType.SHORT, allowsNull=false, optional=true),
            @QueryParam(name="periodBeginDate", type=ParamType.DATE, allowsNull=true, optional=true),
            @QueryParam(name="periodEndDate", type=ParamType.DATE, allowsNull=true, optional=true)
    })
    @QualifierQueryParams(
    {
            @QueryParam(name="periodBeginDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodBeginDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodBeginDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodBeginDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodBeginDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodBeginDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodEndDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodEndDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodEndDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodEndDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodEndDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
            @QueryParam(name="periodEndDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
    })
    @OutputQueryParams(
    {
            @QueryParam(name="fiscalYear", type=ParamType.SHORT, allowsNull=false),
            @QueryParam(name="fiscalPeriodNumber", type=ParamType.SHORT, allowsNull=false),
            @QueryParam(name="fiscalMonthName", type=ParamType.STRING, allowsNull=false),
            @QueryParam(name="fiscalQuarterNumber", type=ParamType.SHORT, allowsNull=false),
            @QueryParam(name="periodWeekCount", type=ParamType.SHORT, allowsNull=false),
            @QueryParam(name="primaryCalendarYear", type=ParamType.SHORT, allowsNull=false),
            @QueryParam(name="primaryCalendarMonthNumber", type=ParamType.SHORT, allowsNull=false),
            @QueryParam(name="organizationStructureReclassificationFlag", type=ParamType.BOOLEAN, allowsNull=false),
            @QueryParam(name="productStructureReclassificationFlag", type=ParamType.BOOLEAN, allowsNull=false),
            @QueryParam(name="fiscalPeriodKeyValue", type=ParamType.STRING, allowsNull=false),
            @QueryParam(name="periodBeginDate", type=ParamType.DATE, allowsNull=true),
            @QueryParam(name="periodEndDate", type=ParamType.DATE, allowsNull=true)
    })
    @ColMap(
    {
            @Mapping(name="fiscalYear", column="FSCL_YR"),
            @Mapping(name="fiscalPeriodNumber", column="FSCL_PRD_NBR"),
            @Mapping(name="fiscalMonthName", column="FSCL_MTH_NM"),
            @Mapping(name="fiscalQuarterNumber", column="FSCL_QTR_NBR"),
            @Mapping(name="periodWeekCount", column="PRD_WK_CNT"),
            @Mapping(name="primaryCalendarYear", column="PRIM_CAL_YR"),
            @Mapping(name="primaryCalendarMonthNumber", column="PRIM_CAL_MTH_NBR"),
            @Mapping(name="organizationStructureReclassificationFlag", column="organizationStructureReclassificationFlag"),
            @Mapping(name="productStructureReclassificationFlag", column="productStructureReclassificationFlag"),
            @Mapping(name="fiscalPeriodKeyValue", column="FSCL_PRD_KEY_VAL"),
            @Mapping(name="periodBeginDate", column="PRD_BGN_DT"),
            @Mapping(name="periodEndDate", column="PRD_END_DT")
    })
    @QueryDescription("This selector will read Fiscal Period information for the given inputs ")
    @QuerySQL("SQL_TEXT")
    public void readFiscalPeriodByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
            ColumnMap outputColumnMap) throws QueryException {

        ResultsStream resultsStream = null;        
        ResultSet rs = null;
        PreparedStatement ps = null;
        String whereClause = "";
        // WITH UR is DB2's uncommitted-read clause and is used only when isDB2Driver reports a DB2
        // connection; otherwise an empty string is added.
        String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ?  " WITH UR " : "";
        int count = 1;
        
        Short fiscalYear = null;
        Short fiscalPeriodNumber = null;
        Date periodBeginDate = null;
        Date periodEndDate = null;

        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            // The selector's qualifiers, declared as boolean flags such as
            // periodBeginDateGreaterThan, are passed to comparator to choose the operator for each
            // date predicate.
            EntryNVStream qualifiers = inputs.getSelector().getQualifiers();

            // Predicates are appended in the order year, period number, begin date, end date, and
            // the binding block below follows the same order. Changing one without the other
            // misaligns the parameter indexes.
            if(properties.containsName("fiscalYear")) {
                fiscalYear = properties.getShort("fiscalYear"); 
                whereClause += " AND A.FSCL_YR = ? ";
            }
            if(properties.containsName("fiscalPeriodNumber")) {
                fiscalPeriodNumber = properties.getShort("fiscalPeriodNumber"); 
                whereClause += " AND A.FSCL_PRD_NBR = ? ";
            }
            if(properties.containsName("periodBeginDate")) {
            	// A null date becomes an IS NULL test with no placeholder, and the local variable
            	// stays null so the binding block skips it, keeping later indexes aligned. The
            	// qualifier flags are not consulted in this case.
            	if(properties.wasNull("periodBeginDate")) {
            		whereClause += " AND A.PRD_BGN_DT IS NULL ";
            	}else {
	                periodBeginDate = properties.getDate("periodBeginDate"); 
	                whereClause += " AND A.PRD_BGN_DT " 
	                        + BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers, "periodBeginDate") + " ? ";
            	}
            }
            if(properties.containsName("periodEndDate")) {
            	if(properties.wasNull("periodEndDate")) {
            		whereClause += " AND A.PRD_END_DT IS NULL ";
            	}else {
	                periodEndDate = properties.getDate("periodEndDate"); 
	                whereClause += " AND A.PRD_END_DT " 
	                        + BusinessOrganizationThdOrganizationStructureUtil.comparator(qualifiers, "periodEndDate") + " ? ";
            	}
            }
            
            // Added after all predicates so the isolation clause ends the statement.
            whereClause += isolationLevel;

            // Example: with only fiscalYear and fiscalPeriodNumber on a DB2 connection, the slot
            // receives the year and period-number predicates followed by WITH UR. The year then
            // binds at index 1 and the period number at index 2.
            String query = MessageFormat.format(SQL_TEXT, whereClause);
            ps = conn.prepareStatement(query);
            
            // Each value is bound only when its predicate added a placeholder, and count rises by
            // one per bound value.
            if(fiscalYear!=null)
                ps.setShort(count++, fiscalYear);
            if(fiscalPeriodNumber!=null)
                ps.setShort(count++, fiscalPeriodNumber);
            if(periodBeginDate!=null)
                ps.setDate(count++, periodBeginDate);
            if(periodEndDate!=null)
                ps.setDate(count++, periodEndDate);
            
            rs = ps.executeQuery();
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The processor gets the same ResultSet as the stream, so its getters read whichever
            // row the cursor is on.
            resultsStream.addDynamicProcessing(new FlagProcessor(rs));
            queryHandler.handleResults(resultsStream, this, inputs);

            
        } catch (SQLException sqle) {
            // Only SQLException is wrapped. The finally block closes whatever was opened, and any
            // of rs, ps or resultsStream may still be null if an earlier step threw.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(rs, ps, resultsStream);
        }
    }
    
    /**
     * Result processor holding the query's ResultSet; it turns the two reclassification flag
     * columns of the current row into booleans.
     */
    protected static class FlagProcessor implements ResultsProcessor {

        private ResultSet rs;

        public FlagProcessor(ResultSet rs) {
            this.rs=rs;
        }

        /**
         * Returns false only while no rows have been processed: 0 gives false, and 1 or more gives
         * true.
         */
        public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
            
            if (rowsProcessed>0) {
                return true;
            }
            
            return false;
        }
        /**
         * Returns true only when OS_RECLASS_FLG is exactly Y. Any other value, including SQL NULL,
         * which getString returns as null, gives false. A read failure is rethrown as
         * QueryException with its cause.
         */
        public boolean getOrganizationStructureReclassificationFlag() throws QueryException {
            try {
                return "Y".equals(rs.getString("OS_RECLASS_FLG"));
            } catch (SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }
        /**
         * Same rule as above, applied to PS_RECLASS_FLG.
         */
        public boolean getProductStructureReclassificationFlag() throws QueryException {
            try {
                return "Y".equals(rs.getString("PS_RECLASS_FLG"));
            } catch (SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }
    }    
    
}
