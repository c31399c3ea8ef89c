/*
 * Returns the distinct non-null store numbers, sorted ascending, from BU_MER_HIER rows whose
 * geographic headquarters name contains the given text. The selector method checks the single
 * input, wraps it in wildcards, binds it to a fixed query and hands the result set to the query
 * handler as a stream.
 */
package com.lanladex.mm.os.dao.custom.pr6.paint;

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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReadAllStoreNumberFromBusinessUnitMerchandiseHierarchy extends AnnotatedQuery
{
	
	/**
	 * WITH UR is fixed in the text, so the query always reads uncommitted data; the single ? takes
	 * the LIKE pattern.
	 */
	public static final String SELECT_BU_MER_HIER_SQL = "SELECT DISTINCT STR_NBR FROM BU_MER_HIER WHERE STR_NBR IS NOT NULL  AND GEO_HQ_NM LIKE ? ORDER BY STR_NBR WITH UR";

  @QuerySelector(name = "readAllStoreNumberFromBusinessUnitMerchandiseHierarchy", operation = QueryMethod.getResult)
  @InputQueryParams({ @QueryParam(name = "geographicHeadquartersName", type = ParamType.STRING) })
  @OutputQueryParams({
     @QueryParam(name = "storeNumber", type = ParamType.STRING)})
  @ColMap({ 
          @Mapping(name = "storeNumber", column = "STR_NBR") })
  @QueryDescription(value = "This Selector is used to read all store numbers from business unit merchandise hierarchy")
  @QuerySQL(value = "SELECT_BU_MER_HIER_SQL")
  public void readBusinessUnitMerchandiseHierarchy(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
          ColumnMap outputColumnMap) throws QueryException
  {
      ResultsStream resultsStream = null;
      ResultSet rs = null;
      PreparedStatement ps = null;

      try
      {
          outputDebugDetails(daoConn, inputs);
          NVStream properties = inputs.getNVStream();
         
          // The name is the only input and is required, so it is checked before the statement is
          // prepared.
          checkPropertyIsNull("geographicHeadquartersName", properties.getString("geographicHeadquartersName"));
      
          ps = conn.prepareStatement(SELECT_BU_MER_HIER_SQL);
          // Wrapping the value in % makes a substring match: input ATL becomes %ATL%. Any % or _
          // in the input also acts as a LIKE wildcard.
          ps.setString(1,'%'+properties.getString("geographicHeadquartersName")+'%');
          rs = ps.executeQuery();
          resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
          queryHandler.handleResults(resultsStream, this, inputs);

      }
      catch (SQLException sqle)
      {
          // SQLException is wrapped, while QueryException from the input check passes through
          // unchanged.
          throw new QueryException(sqle.getMessage(), sqle);
      }
      finally
      {
          // Statement, result set and stream are closed whether or not the query succeeded.
          closeAll(rs, ps, resultsStream);
      }

  }
  
  

}
