/*
 * Reads organization structure role codes with their descriptions in a requested language,
 * optionally filtered by business unit and role code, using lower-case names and the comma OUTER
 * join form in its SQL. The method checks the lengths and nullness of the inputs and builds a
 * string of extra AND conditions. It substitutes that string into the single {0} slot of SQL_TEXT
 * with MessageFormat and binds the language first, then the optional filters in order. The rows
 * are wrapped in a ResultsStream and handed to the query handler, and no isolation clause is
 * added.
 */
package com.lanladex.mm.os.dao.custom.infmx;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadOrganizationRolesByInputList extends AnnotatedQuery {


	@QuerySelector( name = "readOrganizationRolesByInputList", operation = QueryMethod.getResult )
	@InputQueryParams( {
	// languageCode is required; the business unit and role filters are optional, but when present
	// they are declared as not allowing null.
	@QueryParam ( name = "organizationBusinessUnitId", type = ParamType.STRING,  allowsNull = false, optional = true ) ,
		@QueryParam ( name = "organizationStructureRoleCode", type = ParamType.SHORT,  allowsNull = false, optional = true ) ,
		@QueryParam ( name = "languageCode", type = ParamType.STRING,  allowsNull = false, optional = false ) ,
	})
	@OutputQueryParams( {
	@QueryParam ( name = "organizationStructureRoleCode", type = ParamType.SHORT, allowsNull = false),
		@QueryParam ( name = "displayOrganizationStructureRoleCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam ( name = "shortOrganizationStructureRoleDescription", type = ParamType.STRING, allowsNull = false),
		@QueryParam ( name = "organizationStructureRoleDescription", type = ParamType.STRING, allowsNull = false),
	})
	@ColMap( {
	// Column names are lower case to match the select list in SQL_TEXT.
	@Mapping(name="organizationStructureRoleCode",column="os_role_cd"),
		@Mapping(name="displayOrganizationStructureRoleCode",column="d_os_role_cd"),
		@Mapping(name="shortOrganizationStructureRoleDescription",column="s_os_role_desc"),
		@Mapping(name="organizationStructureRoleDescription",column="os_role_desc"),
	})
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {

		ResultsStream resultsStream  = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// Next JDBC parameter position; it starts at 1 because statement parameters are numbered
		// from one.
		int count = 1;

		//INPUT VARIABLES
		String organizationBusinessUnitId = null;
		Short organizationStructureRoleCode = null;
		

		try{
			
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();


			if(properties.containsName("organizationBusinessUnitId")){
				organizationBusinessUnitId = properties.getString("organizationBusinessUnitId");
				checkPropertyIsNull("organizationBusinessUnitId", organizationBusinessUnitId);
				// Business unit ids longer than 24 characters are rejected before the condition is
				// added.
				stringValidate("organizationBusinessUnitId", 24, organizationBusinessUnitId);
				whereClause += " AND A.ORG_BU_ID = ? ";
			}
			if(properties.containsName("organizationStructureRoleCode")){
				organizationStructureRoleCode = properties.getShort("organizationStructureRoleCode");
				whereClause += " AND A.OS_ROLE_CD = ? ";
			}
			String languageCode = properties.getString("languageCode");
			// The length check runs before the null check here. A null language passes
			// stringValidate and is then rejected by checkPropertyIsNull, while a 6-character code
			// fails against the limit of 5.
			stringValidate("languageCode", 5, languageCode);
			checkPropertyIsNull("languageCode", languageCode);

			// Only one format argument is passed, filling {0}; SQL_TEXT has no single quotes that
			// MessageFormat would treat as escapes.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,whereClause));
			// The language is bound first because its placeholder sits in the fixed text before
			// {0}. For example, with only role code 7 given, parameter 1 is the language and
			// parameter 2 is 7.
			ps.setString(count++,languageCode);

			if(organizationBusinessUnitId != null){
				ps.setString(count++,organizationBusinessUnitId);
			}
			if(organizationStructureRoleCode != null){
				ps.setShort(count++,organizationStructureRoleCode);
			}
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);		
			queryHandler.handleResults(resultsStream, this, inputs);

		}
		catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs whether the query succeeded or threw, passing whatever was opened, or null, to
			// closeAll.
			closeAll(rs,ps,resultsStream);
		}
	}

	/**
	 * Throws only for a non-null value longer than length, with a message giving the value and the
	 * limit. With length 5, "en_US" passes and a 6-character value fails.
	 */
	private static void stringValidate( final String businessName, final int length, final String stringValue) throws ValidationException {
		if(stringValue != null && stringValue.length() > length) {
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length,businessName);
		}
	}


	/**
	 * The language condition is fixed and {0} follows it, so each appended " AND ..." condition
	 * extends the same WHERE.
	 */
	public static final String SQL_TEXT = "SELECT a.os_role_cd "+ 
		"	,b.os_role_desc "+ 
		"	,b.s_os_role_desc "+ 
		"	,b.d_os_role_cd "+ 
		"FROM org_os a "+ 
		"	,OUTER n_os_role b "+ 
		"WHERE a.os_role_cd = b.os_role_cd "+ 
		"	AND b.lang_cd = ? "+ 
		"	{0} "; 

}
