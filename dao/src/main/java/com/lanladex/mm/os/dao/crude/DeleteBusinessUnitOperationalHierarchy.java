/*
 * Removes the BU_OPS_HIER rows keyed by the businessUnitId input. deleteResults is dispatched by
 * its @QuerySelector name and validates the id with stringValidate. It then binds the id as the
 * only parameter of DELETE_SQL_TEXT, executes the delete and reports the number of removed rows
 * through deleteComplete on the query handler. The prepared statement is always closed in finally.
 */
package com.lanladex.mm.os.dao.crude;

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
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This is a DAO class which deletes a row from the BU_OPS_HIER
 * database table.
 * 
 * @see Inputs
 * @see ColumnMap
 * @see QueryException
 */
public class DeleteBusinessUnitOperationalHierarchy extends AnnotatedQuery {

	/**
	 * BU_ID is the only filter, so all rows for that business unit are removed, not necessarily
	 * just one.
	 */
	public static final String DELETE_SQL_TEXT = "DELETE FROM BU_OPS_HIER WHERE BU_ID = ?  ";

	@QuerySelector(name = "deleteBusinessUnitOperationalHierarchy", operation = QueryMethod.deleteObject)
	@InputQueryParams({ @QueryParam(name = "businessUnitId", type = ParamType.STRING, allowsNull = false, optional = false) })
	@QuerySQL(value = "DELETE_SQL_TEXT")
	@QueryDescription("This selector will delete a single row from BU_OPS_HIER")
	public void deleteResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		int count = 1;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// Validate incoming inputs
			String businessUnitId = properties.getString("businessUnitId");
			// Null is not length-checked here; the null case is left to the checkPropertyIsNull
			// call that follows. Values up to 24 characters pass, and longer ones throw before the
			// database is touched.
			stringValidate("businessUnitId", 24, businessUnitId);
			checkPropertyIsNull("businessUnitId", businessUnitId);
			// End validation of incoming inputs
			ps = conn.prepareStatement(DELETE_SQL_TEXT);

			// Set parameter for the businessUnitId property
			ps.setString(count++, businessUnitId);

			// A business unit with no rows gives 0, and that count is passed to deleteComplete as
			// it is.
			int rows = ps.executeUpdate();

			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException and keep the original as cause, while
			// closeAll in finally releases ps even on that path.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	/**
	 * A null value is accepted unchanged. A non-null value longer than length throws a
	 * ValidationException carrying the field name and the offending text; for example, 30
	 * characters against a limit of 24 fails.
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
		if (stringValue != null) {
			if (stringValue.length() > length) {
				throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length,
						businessName);
			}
		}
	}
}
