/*
 * Reads the distinct market rows configured for one sales promotion, joined to market names, and
 * streams them to the caller's query handler. The single required promotion id is bound to the
 * only JDBC placeholder. A DB2 check on the connection decides whether an isolation suffix follows
 * the ORDER BY.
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
import java.text.MessageFormat;

public class ReadDistinctConfiguratorSalesPromotionMarketStoreOrganizationDetails
  extends AnnotatedQuery
{
  /**
   * DISTINCT collapses rows that repeat once the promotion markets are joined to FSCL_PRD_STR_ORG
   * on MKT_NBR. ORDER BY uses the MKTNBR alias, and {0} receives only the isolation suffix.
   */
  public static final String SQL_TEXT = "SELECT DISTINCT SLS_PRMO_ID AS PROMOID,    A.MKT_NBR AS MKTNBR,    B.MKT_NM AS MKTNAME,    CRT_SYSUSR_ID AS SYSUSERID,    CRT_TS AS CREATEDTS,    LAST_UPD_SYSUSR_ID AS LASTUPDSYSUSRID,    LAST_UPD_TS AS LASTUPDTS,    A.EFF_BGN_DT AS EFFBGNDT,    A.EFF_END_DT AS EFFENDDT  FROM  CFGTR_SPRMO_MKT A,    FSCL_PRD_STR_ORG B  WHERE A.MKT_NBR =  B.MKT_NBR    AND SLS_PRMO_ID = ? ORDER BY  MKTNBR  {0} ";
  
  /**
   * The promotion id is declared required and non-null, which is why the method reads it without a
   * presence check. The outputs map to the SELECT aliases rather than the raw column names.
   */
  @QuerySelector(name="readDistinctConfiguratorSalesPromotionMarketStoreOrganizationDetails", operation=QueryMethod.getResult)
  @InputQueryParams({@QueryParam(name="salesPromotionId", type=ParamType.INT, allowsNull=false, optional=false)})
  @OutputQueryParams({@QueryParam(name="salesPromotionId", type=ParamType.INT, allowsNull=false), @QueryParam(name="marketNumber", type=ParamType.SHORT, allowsNull=false), @QueryParam(name="marketName", type=ParamType.STRING, allowsNull=false), @QueryParam(name="createSystemUserId", type=ParamType.STRING, allowsNull=false), @QueryParam(name="createTimestamp", type=ParamType.TIMESTAMP, allowsNull=false), @QueryParam(name="lastUpdateSystemUserId", type=ParamType.STRING, allowsNull=false), @QueryParam(name="lastUpdateTimestamp", type=ParamType.TIMESTAMP, allowsNull=false), @QueryParam(name="effectiveBeginDate", type=ParamType.DATE, allowsNull=false), @QueryParam(name="effectiveEndDate", type=ParamType.DATE, allowsNull=false)})
  @ColMap({@Mapping(name="salesPromotionId", column="PROMOID"), @Mapping(name="marketNumber", column="MKTNBR"), @Mapping(name="marketName", column="MKTNAME"), @Mapping(name="createSystemUserId", column="SYSUSERID"), @Mapping(name="createTimestamp", column="CREATEDTS"), @Mapping(name="lastUpdateSystemUserId", column="LASTUPDSYSUSRID"), @Mapping(name="lastUpdateTimestamp", column="LASTUPDTS"), @Mapping(name="effectiveBeginDate", column="EFFBGNDT"), @Mapping(name="effectiveEndDate", column="EFFENDDT")})
  @QueryDescription("This selector will read Configurator Sales Promotion Market Store Organization information for the given inputs ")
  @QuerySQL("SQL_TEXT")
  public void readDistinctConfiguratorSalesPromotionMarketStoreOrganizationDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
    throws QueryException
  {
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    
    int count = 1;
    try
    {
      outputDebugDetails(daoConn, inputs);
      
      // The suffix is "WITH UR" only when the connection reports a DB2 driver; otherwise the
      // statement ends at the ORDER BY.
      String isolationLevel = BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn) ? "WITH UR" : "";
      NVStream properties = inputs.getNVStream();
      
      Integer salesPromotionId = properties.getInt("salesPromotionId");
      
      // The format argument fills only {0}, so the promotion id stays a JDBC parameter and never
      // enters the SQL text.
      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[] { isolationLevel }));
      

      // The statement has exactly one parameter, so the id always binds at index 1.
      ps.setInt(count++, salesPromotionId);
      
      rs = ps.executeQuery();
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      // Rows go to the handler while the result set is still open; closing waits for the finally
      // block.
      queryHandler.handleResults(resultsStream, this, inputs);
    }
    catch (SQLException sqle)
    {
      // Driver errors surface as QueryException, carrying the SQL message and the original
      // exception as the cause.
      throw new QueryException(sqle.getMessage(), sqle);
    }
    finally
    {
      // This runs on both success and failure, so the result set, statement and stream are
      // released either way.
      closeAll(rs, ps, resultsStream);
    }
  }
}
