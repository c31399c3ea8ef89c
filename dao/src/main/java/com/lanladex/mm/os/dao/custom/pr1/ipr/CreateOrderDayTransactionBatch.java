/*
 * Inserts a list of order-day transaction rows into ORD_DAY_TRANS as one JDBC batch. The selector
 * method validates the list and each row's required keys, binds seven parameters per row on a
 * single reused PreparedStatement, and runs executeBatch once. It then reports the statement count
 * to the query handler, maps SQL failures to InsertException or QueryException, and closes the
 * statement in every case.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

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
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Map;

/**
 * This selector inserts batch or group of Order Day Transaction information
 */
public class CreateOrderDayTransactionBatch extends AnnotatedQuery {

	/**
	 * Eight columns, seven placeholders: LAST_UPD_TS takes CURRENT_TIMESTAMP, so index 3 binds
	 * ORD_DAY_DTL_ID and index 7 binds TRANS_STAT_CD.
	 */
	public static final String INSERT_ORD_DAY_TRANS_BATCH_SQL = "INSERT INTO ORD_DAY_TRANS ( ORD_DAY_TRANS_ID,   LAST_UPD_SYSUSR_ID,   ORD_DAY_DTL_ID,   LAST_UPD_TS,   RETRY_NBR,   TRANS_TS,   ERR_MSG_TXT,   TRANS_STAT_CD ) VALUES ( ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ? )";

	/**
	 * errorMessageText is the only nullable key and is bound through setValueOrNull;
	 * lastUpdateSystemUserId is read only in the "unknown" user case.
	 */
	@QuerySelector(name = "createOrderDayTransactionBatch", operation = QueryMethod.insertObject)
	@InputQueryParams({
		@QueryParam(name = "orderDayTransactionList", type = ParamType.LIST), 
	})				
	@ListQueryParams(
		@ListDef(name = "orderDayTransactionList", type = ParamType.MAP, target = ParamTarget.INPUT)
	)			
	@MapQueryParams(
		@MapDef(name = "orderDayTransactionList.LIST", value= {
				@QueryParam(name = "orderDayTransactionId", type = ParamType.INT), 
				@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional= true), 
				@QueryParam(name = "orderDayDetailId", type = ParamType.INT), 
				@QueryParam(name = "retryNumber", type = ParamType.SHORT), 
				@QueryParam(name = "transactionTimestamp", type = ParamType.TIMESTAMP), 
				@QueryParam(name = "errorMessageText", type = ParamType.STRING, allowsNull= true), 
				@QueryParam(name = "transactionStatusCode", type = ParamType.SHORT), 
			}, target = ParamTarget.INPUT)
	)
	@QueryDescription(value = "This selector inserts batch or group of  Order Day Transaction information ")
	@QuerySQL(value = "INSERT_ORD_DAY_TRANS_BATCH_SQL")
	public void createOrderDayTransactionBatch(DAOConnection daoConn,
		QueryHandler queryHandler, Connection conn, Inputs inputs,
		ColumnMap outputColumnMap) throws QueryException {


		PreparedStatement ps = null;
		int[] updateCounts;
		int count;
		try {
			this.outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			//verify query parameters
			this.checkPropertyIsNull("orderDayTransactionList", properties.getList("orderDayTransactionList"));
			List<Map> orderDayTransactionList = (List<Map>) properties.getList("orderDayTransactionList");
			// An empty list fails here, before any statement is prepared, so no zero-row batch is
			// ever executed.
			if(properties.getList("orderDayTransactionList").size() <= 0) throw new QueryException("orderDayTransactionList size is 0 ");
			// Rejects a null entry anywhere in the list before database work starts.
			for(Map orderDayTransaction : orderDayTransactionList){
				this.checkPropertyIsNull("orderDayTransactionList", orderDayTransaction);
			}

			ps = conn.prepareStatement(INSERT_ORD_DAY_TRANS_BATCH_SQL);

			for (Map rowValuesMap : orderDayTransactionList) {
				//check for mandatory inputs 
				checkPropertyIsNull("orderDayTransactionId", rowValuesMap.get("orderDayTransactionId"));
				// Each of these keys feeds a primitive setter or a required column, so a null
				// would otherwise surface as a NullPointerException on unboxing instead of a named
				// failure.
				checkPropertyIsNull("orderDayDetailId", rowValuesMap.get("orderDayDetailId"));
				checkPropertyIsNull("retryNumber", rowValuesMap.get("retryNumber"));
				checkPropertyIsNull("transactionTimestamp", rowValuesMap.get("transactionTimestamp"));
				checkPropertyIsNull("transactionStatusCode", rowValuesMap.get("transactionStatusCode"));

				ps.setInt(1, (Integer)rowValuesMap.get("orderDayTransactionId"));
				// For example, a current user of "Unknown" plus a map holding the key binds the
				// map's non-null value. Without the key, or for any other current user,
				// getLastUpdateUserID() is bound.
				if ("unknown".equalsIgnoreCase(this.getLastUpdateUserID())&& rowValuesMap.containsKey("lastUpdateSystemUserId")){
					checkPropertyIsNull("lastUpdateSystemUserId", rowValuesMap.get("lastUpdateSystemUserId"));
					ps.setString(2, (String)rowValuesMap.get("lastUpdateSystemUserId"));
				}
				else{
					ps.setString(2, this.getLastUpdateUserID());
				}

				ps.setInt(3, (Integer)rowValuesMap.get("orderDayDetailId"));
				ps.setShort(4, (Short)rowValuesMap.get("retryNumber"));
				ps.setTimestamp(5, (Timestamp)rowValuesMap.get("transactionTimestamp"));
				// The message text may be null and is bound with Types.VARCHAR.
				this.setValueOrNull(ps, 6, (String)rowValuesMap.get("errorMessageText"), Types.VARCHAR);
				ps.setShort(7, (Short)rowValuesMap.get("transactionStatusCode"));
				ps.addBatch();
			}

			updateCounts = ps.executeBatch();
			// One element per batched statement, so the reported count equals the list size on
			// success.
			count = updateCounts.length;

			queryHandler.insertComplete(null, true, count, this, inputs);

		} catch (BatchUpdateException buex) {
			// Caught before SQLException because it is a subclass. The message is preferred from
			// the chained next exception, and the batch exception is kept as the cause.
			throw new InsertException((buex.getNextException() != null ? buex.getNextException() : buex).getMessage(), buex);
		} catch (SQLException sqle) {
			if (sqle.getErrorCode() == -803) {
				throw new InsertException(sqle.getMessage(), sqle);
			} else {
				throw new QueryException(sqle.getMessage(), sqle);
			}
		} finally {
			// Runs even when validation threw first, in which case ps is still null.
			closeAll(null, ps, null);
		}
	}

}
