/*
 * Inserts one ORD_DAY_TRANS row as the createOrderDayTransaction selector. It follows the same
 * sequence as the order-day insert: check the required input, prepare the constant SQL, bind seven
 * parameters, execute, report the row count to the QueryHandler and close the statement.
 */
package com.lanladex.mm.os.dao.custom.pr1.ipr;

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

public class OrderDayTransaction extends AnnotatedQuery {

	/**
	 * Eight columns but seven placeholders, because LAST_UPD_TS, the fourth column, takes
	 * CURRENT_TIMESTAMP. So RETRY_NBR, the fifth column, binds at index 4, and TRANS_STAT_CD, the
	 * eighth, binds at index 7.
	 */
	public static final String INSERT_ORD_DAY_TRANS_SQL = 
    "INSERT INTO ORD_DAY_TRANS ( ORD_DAY_TRANS_ID,   " + 
        "LAST_UPD_SYSUSR_ID,   " + 
        "ORD_DAY_DTL_ID,   " + 
        "LAST_UPD_TS,   " + 
        "RETRY_NBR,   " + 
        "TRANS_TS,   " + 
        "ERR_MSG_TXT,   " + 
        "TRANS_STAT_CD ) VALUES ( ?, " +
			"?, " +
			"?, " +
			"CURRENT_TIMESTAMP, " +
			"?, ?, ?, ? )";

	@QuerySelector(name="createOrderDayTransaction",operation = QueryMethod.insertObject)
	@InputQueryParams(value = {
		@QueryParam(name = "orderDayTransactionId", type = ParamType.INT)
		,@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true)
		,@QueryParam(name = "orderDayDetailId", type = ParamType.INT)
		,@QueryParam(name = "retryNumber", type = ParamType.SHORT)
		,@QueryParam(name = "transactionTimestamp", type = ParamType.TIMESTAMP)
		,@QueryParam(name = "errorMessageText", type = ParamType.STRING, allowsNull = true)
		,@QueryParam(name = "transactionStatusCode", type = ParamType.SHORT)
	})
	
	@QueryDescription("This selector inserts  Order Day Transaction information ")
	@QuerySQL("INSERT_ORD_DAY_TRANS_SQL")
	
	public void createOrderDayTransaction(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)throws QueryException {
			PreparedStatement ps = null;
			try {
				outputDebugDetails(daoConn, inputs);
				NVStream properties = inputs.getNVStream();
				
				// Only the timestamp is checked up front; errorMessageText may be null, and the
				// ids, retry number and status code are read as primitives.
				checkPropertyIsNull("transactionTimestamp", properties.getTimestamp("transactionTimestamp"));
				
				ps = conn.prepareStatement(INSERT_ORD_DAY_TRANS_SQL);
				
				ps.setInt(1, properties.getInt("orderDayTransactionId"));
	
				// Same rule as for order days: the input user id replaces the current user only
				// when that user is "unknown" in any letter case and the inputs contain
				// lastUpdateSystemUserId.
				if("unknown".equalsIgnoreCase(getLastUpdateUserID()) && properties.containsName("lastUpdateSystemUserId")){
					checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
					ps.setString(2, properties.getString("lastUpdateSystemUserId"));
				} else {
					ps.setString(2, getLastUpdateUserID());
				}
				ps.setInt(3, properties.getInt("orderDayDetailId"));
				ps.setShort(4, properties.getShort("retryNumber"));
				ps.setTimestamp(5, properties.getTimestamp("transactionTimestamp"));
				// This is the only nullable column. It is bound through setValueOrNull with
				// Types.VARCHAR, whereas the order-day insert uses CHAR for its optional string.
				setValueOrNull(ps, 6, properties.getString("errorMessageText"), Types.VARCHAR);
				ps.setShort(7, properties.getShort("transactionStatusCode"));
	
				final int rows = ps.executeUpdate();
				queryHandler.insertComplete(null, true, rows, this, inputs);
			} catch (SQLException sqle) {
				// Code -803 maps to InsertException and all other SQL errors map to
				// QueryException; in both cases the finally block closes the statement.
				if (sqle.getErrorCode() == -803) {
					throw new InsertException(sqle.getMessage(), sqle);
				}
				throw new QueryException(sqle.getMessage(), sqle);
			} finally {
				closeAll(null, ps, null);
			}
	}
	
}
