/*
 * Reads market number, market name and store number rows from BU_MER_HIER for one business-unit
 * type code and streams them to the caller's QueryHandler. The annotations on the single method
 * register it as the selector readBusinessUnitMerchandiseHierarchyByInputList, declare one SHORT
 * input and three nullable string outputs, and tie each output to a column. The method opens its
 * own connection for crtvPR5ConnectorBOTOS, binds the code, runs the query, passes a ResultsStream
 * to the handler and closes everything in finally.
 */
package com.lanladex.mm.os.dao.custom.pr5.crtv;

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
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.EmptyInputs;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

@SuppressWarnings({"serial", "unused"})  
public class ReadBusinessUnitMerchandiseHierarchyByInputList extends AnnotatedQuery {

 	// Empty inputs named crtvPR5ConnectorBOTOS; they carry no query values and are passed only to
 	// getConnection when the method opens its connection.
 	protected static final Inputs crtvPR5ConnectorBOTOS = new EmptyInputs("crtvPR5ConnectorBOTOS");
	// DISTINCT applies to the whole selected row despite the parentheses, so a market appears once
	// per distinct name and store pair. The single ? is the business-unit type code, and WITH UR
	// is the DB2 uncommitted-read clause, so rows of uncommitted transactions can be returned.
	public static final String SELECT_BU_MER_HIER_SQL = "SELECT DISTINCT(MKT_NBR) ,  MKT_NM,  STR_NBR FROM BU_MER_HIER WHERE BU_TYP_CD = ? WITH UR ";
	

    @QuerySelector( name = "readBusinessUnitMerchandiseHierarchyByInputList", 
                    operation = QueryMethod.getResult )
    @InputQueryParams( 
        @QueryParam( name = "businessUnitTypeCode", 
                     type = ParamType.SHORT ))
	@OutputQueryParams( {                    
        @QueryParam( name = "marketNumber", 
                type = ParamType.STRING, 
                allowsNull = true ),
       @QueryParam( name = "marketName", 
                       type = ParamType.STRING, 
                       allowsNull = true ),
        @QueryParam( name = "storeNumber", 
                       type = ParamType.STRING, 
                       allowsNull = true ) } )

    @ColMap(   { 
        // Each mapping names an output declared above and the result column it is read from; the
        // three names repeat the OutputQueryParams entries one for one.
        @Mapping(   name = "marketNumber",
                    column = "MKT_NBR" ),
        @Mapping(   name = "marketName",
                             column = "MKT_NM" ),
        @Mapping(   name = "storeNumber",
                                  column = "STR_NBR" )} )
    @QueryDescription(       "This selector will read Business Unit Merchandise Hierarchy information for the given inputs " )
    @QuerySQL(      "SELECT_BU_MER_HIER_SQL" )    		
	
	public void readBusinessUnitMerchandiseHierarchyByInputList(	DAOConnection daoConn,
                                                                    QueryHandler queryHandler, 
                                                                    Connection conn, 
                                                                    Inputs inputs, 
                                                                    ColumnMap outputColumnMap )
    throws QueryException {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {                                    
            outputDebugDetails(daoConn, inputs);
		   
		    // local variables
		    conn = getConnection(daoConn, crtvPR5ConnectorBOTOS);            
		    // By this point conn has been replaced by the connection from getConnection, so the
		    // connection passed in by the caller is not used.
		    NVStream properties = inputs.getNVStream();
		   
		    // prepare statement
		    ps = conn.prepareStatement(SELECT_BU_MER_HIER_SQL);
		         
	        // Binds the code to parameter 1, the only placeholder; a value of 3 selects rows where
	        // BU_TYP_CD = 3.
	        ps.setShort(1, properties.getShort("businessUnitTypeCode"));  
            
           	// execute query and handle results
           	rs = ps.executeQuery();           	
           	// The stream wraps the open result set, so rs and ps stay open until handleResults
           	// returns, and only then does finally close them.
           	resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
           	queryHandler.handleResults(resultsStream, this, inputs);
    
         }
         catch (SQLException sqle) {
            // Only SQLException is wrapped here, keeping its message and the original exception as
            // the cause.
            throw new QueryException(sqle.getMessage(), sqle);
         }
         finally {
             // Runs on success and on every exception; any of the three may still be null here if
             // an earlier step threw.
             closeAll(rs, ps, resultsStream);
         }
    }
}
