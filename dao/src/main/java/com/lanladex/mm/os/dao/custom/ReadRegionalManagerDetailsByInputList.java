/*
 * Looks up people tied to a business unit hierarchy through a party relationship and returns each
 * person's id, email, user id and names. The method fills the two slots of SQL_TEXT with
 * MessageFormat. Slot 0 receives an AND condition for each optional input that is present, and
 * slot 1 receives the DB2 read-isolation clause only when the connection uses a DB2 driver. Values
 * are then bound in the order their conditions were added, and the result set is wrapped in a
 * ResultsStream for the query handler.
 */
package com.lanladex.mm.os.dao.custom;

import com.lanladex.mm.os.dao.util.BusinessOrganizationThdOrganizationStructureUtil;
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

public class ReadRegionalManagerDetailsByInputList extends AnnotatedQuery {


	@QuerySelector(  name = "readRegionalManagerDetailsByInputList", operation = QueryMethod.getResult )
	@InputQueryParams( {
	// Both inputs are optional; when neither is given, no extra condition is added and every
	// person reachable through the joins is returned.
	@QueryParam (  name = "businessUnitId", type = ParamType.STRING,  allowsNull = false, optional = true ) ,
		@QueryParam (  name = "relatedTypeCode", type = ParamType.SHORT,  allowsNull = false, optional = true ) ,
	})
	@OutputQueryParams( {
	// electronicMailAddressText is the only output declared as allowing null.
	@QueryParam (  name = "personId", type = ParamType.STRING, allowsNull = false),
		@QueryParam (  name = "electronicMailAddressText", type = ParamType.STRING, allowsNull = true),
		@QueryParam (  name = "userId", type = ParamType.STRING, allowsNull = false),
		@QueryParam (  name = "firstName", type = ParamType.STRING, allowsNull = false),
		@QueryParam (  name = "lastName", type = ParamType.STRING, allowsNull = false),
	})
	@ColMap( {
	@Mapping(name="personId",column="PRSN_ID"),
		@Mapping(name="electronicMailAddressText",column="EMAIL_ADDR_TXT"),
		@Mapping(name="userId",column="USER_ID"),
		@Mapping(name="firstName",column="FRST_NM"),
		@Mapping(name="lastName",column="LAST_NM"),
	})
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {

		ResultsStream resultsStream  = null;
		ResultSet rs = null;
        PreparedStatement ps = null;
		String whereClause = "";
		// Chosen per connection, so the same text serves DB2 and other drivers; for any other
		// driver slot 1 is filled with an empty string.
		String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ? "WITH UR" : "";
		int count = 1;
		
		//INPUT VARIABLES
		String businessUnitId = null;
		Short relatedTypeCode = null;

		
		try{
			
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();


			if(properties.containsName("businessUnitId")){
				businessUnitId = properties.getString("businessUnitId");
				checkPropertyIsNull("businessUnitId", businessUnitId);
				// Rejects ids longer than 24 characters before any statement is prepared; the null
				// check above has already run, so a null never gets here.
				stringValidate("businessUnitId", 24, businessUnitId);
				whereClause += " AND A.BU_ID = ? ";
			}
			if(properties.containsName("relatedTypeCode")){
				relatedTypeCode = properties.getShort("relatedTypeCode");
				whereClause += " AND B.REL_TYP_CD = ? ";
			}

			// MessageFormat treats single quotes as escapes, and SQL_TEXT contains none; adding a
			// quoted literal to it would change the SQL that is produced.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,whereClause, isolationLevel));
			// Bind trace: businessUnitId "X1" with relatedTypeCode 3 gives parameter 1 = "X1" and
			// parameter 2 = 3, while relatedTypeCode alone gives parameter 1 = 3.
			if(businessUnitId != null){
				ps.setString(count++,businessUnitId);
			}
			if(relatedTypeCode != null){
				ps.setShort(count++,relatedTypeCode);
			}
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);		
			queryHandler.handleResults(resultsStream, this, inputs);

		}
		 catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs,ps,resultsStream);
		}
	}

	/**
	 * Throws only when a non-null value is longer than length. With length 24, a 24-character
	 * value passes and a 25-character one fails. The message carries the value and the limit, and
	 * businessName names the field.
	 */
	private static void stringValidate( final String businessName, final int length, final String stringValue) throws ValidationException {
		if(stringValue != null && stringValue.length() > length) {
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length,businessName);
		}
	}

	/**
	 * The tables are joined through the WHERE equalities. {0} takes the optional AND conditions
	 * and {1} the isolation clause, so the isolation clause always ends the statement.
	 */
	public static final String SQL_TEXT = "SELECT C.PRSN_ID "+ 
		"	,C.EMAIL_ADDR_TXT "+ 
		"	,C.USER_ID "+ 
		"	,D.FRST_NM "+ 
		"	,D.LAST_NM "+ 
		"FROM BU_OPS_HIER A "+ 
		"	,PRTY_REL B "+ 
		"	,SYSUSR C "+ 
		"	,EPR_PRSN_V D "+ 
		"WHERE A.OGRP_BU_ID = B.REL_PRTY_ID "+ 
		"	AND B.PRTY_ID = C.PRSN_ID "+ 
		"	AND B.PRTY_ID = D.PRSN_ID "+ 
		"	{0} {1} "; 

}
