/*
 * Reads every row of BU_MER_HIER, with market number, market name, store number and store name,
 * and streams them to the caller's QueryHandler. The single method is registered as the selector
 * readBusinessUnitMerchandiseHierarchyDetailsList, takes no query inputs, and maps four nullable
 * string outputs to columns. It opens its own connection for crtvPR5ConnectorBOTOS, runs the
 * parameterless SQL, passes a ResultsStream to the handler and closes the result set, statement
 * and stream in finally.
 */
package com.lanladex.mm.os.dao.custom.pr5.crtv;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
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
public class ReadBusinessUnitMerchandiseHierarchyDetailsList extends AnnotatedQuery {

 	// Empty inputs named crtvPR5ConnectorBOTOS; they carry no query values and are passed only to
 	// getConnection.
 	protected static final Inputs crtvPR5ConnectorBOTOS = new EmptyInputs("crtvPR5ConnectorBOTOS");
	// With no WHERE clause and no DISTINCT, every row comes back, duplicates included, and because
	// there are no placeholders nothing is bound before executeQuery. WITH UR reads at DB2
	// uncommitted-read isolation.
	public static final String SELECT_BU_MER_HIER_SQL = "SELECT MKT_NBR,  MKT_NM,  STR_NBR,  STR_NM FROM BU_MER_HIER WITH UR";

    // No InputQueryParams are declared, which matches the SQL taking no parameters; inputs are
    // used only for debug output and to build the ResultsStream.
    @QuerySelector( name = "readBusinessUnitMerchandiseHierarchyDetailsList", 
                    operation = QueryMethod.getResult )
		@OutputQueryParams( {                    
        @QueryParam( name = "marketNumber", 
                type = ParamType.STRING, 
                allowsNull = true ),
       @QueryParam( name = "marketName", 
                       type = ParamType.STRING, 
                       allowsNull = true ),
        @QueryParam( name = "storeNumber", 
                       type = ParamType.STRING, 
                       allowsNull = true ),
        @QueryParam( name = "storeName", 
                       type = ParamType.STRING, 
                       allowsNull = true )} )

    @ColMap(   { 
        // Maps each of the four outputs to its result column; the names repeat the
        // OutputQueryParams entries one for one.
        @Mapping(   name = "marketNumber",
                    column = "MKT_NBR" ),
        @Mapping(   name = "marketName",
                             column = "MKT_NM" ),
        @Mapping(   name = "storeNumber",
                                  column = "STR_NBR" ),
         @Mapping(   name = "storeName",
                       column = "STR_NM" )} )
    @QueryDescription(       "This selector will read Business Unit Merchandise Hierarchy information" )
    @QuerySQL(      "SELECT_BU_MER_HIER_SQL" )    		
	
	public void readBusinessUnitMerchandiseHierarchyDetailsList(	DAOConnection daoConn,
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
		   
		    // Replaces the conn argument, so the query always runs on the connection obtained for
		    // crtvPR5ConnectorBOTOS.
		    conn = getConnection(daoConn, crtvPR5ConnectorBOTOS);
		   
		    // prepare statement
		    ps = conn.prepareStatement(SELECT_BU_MER_HIER_SQL);
	            
           	// execute query and handle results
           	rs = ps.executeQuery();           	
           	// The stream reads from the still-open result set, so closing must wait until
           	// handleResults has returned.
           	resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
           	queryHandler.handleResults(resultsStream, this, inputs);
    
         }
         catch (SQLException sqle) {
            // Only SQLException is wrapped, keeping its message and the original exception as the
            // cause.
            throw new QueryException(sqle.getMessage(), sqle);
         }
         finally {
             // Runs whether the query succeeds or throws; rs, ps or resultsStream may still be
             // null if an earlier step failed.
             closeAll(rs, ps, resultsStream);
         }
    }
}
