/*
 * Looks up EPR_BYO rows for one buying office business unit id and hands them to the query handler
 * as a ResultsStream. The single input is checked for length and null and then bound to the only
 * placeholder, and the SQL text always ends in WITH UR. The annotations map each output name to a
 * selected column.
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
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Reads the enterprise buying office rows for a buying office business unit id.
 */
public class ReadEnterpriseBuyingOfficeByInputList extends AnnotatedQuery {
  /**
   * Query Text
   */
  public static final String SQL_TEXT = 
    "SELECT A.BYO_BU_ID \t" +
    ",A.BYO_NBR \t" +
    ",A.SKU_CLR_RETN_DAYS \t" +
    ",A.LAST_UPD_SYSUSR_ID \t" +
    ",A.LAST_UPD_TS " +
    "FROM EPR_BYO A " +
    "WHERE A.BYO_BU_ID = ? " +
    " \t{0} " +
    "ORDER BY BYO_BU_ID WITH UR ";

  /**
   * Query method
   */
  @QuerySelector(name = "readEnterpriseBuyingOfficeByInputList", operation = QueryMethod.getResult)
  @InputQueryParams(@QueryParam(name = "buyingOfficeBusinessUnitId", type = ParamType.STRING, allowsNull = false, optional = false))
  @OutputQueryParams({
      // buyingOfficeNumber is declared here as a STRING output, mapped from BYO_NBR below.
      @QueryParam(name = "buyingOfficeBusinessUnitId", type = ParamType.STRING, allowsNull = false), 
      @QueryParam(name = "buyingOfficeNumber", type = ParamType.STRING, allowsNull = false), 
      @QueryParam(name = "skuClearanceRetainDays", type = ParamType.SHORT, allowsNull = false), 
      @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false), 
      @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false)
    })
  @ColMap({
      @Mapping(name = "buyingOfficeBusinessUnitId", column = "BYO_BU_ID"), 
      @Mapping(name = "buyingOfficeNumber", column = "BYO_NBR"), 
      @Mapping(name = "skuClearanceRetainDays", column = "SKU_CLR_RETN_DAYS"), 
      @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"), 
      @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS")
    })
  @QuerySQL("SQL_TEXT")
  public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    //Initialize the declared variables
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    // whereClause is never extended, so {0} in SQL_TEXT is filled with empty text and the bound id
    // is the only condition.
    String whereClause = "";
    // Only parameter index 1 is used; count is advanced past it once.
    int count = 1;
    try {
      outputDebugDetails(daoConn, inputs);
      NVStream properties = inputs.getNVStream();
      String buyingOfficeBusinessUnitId = properties.getString("buyingOfficeBusinessUnitId");
      // Example: a 25 character id fails here with a ValidationException naming the field, while
      // 24 characters or fewer, or null, pass on to the null check.
      stringValidate("buyingOfficeBusinessUnitId", 24, buyingOfficeBusinessUnitId);
      // Runs after the length check, which lets null through, so a null id is caught here rather
      // than there.
      checkPropertyIsNull("buyingOfficeBusinessUnitId", buyingOfficeBusinessUnitId);
      //Creating Prepared Statement
      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause));
      //Set query Statement Object
      ps.setString(count++ , properties.getString("buyingOfficeBusinessUnitId"));
      
      //Execute query
      rs = ps.executeQuery();
      
      //Initialise Results Stream
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      
      //Handling results obtained from rs
      queryHandler.handleResults(resultsStream, this, inputs);
    } catch (SQLException sqle) {
      // Any SQL failure from prepare, bind or execute is wrapped with the original message and
      // cause.
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // Called whether or not the query succeeded; rs, ps or resultsStream may still be null if an
      // earlier step threw.
      closeAll(rs, ps, resultsStream); 
    }
  }

  /**
   * The limit is an inclusive maximum: a length equal to the limit passes, and only a longer value
   * throws.
   */
  private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
    // Null values skip the check entirely; the message quotes the full value and the limit, and
    // the field name is passed as a separate argument.
    if (stringValue != null && stringValue.length() > length)
      // text "<stringValue (complete)>" longer than allowed length of <length>:businessName
      throw new ValidationException(
        "text \"" + stringValue + "\" longer than allowed length of " + length, 
        businessName);
  }
}
