/*
 * Reads organization structure role codes with their descriptions in a requested language,
 * optionally narrowed to one business unit and one role code, and passes the rows to the supplied
 * query handler. The single method starts from SQL_TEXT and appends an AND condition for each
 * optional input that is present. It then adds the read-isolation suffix and binds the values in
 * the same order their placeholders appear. The annotations declare the selector name, the inputs
 * and outputs, and how output names map to result columns.
 */
package com.lanladex.mm.os.dao.custom;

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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReadOrganizationRolesByInputListDb2 extends AnnotatedQuery {


	/**
	 * languageCode is the only required input; the two filters may be left out, but when present
	 * they are declared as not allowing null.
	 */
	@QuerySelector(  name = "readOrganizationRolesByInputListDb2", operation = QueryMethod.getResult )
	@InputQueryParams( {
	@QueryParam (  name = "organizationBusinessUnitId", type = ParamType.STRING,  allowsNull = false, optional = true ) ,
		@QueryParam (  name = "organizationStructureRoleCode", type = ParamType.SHORT,  allowsNull = false, optional = true ) ,
		@QueryParam (  name = "languageCode", type = ParamType.STRING,  allowsNull = false, optional = false ) ,
	})
	@OutputQueryParams( {
	@QueryParam (  name = "organizationStructureRoleCode", type = ParamType.SHORT, allowsNull = false),
		@QueryParam (  name = "displayOrganizationStructureRoleCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam (  name = "shortOrganizationStructureRoleDescription", type = ParamType.STRING, allowsNull = false),
		@QueryParam (  name = "organizationStructureRoleDescription", type = ParamType.STRING, allowsNull = false),
	})
	@ColMap( {
	// Each output name maps to a column label selected in SQL_TEXT, so renaming a selected column
	// means changing its mapping here too.
	@Mapping(name="organizationStructureRoleCode",column="OS_ROLE_CD"),
		@Mapping(name="displayOrganizationStructureRoleCode",column="D_OS_ROLE_CD"),
		@Mapping(name="shortOrganizationStructureRoleDescription",column="S_OS_ROLE_DESC"),
		@Mapping(name="organizationStructureRoleDescription",column="OS_ROLE_DESC"),
	})
	@QuerySQL("SQL_TEXT")
	public void readOrganizationRolesByInputListDb2(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {

		ResultsStream resultsStream  = null;
		ResultSet rs = null;
        PreparedStatement ps = null;
		// Starting from SQL_TEXT puts the language placeholder first, and every optional condition
		// is added after its WHERE.
		StringBuilder query = new StringBuilder(SQL_TEXT);
		int count = 1;

		//INPUTS VARIABLES
		String organizationBusinessUnitId = null;
		// Boxed so that null can mean the role filter was not supplied, which is what the bind
		// step tests.
		Short organizationStructureRoleCode = null;

		
		try{
			
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();


			if(properties.containsName("organizationBusinessUnitId")){
				organizationBusinessUnitId = properties.getString("organizationBusinessUnitId");
				checkPropertyIsNull("organizationBusinessUnitId", organizationBusinessUnitId);
				query.append(" AND A.ORG_BU_ID = ? ");
			}
			if(properties.containsName("organizationStructureRoleCode")){
				organizationStructureRoleCode = properties.getShort("organizationStructureRoleCode");
				query.append(" AND A.OS_ROLE_CD = ? ");
			}
			String languageCode = properties.getString("languageCode");
			checkPropertyIsNull("languageCode", languageCode);

			// Appended only after every optional AND condition so the suffix ends the statement
			// rather than splitting the WHERE conditions.
			query.append(" WITH UR ");
			ps = conn.prepareStatement(query.toString());
			// count advances only when a value is bound. With both filters the placeholders are 1
			// language, 2 business unit and 3 role code; with only the role code they are 1
			// language and 2 role code.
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
			// Runs on both success and failure, so closeAll always receives the result set,
			// statement and stream, any of which may still be null if an earlier step threw.
			closeAll(rs,ps,resultsStream);
		}
	}

	/**
	 * Base query whose WHERE ends in the language placeholder; the trailing space lets the
	 * appended " AND ..." text join on directly.
	 */
	public static final String SQL_TEXT = "SELECT A.OS_ROLE_CD "+ 
		"	,B.OS_ROLE_DESC "+ 
		"	,B.S_OS_ROLE_DESC "+ 
		"	,B.D_OS_ROLE_CD "+ 
		"FROM ORG_OS A "+ 
		"	LEFT OUTER JOIN N_OS_ROLE B ON A.OS_ROLE_CD = B.OS_ROLE_CD "+ 
		"WHERE B.LANG_CD = ? "; 

}
