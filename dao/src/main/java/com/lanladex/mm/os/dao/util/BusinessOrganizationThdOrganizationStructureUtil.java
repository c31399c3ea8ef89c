package com.lanladex.mm.os.dao.util;

import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.PropertyNotFoundException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.util.List;

/**
 * Static helpers for building WHERE-clause fragments and for mapping between Y/N flags and
 * Booleans.
 */
public class BusinessOrganizationThdOrganizationStructureUtil extends AnnotatedQuery {

	// converts a Boolean value into either a "Y" or an "N"
	public static String toFlag(Boolean flagValue) {
		if (flagValue != null) {
			if (flagValue) {
				return "Y";
			} else {
				return "N";
			}
		} else {
			return null;
		}
	}

	/*
	 * takes in the qualifiers and a field to look for a supported range; will return the appropriate
	 * comparison sign... if it doesn't find one, defaults to "="
	 */
	public static String comparator(NVStream qualifiers, String columnBusinessName) throws QueryException {
		// Check supported values for filters and return the supported values
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) {
			// The first matching suffix wins. For example, with both priceGreaterThan and
			// priceLessThan present the result is ">".
			return ">=";
		} else if (qualifiers.containsName(columnBusinessName + "GreaterThan")) {
			return ">";
		} else if (qualifiers.containsName(columnBusinessName + "LessThanEqualTo")) {
			return "<=";
		} else if (qualifiers.containsName(columnBusinessName + "LessThan")) {
			return "<";
		} else if (qualifiers.containsName(columnBusinessName + "EqualTo")) {
			// EqualTo is tested before NotEqualTo, so if both names are present the result is "=".
			return "=";
		} else if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) {
			return "<>";
		} else {
			return "=";
		}
	}

	// runs a validation check to confirm that the input String is not longer than the specified limit
	public static void stringValidate(String businessName, int length, String stringValue)
			throws PropertyNotFoundException, ValidationException {
		// A null value always passes. Only the String length is checked, so "ABCDEF" against a
		// limit of 5 throws.
		if (stringValue != null) {
			if (stringValue.length() > length) {
				throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length,
						businessName);
			}
		}
	}

	// converts a String value into a Boolean; "Y" translates to true, other non-null values to false, null stays null
	public static Boolean toBoolean(String rsValue) {
		Boolean flag = null;

		if (rsValue != null) {
			// The comparison is case-sensitive, so "y" maps to false.
			if (rsValue.equals("Y")) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	// builds the portion of the where clause used in an IN list in the prepared statement
	public static String generateInClause(List<?> inList, String columnName, String propertyName, boolean negation)
			throws ValidationException {

		StringBuilder inClause = new StringBuilder();

		// Null and empty lists are both rejected, because an empty placeholder list would not form
		// valid SQL.
		if (inList == null) {
			throw new ValidationException("Property " + propertyName + " is null", propertyName);
		} else if (inList.size() == 0) {
			throw new ValidationException("List size should not be zero", propertyName);
		} else {
			inClause.append(" ");
			inClause.append(columnName);
			if (negation) {
				if (inList.size() == 1) {
					inClause.append(" = ");
				} else {
					inClause.append(" IN ");
				}
			} else {
				if (inList.size() == 1) {
					inClause.append(" != ");
				} else {
					inClause.append(" NOT IN ");
				}
			}
			// Parentheses surround two or more placeholders only. One value gives "?", and three
			// give " ( ?, ?, ? ) ".
			if (inList.size() > 1) {
				inClause.append(" ( ");
			}
			for (int i = 0; i < inList.size(); i++) {
				if (i > 0) {
					inClause.append(", ?");
				} else {
					inClause.append("?");
				}
			}
			if (inList.size() > 1) {
				inClause.append(" ) ");
			}
		}
		return inClause.toString();
	}

	// builds a section of a where clause, in the form of "columnName = ? " or "columnName IS NULL ", as dictated by the
	// negation boolean
	public static String generateIsNullOrParameter(String columnName, String propertyName, boolean negation)
			throws ValidationException {
		StringBuilder isNullOrParameter = new StringBuilder();
		// The column name is inserted as given, so callers supply their own spacing, e.g. "
		// STR_NBR ".
		if (columnName == null || "".equals(columnName)) {
			throw new ValidationException("Column name should not be NULL or empty", propertyName);
		}
		if (negation) {
			isNullOrParameter.append(columnName);
			isNullOrParameter.append(" IS NULL ");
		} else {
			isNullOrParameter.append(columnName);
			isNullOrParameter.append(" = ? ");
		}
		return isNullOrParameter.toString();
	}

	// is used when constructing a where clause for the prepared statement; generates either " WHERE " or " AND " as
	// needed internally
	public static StringBuilder appendWhereOrAnd(int optionalCount) {
		StringBuilder appendWhereOrAnd = new StringBuilder();

		// optionalCount is the number of conditions already appended. Zero or a negative value
		// gives " WHERE ", and any positive value gives " AND ".
		if (optionalCount > 0) {
			appendWhereOrAnd.append(" AND ");
		} else {
			appendWhereOrAnd.append(" WHERE ");
		}

		return appendWhereOrAnd;
	}

	// gets a boolean for T/F based on the JDBC driver name of the connection
	public static boolean isDB2Driver(Connection conn) throws QueryException {
		String driverName = getJDBCDriverName(conn);
		// Only the substrings "DB2" and "db2" match, so a name containing only "Db2" gives false.
		// A null driver name also gives false.
		if (driverName != null && driverName.indexOf("DB2") != -1) {
			return true;
		} else if (driverName != null && driverName.indexOf("db2") != -1) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * builds an IN clause for a prepared statement; the list must hold between 1 and maxSize entries
	 */
	public static String inListBuilder(String columnName, List<?> inList, String listName, int maxSize)
			throws QueryException {
		StringBuilder buff = new StringBuilder();
		if (inList.size() == 0 || inList.size() > maxSize) {
			throw new QueryException(listName + " size must be between 1 and " + maxSize);
		}
		// With three entries on STR_NBR this builds "STR_NBR IN (?, ?, ?) ". Callers bind the
		// values in list order.
		buff.append(columnName);
		buff.append(" IN (");
		for (int i = 0; i < inList.size(); i++) {
			if (i > 0) {
				buff.append(", ?");
			} else {
				buff.append("?");
			}
		}
		buff.append(") ");
		return buff.toString();
	}

}
