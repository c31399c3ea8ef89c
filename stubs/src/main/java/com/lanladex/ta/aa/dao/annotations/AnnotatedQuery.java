// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.annotations;

import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.EmptyInputs;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

// the base of every selector class: the helpers its selectors call
public abstract class AnnotatedQuery {

	private String lastUpdateUserID;

	// set by the DAOConnection to the caller's user id before a selector runs
	public void setLastUpdateUserID(String lastUpdateUserID) {
		this.lastUpdateUserID = lastUpdateUserID;
	}

	protected String getLastUpdateUserID() {
		return lastUpdateUserID == null ? "unknown" : lastUpdateUserID;
	}

	protected void outputDebugDetails(DAOConnection daoConn, Inputs inputs) {
		Logger.getLogger(getClass().getName()).fine(() -> "running for user " + getLastUpdateUserID());
	}

	protected static void checkPropertyIsNull(String propertyName, Object value) throws ValidationException {
		if (value == null) {
			throw new ValidationException("Property " + propertyName + " is null", propertyName);
		}
	}

	protected static void setValueOrNull(PreparedStatement ps, int index, Object value, int sqlType) throws SQLException {
		if (value == null) {
			ps.setNull(index, sqlType);
		} else {
			ps.setObject(index, value);
		}
	}

	protected static void closeAll(ResultSet rs, Statement ps, ResultsStream resultsStream) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException sqle) {
			Logger.getLogger(AnnotatedQuery.class.getName()).warning(sqle.getMessage());
		}
	}

	// the connection the DAOConnection holds for the contract that the inputs name
	protected static Connection getConnection(DAOConnection daoConn, Inputs contractInputs) throws QueryException {
		return daoConn.getConnection(((EmptyInputs) contractInputs).getContractName());
	}

	protected static String getJDBCDriverName(Connection conn) throws QueryException {
		try {
			return conn.getMetaData().getDriverName();
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		}
	}
}
