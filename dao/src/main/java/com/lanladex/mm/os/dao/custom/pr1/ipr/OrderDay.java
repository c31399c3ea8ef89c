/*
 * Inserts one row into ORD_DAY from a name/value input stream, as the createOrderDay selector of
 * an annotated-query framework. The framework finds the method through the QuerySelector and
 * parameter annotations. The method checks the required values it reads, prepares
 * INSERT_ORD_DAY_SQL on the connection it is given, binds 23 parameters in column order, runs the
 * update and reports the row count to the QueryHandler. The last-update timestamp comes from the
 * database clock, not from the inputs, and SQL failures are rethrown as framework exceptions.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

import com.lanladex.mm.os.dao.util.BusinessOrganizationThdOrganizationStructureUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Holds no instance state of its own; each call works only on the connection and inputs passed in,
 * plus what the AnnotatedQuery base class supplies.
 */
public class OrderDay extends AnnotatedQuery {

	/**
	 * Lists 24 columns but only 23 placeholders, because LAST_UPD_TS takes CURRENT_TIMESTAMP. From
	 * REV_DAYS on, a column's parameter index is its position minus one: REV_DAYS is the fourth
	 * column and index 3, and PO_PROD_GRP_CD is the 24th column and index 23. Adding or reordering
	 * a column means renumbering every later setter.
	 */
	public static final String INSERT_ORD_DAY_SQL = 
	    "INSERT INTO ORD_DAY ( ORD_DAY_ID,   " + 
	        "LAST_UPD_SYSUSR_ID,   " + 
	        "LAST_UPD_TS,   " + 
	        "REV_DAYS,   " + 
	        "EFF_BGN_DT,   " + 
	        "MER_DEPT_NBR,   " + 
	        "BGN_FSCL_WK_NBR,   " + 
	        "MVNDR_NBR,   " + 
	        "END_FSCL_WK_NBR,   " + 
	        "GRP_TYP_IND,   " + 
	        "MON_PO_FLG,   " + 
	        "DATA_SRC_CD,   " + 
	        "TUE_PO_FLG,   " + 
	        "WED_PO_FLG,   " + 
	        "THU_PO_FLG,   " + 
	        "FRI_PO_FLG,   " + 
	        "SAT_PO_FLG,   " + 
	        "SUN_PO_FLG,   " + 
	        "SOQ_CALC_CD,   " + 
	        "RECV_BU_ID,   " + 
	        "SUPLR_BU_ID,   " + 
	        "RECV_BU_TYP_CD,   " + 
	        "SUPLR_BU_TYP_CD,   " + 
	        "PO_PROD_GRP_CD ) VALUES ( ?, " +
				"?, " +
				"CURRENT_TIMESTAMP, " +
				"?, ?, ?, ?, ?, " +
				"?, ?, ?, ?, ?, " +
				"?, ?, ?, ?, ?, " +
				"?, ?, ?, ?, ?, " +
				"? )";

	/**
	 * QuerySQL holds the name of the constant above as a string, so renaming INSERT_ORD_DAY_SQL
	 * means updating it here too. The parameters marked allowsNull are the ones bound through
	 * setValueOrNull below. lastUpdateSystemUserId is optional and is read only when the current
	 * user is unknown.
	 */
	@QuerySelector(name="createOrderDay",operation = QueryMethod.insertObject)
	@InputQueryParams(value = {
		@QueryParam(name = "orderDayId", type = ParamType.INT)
		,@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true)
		,@QueryParam(name = "reviewDays", type = ParamType.SHORT)
		,@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE)
		,@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull = true)
		,@QueryParam(name = "beginFiscalWeekNumber", type = ParamType.SHORT)
		,@QueryParam(name = "merchandiseVendorNumber", type = ParamType.INT, allowsNull = true)
		,@QueryParam(name = "endFiscalWeekNumber", type = ParamType.SHORT)
		,@QueryParam(name = "groupTypeIndicator", type = ParamType.STRING)
		,@QueryParam(name = "mondayPurchaseOrderFlag", type = ParamType.BOOLEAN)
		,@QueryParam(name = "dataSourceCode", type = ParamType.SHORT)
		,@QueryParam(name = "tuesdayPurchaseOrderFlag", type = ParamType.BOOLEAN)
		,@QueryParam(name = "wednesdayPurchaseOrderFlag", type = ParamType.BOOLEAN)
		,@QueryParam(name = "thursdayPurchaseOrderFlag", type = ParamType.BOOLEAN)
		,@QueryParam(name = "fridayPurchaseOrderFlag", type = ParamType.BOOLEAN)
		,@QueryParam(name = "saturdayPurchaseOrderFlag", type = ParamType.BOOLEAN)
		,@QueryParam(name = "sundayPurchaseOrderFlag", type = ParamType.BOOLEAN)
		,@QueryParam(name = "suggestedOrderQuantityCalculateCode", type = ParamType.SHORT, allowsNull = true)
		,@QueryParam(name = "receiverBusinessUnitId", type = ParamType.STRING)
		,@QueryParam(name = "supplierBusinessUnitId", type = ParamType.STRING, allowsNull = true)
		,@QueryParam(name = "receiverBusinessUnitTypeCode", type = ParamType.SHORT, allowsNull = true)
		,@QueryParam(name = "supplierBusinessUnitTypeCode", type = ParamType.SHORT, allowsNull = true)
		,@QueryParam(name = "purchaseOrderProductGroupCode", type = ParamType.SHORT, allowsNull = true)
	})
	
	@QueryDescription("This selector inserts  Order Day information ")
	@QuerySQL("INSERT_ORD_DAY_SQL")

	public void createOrderDay(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)throws QueryException {
			// Declared outside the try so the finally block can pass it to closeAll even when
			// prepareStatement never ran and it is still null.
			PreparedStatement ps = null;
			try {
				outputDebugDetails(daoConn, inputs);
				NVStream properties = inputs.getNVStream();
				
				// These checks run before the statement is prepared. They cover the date, string
				// and Boolean inputs that are bound without setValueOrNull; values read through
				// getShort and getInt are not checked here.
				checkPropertyIsNull("effectiveBeginDate", properties.getDate("effectiveBeginDate"));
				checkPropertyIsNull("groupTypeIndicator", properties.getString("groupTypeIndicator"));
				checkPropertyIsNull("mondayPurchaseOrderFlag", properties.getBoolean("mondayPurchaseOrderFlag"));
				checkPropertyIsNull("tuesdayPurchaseOrderFlag", properties.getBoolean("tuesdayPurchaseOrderFlag"));
				checkPropertyIsNull("wednesdayPurchaseOrderFlag", properties.getBoolean("wednesdayPurchaseOrderFlag"));
				checkPropertyIsNull("thursdayPurchaseOrderFlag", properties.getBoolean("thursdayPurchaseOrderFlag"));
				checkPropertyIsNull("fridayPurchaseOrderFlag", properties.getBoolean("fridayPurchaseOrderFlag"));
				checkPropertyIsNull("saturdayPurchaseOrderFlag", properties.getBoolean("saturdayPurchaseOrderFlag"));
				checkPropertyIsNull("sundayPurchaseOrderFlag", properties.getBoolean("sundayPurchaseOrderFlag"));
				checkPropertyIsNull("receiverBusinessUnitId", properties.getString("receiverBusinessUnitId"));
				
				ps = conn.prepareStatement(INSERT_ORD_DAY_SQL);
				
				ps.setInt(1, properties.getInt("orderDayId"));
	
				// The input lastUpdateSystemUserId is used only when the base class reports the
				// user as "unknown" in any letter case and the inputs contain that name. For
				// example, user "UNKNOWN" with input "svc1" binds "svc1", while user "UNKNOWN"
				// without the input binds "UNKNOWN" itself. Any other user always wins over the
				// input.
				if("unknown".equalsIgnoreCase(getLastUpdateUserID()) && properties.containsName("lastUpdateSystemUserId")){
					checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
					ps.setString(2, properties.getString("lastUpdateSystemUserId"));
				} else {
					ps.setString(2, getLastUpdateUserID());
				}
				ps.setShort(3, properties.getShort("reviewDays"));
				ps.setDate(4, properties.getDate("effectiveBeginDate"));
				// Nullable numeric columns go through setValueOrNull with an explicit
				// java.sql.Types code, since setShort and setInt take primitives and cannot carry
				// a null.
				setValueOrNull(ps, 5, properties.getObject("merchandiseDepartmentNumber"), Types.SMALLINT);
				ps.setShort(6, properties.getShort("beginFiscalWeekNumber"));
				setValueOrNull(ps, 7, properties.getObject("merchandiseVendorNumber"), Types.INTEGER);
				ps.setShort(8, properties.getShort("endFiscalWeekNumber"));
				ps.setString(9, properties.getString("groupTypeIndicator"));
				// Each day flag is read as an object, cast to Boolean and turned into the column's
				// string form by toFlag. DATA_SRC_CD at index 11 sits between the Monday and
				// Tuesday flags, matching the column list.
				ps.setString(10, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("mondayPurchaseOrderFlag")));
				ps.setShort(11, properties.getShort("dataSourceCode"));
				ps.setString(12, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("tuesdayPurchaseOrderFlag")));
				ps.setString(13, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("wednesdayPurchaseOrderFlag")));
				ps.setString(14, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("thursdayPurchaseOrderFlag")));
				ps.setString(15, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("fridayPurchaseOrderFlag")));
				ps.setString(16, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("saturdayPurchaseOrderFlag")));
				ps.setString(17, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean) properties.getObject("sundayPurchaseOrderFlag")));
				setValueOrNull(ps, 18, properties.getObject("suggestedOrderQuantityCalculateCode"), Types.SMALLINT);
				ps.setString(19, properties.getString("receiverBusinessUnitId"));
				// Unlike the other optional columns, which are read with getObject, this one is
				// read with getString and typed as CHAR.
				setValueOrNull(ps, 20, properties.getString("supplierBusinessUnitId"), Types.CHAR);
				setValueOrNull(ps, 21, properties.getObject("receiverBusinessUnitTypeCode"), Types.SMALLINT);
				setValueOrNull(ps, 22, properties.getObject("supplierBusinessUnitTypeCode"), Types.SMALLINT);
				setValueOrNull(ps, 23, properties.getObject("purchaseOrderProductGroupCode"), Types.SMALLINT);
	
				// executeUpdate returns the number of inserted rows, which goes to insertComplete
				// together with this query and the original inputs.
				final int rows = ps.executeUpdate();
				queryHandler.insertComplete(null, true, rows, this, inputs);
			} catch (SQLException sqle) {
				// Error code -803 is reported as InsertException. Every other SQLException,
				// whether from preparing, binding or executing, becomes QueryException; both keep
				// the driver message and the cause.
				if (sqle.getErrorCode() == -803) {
					throw new InsertException(sqle.getMessage(), sqle);
				}
				throw new QueryException(sqle.getMessage(), sqle);
			} finally {
				// Runs on both success and failure. closeAll receives only the statement, so the
				// connection passed in is left to the caller.
				closeAll(null, ps, null);
			}
	}
}
