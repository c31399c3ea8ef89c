/*
 * Inserts a list of order-day rows into ORD_DAY as a single JDBC batch. The one selector method
 * reads the list from the inputs and rejects an empty list or null entries. It then checks each
 * row's mandatory keys, binds 23 parameters per row on one shared PreparedStatement and adds them
 * to the batch. The batch is executed once and the statement count is reported to the query
 * handler. SQL failures are rethrown as InsertException or QueryException, and the statement is
 * closed on every path.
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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.MapDef;
import com.lanladex.ta.aa.dao.annotations.MapQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

/**
 * This selector inserts batch or group of Order Day information
 */
public class CreateOrderDayBatch extends AnnotatedQuery {

	/**
	 * Twenty-four columns but only twenty-three placeholders, because LAST_UPD_TS is filled by
	 * CURRENT_TIMESTAMP in the database. Parameter index n is the n-th column once LAST_UPD_TS is
	 * skipped: index 3 is REV_DAYS and index 23 is PO_PROD_GRP_CD. Any column change must keep the
	 * setter indices below in step.
	 */
	public static final String INSERT_ORD_DAY_BATCH_SQL = "INSERT INTO ORD_DAY ( ORD_DAY_ID,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   REV_DAYS,   EFF_BGN_DT,   MER_DEPT_NBR,   BGN_FSCL_WK_NBR,   MVNDR_NBR,   END_FSCL_WK_NBR,   GRP_TYP_IND,   MON_PO_FLG,   DATA_SRC_CD,   TUE_PO_FLG,   WED_PO_FLG,   THU_PO_FLG,   FRI_PO_FLG,   SAT_PO_FLG,   SUN_PO_FLG,   SOQ_CALC_CD,   RECV_BU_ID,   SUPLR_BU_ID,   RECV_BU_TYP_CD,   SUPLR_BU_TYP_CD,   PO_PROD_GRP_CD ) VALUES ( ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

	/**
	 * One list input whose elements are maps. The keys marked allowsNull are exactly the ones
	 * later bound through setValueOrNull. lastUpdateSystemUserId is optional because it is read
	 * only when the current update user is "unknown".
	 */
	@QuerySelector(name = "createOrderDayBatch", operation = QueryMethod.insertObject)
	@InputQueryParams({
		@QueryParam(name = "orderDayList", type = ParamType.LIST), 
	})				
	@ListQueryParams(
		@ListDef(name = "orderDayList", type = ParamType.MAP, target = ParamTarget.INPUT)
	)			
	@MapQueryParams(
		@MapDef(name = "orderDayList.LIST", value= {
				@QueryParam(name = "orderDayId", type = ParamType.INT), 
				@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional= true), 
				@QueryParam(name = "reviewDays", type = ParamType.SHORT), 
				@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE), 
				@QueryParam(name = "merchandiseDepartmentNumber", type = ParamType.SHORT, allowsNull= true), 
				@QueryParam(name = "beginFiscalWeekNumber", type = ParamType.SHORT), 
				@QueryParam(name = "merchandiseVendorNumber", type = ParamType.INT, allowsNull= true), 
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
				@QueryParam(name = "suggestedOrderQuantityCalculateCode", type = ParamType.SHORT, allowsNull= true), 
				@QueryParam(name = "receiverBusinessUnitId", type = ParamType.STRING), 
				@QueryParam(name = "supplierBusinessUnitId", type = ParamType.STRING, allowsNull= true), 
				@QueryParam(name = "receiverBusinessUnitTypeCode", type = ParamType.SHORT, allowsNull= true), 
				@QueryParam(name = "supplierBusinessUnitTypeCode", type = ParamType.SHORT, allowsNull= true), 
				@QueryParam(name = "purchaseOrderProductGroupCode", type = ParamType.SHORT, allowsNull= true), 
			}, target = ParamTarget.INPUT)
	)
	@QueryDescription(value = "This selector inserts batch or group of  Order Day information ")
	@QuerySQL(value = "INSERT_ORD_DAY_BATCH_SQL")
	public void createOrderDayBatch(DAOConnection daoConn,
		QueryHandler queryHandler, Connection conn, Inputs inputs,
		ColumnMap outputColumnMap) throws QueryException {


		// Starts as null so that the finally block can run even when validation throws before the
		// statement is prepared.
		PreparedStatement ps = null;
		int[] updateCounts;
		int count;
		try {
			this.outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			//verify query parameters
			this.checkPropertyIsNull("orderDayList", properties.getList("orderDayList"));
			List<Map> orderDayList = (List<Map>) properties.getList("orderDayList");
			// An empty list is rejected here, so executeBatch never runs with zero rows and a
			// successful call reports a count of at least one.
			if(properties.getList("orderDayList").size() <= 0) throw new QueryException("orderDayList size is 0 ");
			// Every entry is checked before the statement is prepared, so a null map anywhere in
			// the list fails the whole call before any database work.
			for(Map orderDay : orderDayList){
				this.checkPropertyIsNull("orderDayList", orderDay);
			}

			// One statement is prepared and reused for all rows; each row's parameters are
			// overwritten and then captured by addBatch.
			ps = conn.prepareStatement(INSERT_ORD_DAY_BATCH_SQL);

			for (Map rowValuesMap : orderDayList) {
				//check for mandatory inputs 
				checkPropertyIsNull("orderDayId", rowValuesMap.get("orderDayId"));
				// These keys are bound with primitive setters such as setInt and setShort, where a
				// null value would throw NullPointerException on unboxing; checking them first
				// fails with the key's name instead. Nullable keys are left out of this list.
				checkPropertyIsNull("reviewDays", rowValuesMap.get("reviewDays"));
				checkPropertyIsNull("effectiveBeginDate", rowValuesMap.get("effectiveBeginDate"));
				checkPropertyIsNull("beginFiscalWeekNumber", rowValuesMap.get("beginFiscalWeekNumber"));
				checkPropertyIsNull("endFiscalWeekNumber", rowValuesMap.get("endFiscalWeekNumber"));
				checkPropertyIsNull("groupTypeIndicator", rowValuesMap.get("groupTypeIndicator"));
				checkPropertyIsNull("mondayPurchaseOrderFlag", rowValuesMap.get("mondayPurchaseOrderFlag"));
				checkPropertyIsNull("dataSourceCode", rowValuesMap.get("dataSourceCode"));
				checkPropertyIsNull("tuesdayPurchaseOrderFlag", rowValuesMap.get("tuesdayPurchaseOrderFlag"));
				checkPropertyIsNull("wednesdayPurchaseOrderFlag", rowValuesMap.get("wednesdayPurchaseOrderFlag"));
				checkPropertyIsNull("thursdayPurchaseOrderFlag", rowValuesMap.get("thursdayPurchaseOrderFlag"));
				checkPropertyIsNull("fridayPurchaseOrderFlag", rowValuesMap.get("fridayPurchaseOrderFlag"));
				checkPropertyIsNull("saturdayPurchaseOrderFlag", rowValuesMap.get("saturdayPurchaseOrderFlag"));
				checkPropertyIsNull("sundayPurchaseOrderFlag", rowValuesMap.get("sundayPurchaseOrderFlag"));
				checkPropertyIsNull("receiverBusinessUnitId", rowValuesMap.get("receiverBusinessUnitId"));

				ps.setInt(1, (Integer)rowValuesMap.get("orderDayId"));
				// The map's user id is used only when the current update user is "unknown" in any
				// letter case and the map has the key. For example, "UNKNOWN" with the key present
				// binds the map value, which must then be non-null. "UNKNOWN" without the key, or
				// any other user, binds getLastUpdateUserID() itself.
				if ("unknown".equalsIgnoreCase(this.getLastUpdateUserID())&& rowValuesMap.containsKey("lastUpdateSystemUserId")){
					checkPropertyIsNull("lastUpdateSystemUserId", rowValuesMap.get("lastUpdateSystemUserId"));
					ps.setString(2, (String)rowValuesMap.get("lastUpdateSystemUserId"));
				}
				else{
					ps.setString(2, this.getLastUpdateUserID());
				}

				ps.setShort(3, (Short)rowValuesMap.get("reviewDays"));
				ps.setDate(4, (Date)rowValuesMap.get("effectiveBeginDate"));
				// Nullable columns go through setValueOrNull with an explicit java.sql.Types code:
				// SMALLINT, INTEGER or CHAR, matching each column.
				this.setValueOrNull(ps, 5, (Short)rowValuesMap.get("merchandiseDepartmentNumber"), Types.SMALLINT);
				ps.setShort(6, (Short)rowValuesMap.get("beginFiscalWeekNumber"));
				this.setValueOrNull(ps, 7, (Integer)rowValuesMap.get("merchandiseVendorNumber"), Types.INTEGER);
				ps.setShort(8, (Short)rowValuesMap.get("endFiscalWeekNumber"));
				ps.setString(9, (String)rowValuesMap.get("groupTypeIndicator"));
				// Each weekday Boolean is turned into a string by toFlag before binding. A wrong
				// value type in the map raises ClassCastException, which the SQLException handlers
				// below do not catch.
				ps.setString(10, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean)rowValuesMap.get("mondayPurchaseOrderFlag")));
				ps.setShort(11, (Short)rowValuesMap.get("dataSourceCode"));
				ps.setString(12, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean)rowValuesMap.get("tuesdayPurchaseOrderFlag")));
				ps.setString(13, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean)rowValuesMap.get("wednesdayPurchaseOrderFlag")));
				ps.setString(14, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean)rowValuesMap.get("thursdayPurchaseOrderFlag")));
				ps.setString(15, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean)rowValuesMap.get("fridayPurchaseOrderFlag")));
				ps.setString(16, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean)rowValuesMap.get("saturdayPurchaseOrderFlag")));
				ps.setString(17, BusinessOrganizationThdOrganizationStructureUtil.toFlag((Boolean)rowValuesMap.get("sundayPurchaseOrderFlag")));
				this.setValueOrNull(ps, 18, (Short)rowValuesMap.get("suggestedOrderQuantityCalculateCode"), Types.SMALLINT);
				ps.setString(19, (String)rowValuesMap.get("receiverBusinessUnitId"));
				this.setValueOrNull(ps, 20, (String)rowValuesMap.get("supplierBusinessUnitId"), Types.CHAR);
				this.setValueOrNull(ps, 21, (Short)rowValuesMap.get("receiverBusinessUnitTypeCode"), Types.SMALLINT);
				this.setValueOrNull(ps, 22, (Short)rowValuesMap.get("supplierBusinessUnitTypeCode"), Types.SMALLINT);
				this.setValueOrNull(ps, 23, (Short)rowValuesMap.get("purchaseOrderProductGroupCode"), Types.SMALLINT);
				ps.addBatch();
			}

			// All queued rows are sent to the database in one call.
			updateCounts = ps.executeBatch();
			// This is the number of batched statements, not a sum of affected rows; three maps
			// give an array of length three whatever values it holds.
			count = updateCounts.length;

			// Reached only when the batch executed without throwing.
			queryHandler.insertComplete(null, true, count, this, inputs);

		} catch (BatchUpdateException buex) {
			// BatchUpdateException extends SQLException, so it must be caught before the generic
			// handler. The message comes from the chained next exception when one exists,
			// otherwise from the batch exception, which is kept as the cause.
			throw new InsertException((buex.getNextException() != null ? buex.getNextException() : buex).getMessage(), buex);
		} catch (SQLException sqle) {
			// Error code -803 is mapped to InsertException; any other SQL error code becomes a
			// plain QueryException.
			if (sqle.getErrorCode() == -803) {
				throw new InsertException(sqle.getMessage(), sqle);
			} else {
				throw new QueryException(sqle.getMessage(), sqle);
			}
		} finally {
			// Closes the statement on success and on every failure path; ps is still null here
			// when validation failed before prepareStatement.
			closeAll(null, ps, null);
		}
	}

}
