/*
 * Inserts one row into BU_MER_HIER from a bag of named input values, registered with the query
 * framework as the insert selector "createBusinessUnitMerchandiseHierarchy". createResults reads
 * each of the 44 values from the inputs' NVStream and checks string lengths against fixed column
 * limits with stringValidate. It then binds the values in column order to a PreparedStatement
 * built from CREATE_SQL_TEXT and runs it once. The affected row count goes back through the
 * QueryHandler, SQL failures become InsertException or QueryException, and the statement is closed
 * on every path. The only shared state is the local parameter counter, so the read order, the bind
 * order and the SQL column order must stay aligned.
 */
package com.lanladex.mm.os.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The annotations on createResults describe the inputs to the framework, but the method body reads
 * and checks them again itself. A new column therefore needs an annotation entry, a read, a length
 * check if it is text, a column and placeholder in the SQL, and a bind in the matching position.
 */
public class CreateBusinessUnitMerchandiseHierarchy  extends AnnotatedQuery {
	
	/**
	 * Lists 45 columns but only 44 placeholders, because CRT_TS is filled by the database's
	 * CURRENT_TIMESTAMP rather than by a bound value. Placeholder 1 is BU_ID, 2 is CRT_PGM_ID and
	 * 3 is BU_TYP_CD, so every later column sits one position behind its place in the column list.
	 * The embedded tabs are only whitespace inside the SQL text.
	 */
	public static final String CREATE_SQL_TEXT =
		"INSERT INTO BU_MER_HIER \t( BU_ID \t ,CRT_PGM_ID \t ,CRT_TS \t ,BU_TYP_CD \t ," +
		"ORG_BU_ID \t ,OS_ROLE_CD \t ,OS_ID \t ,LOB_CD \t ,MER_BASE_CD \t ,GEO_RGN_CD \t ,LOB_HQ_BU_ID \t " +
		",CMMN_LOB_HQ_NM \t ,ABBR_LOB_HQ_NM \t ,S_LOB_HQ_NM \t ,LOB_HQ_NM \t ,GEO_HQ_BU_ID \t ,CMMN_GEO_HQ_NM \t " +
		",ABBR_GEO_HQ_NM \t ,S_GEO_HQ_NM \t ,GEO_HQ_NM \t ,DIV_BU_ID \t ,DIV_NBR \t ,ABBR_DIV_NM \t ,S_DIV_NM \t " +
		",DIV_NM \t ,MGRP_BU_ID \t ,MGRP_NBR \t ,ABBR_MGRP_NM \t ,S_MGRP_NM \t ,MGRP_NM \t ,BYO_BU_ID \t " +
		",BYO_NBR \t ,ABBR_BYO_NM \t ,S_BYO_NM \t ,BYO_NM \t ,MKT_BU_ID \t ,MKT_NBR \t ,ABBR_MKT_NM \t " +
		",S_MKT_NM \t ,MKT_NM \t ,STR_BU_ID \t ,STR_NBR \t ,ABBR_STR_NM \t ,S_STR_NM \t ,STR_NM ) VALUES ( " +
		"?, ?, " +
		"CURRENT_TIMESTAMP, " +
		"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
		"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) "
		;
	
	@QuerySelector(name="createBusinessUnitMerchandiseHierarchy",operation=QueryMethod.insertObject)
	@InputQueryParams({
		// The first six entries disallow null and are bound with setString, setShort and setInt.
		// The remaining 38 allow null and are bound through setValueOrNull. Every entry is marked
		// optional=false.
		@QueryParam(name="businessUnitId",type=ParamType.STRING,allowsNull=false,optional=false),
		@QueryParam(name="createProgramId",type=ParamType.STRING,allowsNull=false,optional=false),
		@QueryParam(name="businessUnitTypeCode",type=ParamType.SHORT,allowsNull=false,optional=false),
		@QueryParam(name="organizationBusinessUnitId",type=ParamType.STRING,allowsNull=false,optional=false),
		@QueryParam(name="organizationStructureRoleCode",type=ParamType.SHORT,allowsNull=false,optional=false),
		@QueryParam(name="organizationStructureId",type=ParamType.INT,allowsNull=false,optional=false),
		@QueryParam(name="lineOfBusinessCode",type=ParamType.SHORT,allowsNull=true,optional=false),
		@QueryParam(name="merchandiseBaseCode",type=ParamType.SHORT,allowsNull=true,optional=false),
		@QueryParam(name="geographicRegionCode",type=ParamType.SHORT,allowsNull=true,optional=false),
		@QueryParam(name="lineOfBusinessHeadquartersBusinessUnitId",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="commonLineOfBusinessHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="abbreviationLineOfBusinessHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="shortLineOfBusinessHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="lineOfBusinessHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="geographicHeadquartersBusinessUnitId",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="commonGeographicHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="abbreviationGeographicHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="shortGeographicHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="geographicHeadquartersName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="divisionBusinessUnitId",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="divisionNumber",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="abbreviationDivisionName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="shortDivisionName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="divisionName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="merchandiseGroupBusinessUnitId",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="merchandiseGroupNumber",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="abbreviationMerchandiseGroupName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="shortMerchandiseGroupName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="merchandiseGroupName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="buyingOfficeBusinessUnitId",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="buyingOfficeNumber",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="abbreviationBuyingOfficeName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="shortBuyingOfficeName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="buyingOfficeName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="marketBusinessUnitId",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="marketNumber",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="abbreviationMarketName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="shortMarketName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="marketName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="storeBusinessUnitId",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="storeNumber",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="abbreviationStoreName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="shortStoreName",type=ParamType.STRING,allowsNull=true,optional=false),
		@QueryParam(name="storeName",type=ParamType.STRING,allowsNull=true,optional=false),
		})
	@QuerySQL(value="CREATE_SQL_TEXT")
	@QueryDescription(value="This selector will insert a single row into BU_MER_HIER")
			public void createResults(
				DAOConnection daoConn,
				QueryHandler queryHandler,
				Connection conn,
				Inputs inputs,
				ColumnMap outputColumnMap ) throws QueryException {
			// ps stays null until prepareStatement succeeds, so the finally block can pass
			// closeAll a null statement when a read or a validation fails first.
			PreparedStatement ps = null;
			// JDBC parameter indexes start at 1. Each bind uses count++, so the index advances by
			// one per call, and the position of each call, not the variable name, decides which
			// placeholder it fills.
			int count = 1;

			try {
				// Called before any value is read or checked, so it runs even for inputs that
				// later fail validation.
				outputDebugDetails( daoConn, inputs );
				// Every value is looked up by the exact parameter name declared in the
				// annotations. The typed getters serve the required values, and getObject with a
				// cast serves the nullable ones.
				NVStream properties = inputs.getNVStream();

				// read each of the values from the properties bag using the get method for its data type
				// also do length validation for non-null entities
				String businessUnitId = properties.getString("businessUnitId");
				// The length check comes before the null check, and stringValidate ignores null,
				// so a missing businessUnitId passes this line. The limit is 24: a 25-character id
				// throws ValidationException, while 24 characters pass because the test is
				// strictly greater-than.
				stringValidate("businessUnitId",24,businessUnitId);
				// Only the three required strings reach checkPropertyIsNull; the nullable strings
				// get the length check alone.
				checkPropertyIsNull("businessUnitId",businessUnitId);
				// createProgramId is capped at 18 characters, the only limit of that size in this
				// method.
				String createProgramId = properties.getString("createProgramId");
					stringValidate("createProgramId",18,createProgramId);
				checkPropertyIsNull("createProgramId",createProgramId);
				// The three required numeric values get no range check. They must be non-null when
				// bound below, because setShort and setInt take primitives, and unboxing a null
				// wrapper raises NullPointerException rather than a SQLException.
				Short businessUnitTypeCode = properties.getShort("businessUnitTypeCode");
				String organizationBusinessUnitId = properties.getString("organizationBusinessUnitId");
				stringValidate("organizationBusinessUnitId",24,organizationBusinessUnitId);
				checkPropertyIsNull("organizationBusinessUnitId",organizationBusinessUnitId);
				Short organizationStructureRoleCode = properties.getShort("organizationStructureRoleCode");
				// organizationStructureId is the only INT parameter and is bound with setInt to
				// OS_ID.
				Integer organizationStructureId = properties.getInt("organizationStructureId");
				// Nullable codes are fetched with getObject and cast, so a null passes through
				// unchanged. A value stored under one of these names as anything other than a
				// Short fails the cast with ClassCastException.
				Short lineOfBusinessCode = (Short)properties.getObject("lineOfBusinessCode");
				Short merchandiseBaseCode = (Short)properties.getObject("merchandiseBaseCode");
				Short geographicRegionCode = (Short)properties.getObject("geographicRegionCode");
				// From here each nullable text value follows one pattern with fixed limits.
				// Business unit ids allow 24 characters, common and short names 20, abbreviations
				// 10, full names 100 and numbers 4; null values skip the check.
				String lineOfBusinessHeadquartersBusinessUnitId = (String)properties.getObject("lineOfBusinessHeadquartersBusinessUnitId");
				stringValidate("lineOfBusinessHeadquartersBusinessUnitId",24,lineOfBusinessHeadquartersBusinessUnitId);
				String commonLineOfBusinessHeadquartersName = (String)properties.getObject("commonLineOfBusinessHeadquartersName");
				stringValidate("commonLineOfBusinessHeadquartersName",20,commonLineOfBusinessHeadquartersName);
				String abbreviationLineOfBusinessHeadquartersName = (String)properties.getObject("abbreviationLineOfBusinessHeadquartersName");
					stringValidate("abbreviationLineOfBusinessHeadquartersName",10,abbreviationLineOfBusinessHeadquartersName);
				String shortLineOfBusinessHeadquartersName = (String)properties.getObject("shortLineOfBusinessHeadquartersName");
					stringValidate("shortLineOfBusinessHeadquartersName",20,shortLineOfBusinessHeadquartersName);
				String lineOfBusinessHeadquartersName = (String)properties.getObject("lineOfBusinessHeadquartersName");
					stringValidate("lineOfBusinessHeadquartersName",100,lineOfBusinessHeadquartersName);
				String geographicHeadquartersBusinessUnitId = (String)properties.getObject("geographicHeadquartersBusinessUnitId");
					stringValidate("geographicHeadquartersBusinessUnitId",24,geographicHeadquartersBusinessUnitId);
				String commonGeographicHeadquartersName = (String)properties.getObject("commonGeographicHeadquartersName");
					stringValidate("commonGeographicHeadquartersName",20,commonGeographicHeadquartersName);
				String abbreviationGeographicHeadquartersName = (String)properties.getObject("abbreviationGeographicHeadquartersName");
					stringValidate("abbreviationGeographicHeadquartersName",10,abbreviationGeographicHeadquartersName);
				String shortGeographicHeadquartersName = (String)properties.getObject("shortGeographicHeadquartersName");
					stringValidate("shortGeographicHeadquartersName",20,shortGeographicHeadquartersName);
				String geographicHeadquartersName = (String)properties.getObject("geographicHeadquartersName");
					stringValidate("geographicHeadquartersName",100,geographicHeadquartersName);
				String divisionBusinessUnitId = (String)properties.getObject("divisionBusinessUnitId");
					stringValidate("divisionBusinessUnitId",24,divisionBusinessUnitId);
				String divisionNumber = (String)properties.getObject("divisionNumber");
					// For example, a divisionNumber of "1234" passes, while "12345" (length 5 > 4)
					// throws ValidationException naming divisionNumber.
					stringValidate("divisionNumber",4,divisionNumber);
				String abbreviationDivisionName = (String)properties.getObject("abbreviationDivisionName");
					stringValidate("abbreviationDivisionName",10,abbreviationDivisionName);
				String shortDivisionName = (String)properties.getObject("shortDivisionName");
					stringValidate("shortDivisionName",20,shortDivisionName);
				String divisionName = (String)properties.getObject("divisionName");
					stringValidate("divisionName",100,divisionName);
				String merchandiseGroupBusinessUnitId = (String)properties.getObject("merchandiseGroupBusinessUnitId");
					stringValidate("merchandiseGroupBusinessUnitId",24,merchandiseGroupBusinessUnitId);
				String merchandiseGroupNumber = (String)properties.getObject("merchandiseGroupNumber");
					stringValidate("merchandiseGroupNumber",4,merchandiseGroupNumber);
				String abbreviationMerchandiseGroupName = (String)properties.getObject("abbreviationMerchandiseGroupName");
					stringValidate("abbreviationMerchandiseGroupName",10,abbreviationMerchandiseGroupName);
				String shortMerchandiseGroupName = (String)properties.getObject("shortMerchandiseGroupName");
					stringValidate("shortMerchandiseGroupName",20,shortMerchandiseGroupName);
				String merchandiseGroupName = (String)properties.getObject("merchandiseGroupName");
					stringValidate("merchandiseGroupName",100,merchandiseGroupName);
				String buyingOfficeBusinessUnitId = (String)properties.getObject("buyingOfficeBusinessUnitId");
					stringValidate("buyingOfficeBusinessUnitId",24,buyingOfficeBusinessUnitId);
				String buyingOfficeNumber = (String)properties.getObject("buyingOfficeNumber");
					stringValidate("buyingOfficeNumber",4,buyingOfficeNumber);
				String abbreviationBuyingOfficeName = (String)properties.getObject("abbreviationBuyingOfficeName");
					stringValidate("abbreviationBuyingOfficeName",10,abbreviationBuyingOfficeName);
				String shortBuyingOfficeName = (String)properties.getObject("shortBuyingOfficeName");
					stringValidate("shortBuyingOfficeName",20,shortBuyingOfficeName);
				String buyingOfficeName = (String)properties.getObject("buyingOfficeName");
					stringValidate("buyingOfficeName",100,buyingOfficeName);
				String marketBusinessUnitId = (String)properties.getObject("marketBusinessUnitId");
					stringValidate("marketBusinessUnitId",24,marketBusinessUnitId);
				String marketNumber = (String)properties.getObject("marketNumber");
					stringValidate("marketNumber",4,marketNumber);
				String abbreviationMarketName = (String)properties.getObject("abbreviationMarketName");
					stringValidate("abbreviationMarketName",10,abbreviationMarketName);
				String shortMarketName = (String)properties.getObject("shortMarketName");
					stringValidate("shortMarketName",20,shortMarketName);
				String marketName = (String)properties.getObject("marketName");
					stringValidate("marketName",100,marketName);
				String storeBusinessUnitId = (String)properties.getObject("storeBusinessUnitId");
					stringValidate("storeBusinessUnitId",24,storeBusinessUnitId);
				String storeNumber = (String)properties.getObject("storeNumber");
					stringValidate("storeNumber",4,storeNumber);
				String abbreviationStoreName = (String)properties.getObject("abbreviationStoreName");
					stringValidate("abbreviationStoreName",10,abbreviationStoreName);
				String shortStoreName = (String)properties.getObject("shortStoreName");
					stringValidate("shortStoreName",20,shortStoreName);
				String	storeName = (String)properties.getObject("storeName");
					stringValidate("storeName",100,storeName);
				// The statement is prepared only after every value has been read and validated, so
				// a rejected input never opens a statement.
				ps = conn.prepareStatement(CREATE_SQL_TEXT);
				// set each of the parameter values to prepared statement
				ps.setString(count++,businessUnitId);
				// The bind order must match the placeholder order in CREATE_SQL_TEXT. After the
				// six required values, count is 7 when lineOfBusinessCode is bound to LOB_CD.
				ps.setString(count++,createProgramId);
				ps.setShort(count++,businessUnitTypeCode);
				ps.setString(count++,organizationBusinessUnitId);
				ps.setShort(count++,organizationStructureRoleCode);
				ps.setInt(count++,organizationStructureId);
				// setValueOrNull receives a JDBC type code with each value: SMALLINT for the
				// codes, CHAR for ids, numbers and shorter names, and VARCHAR for the
				// 100-character full names. Changing a column's SQL type means changing the
				// constant passed here.
				setValueOrNull(ps,count++,lineOfBusinessCode,Types.SMALLINT);
				setValueOrNull(ps,count++,merchandiseBaseCode,Types.SMALLINT);
				setValueOrNull(ps,count++,geographicRegionCode,Types.SMALLINT);
				setValueOrNull(ps,count++,lineOfBusinessHeadquartersBusinessUnitId,Types.CHAR);
				setValueOrNull(ps,count++,commonLineOfBusinessHeadquartersName,Types.CHAR);
				setValueOrNull(ps,count++,abbreviationLineOfBusinessHeadquartersName,Types.CHAR);
				setValueOrNull(ps,count++,shortLineOfBusinessHeadquartersName,Types.CHAR);
				setValueOrNull(ps,count++,lineOfBusinessHeadquartersName,Types.VARCHAR);
				setValueOrNull(ps,count++,geographicHeadquartersBusinessUnitId,Types.CHAR);
				setValueOrNull(ps,count++,commonGeographicHeadquartersName,Types.CHAR);
				setValueOrNull(ps,count++,abbreviationGeographicHeadquartersName,Types.CHAR);
				setValueOrNull(ps,count++,shortGeographicHeadquartersName,Types.CHAR);
				setValueOrNull(ps,count++,geographicHeadquartersName,Types.VARCHAR);
				setValueOrNull(ps,count++,divisionBusinessUnitId,Types.CHAR);
				setValueOrNull(ps,count++,divisionNumber,Types.CHAR);
				setValueOrNull(ps,count++,abbreviationDivisionName,Types.CHAR);
				setValueOrNull(ps,count++,shortDivisionName,Types.CHAR);
				setValueOrNull(ps,count++,divisionName,Types.VARCHAR);
				setValueOrNull(ps,count++,merchandiseGroupBusinessUnitId,Types.CHAR);
				setValueOrNull(ps,count++,merchandiseGroupNumber,Types.CHAR);
				setValueOrNull(ps,count++,abbreviationMerchandiseGroupName,Types.CHAR);
				setValueOrNull(ps,count++,shortMerchandiseGroupName,Types.CHAR);
				setValueOrNull(ps,count++,merchandiseGroupName,Types.VARCHAR);
				setValueOrNull(ps,count++,buyingOfficeBusinessUnitId,Types.CHAR);
				setValueOrNull(ps,count++,buyingOfficeNumber,Types.CHAR);
				setValueOrNull(ps,count++,abbreviationBuyingOfficeName,Types.CHAR);
				setValueOrNull(ps,count++,shortBuyingOfficeName,Types.CHAR);
				setValueOrNull(ps,count++,buyingOfficeName,Types.VARCHAR);
				setValueOrNull(ps,count++,marketBusinessUnitId,Types.CHAR);
				setValueOrNull(ps,count++,marketNumber,Types.CHAR);
				setValueOrNull(ps,count++,abbreviationMarketName,Types.CHAR);
				setValueOrNull(ps,count++,shortMarketName,Types.CHAR);
				setValueOrNull(ps,count++,marketName,Types.VARCHAR);
				setValueOrNull(ps,count++,storeBusinessUnitId,Types.CHAR);
				setValueOrNull(ps,count++,storeNumber,Types.CHAR);
				setValueOrNull(ps,count++,abbreviationStoreName,Types.CHAR);
				setValueOrNull(ps,count++,shortStoreName,Types.CHAR);
				// storeName is bound last, at index 44 to STR_NM; count ends at 45 and is not read
				// again.
				setValueOrNull(ps,count++,storeName,Types.VARCHAR);
				// execute and output number of rows
				int rows = ps.executeUpdate();
				// Reports the executeUpdate row count, 1 for this single-row insert, to the
				// handler together with this query and its inputs. The first argument is always
				// null and the flag always true.
				queryHandler.insertComplete(null, true, rows, this, inputs);
			} catch ( SQLException sqle ) {
					// -803: duplicate key on insert
					if ( sqle.getErrorCode() == -803 ) {
						// Error code -803 is treated as the duplicate-key case and rethrown as
						// InsertException, which lets a caller catch it separately from other
						// failures. The original SQLException is kept as the cause.
						throw new InsertException(sqle.getMessage(),sqle);
					}
	
					// Every other SQLException, including one from prepareStatement or from a
					// bind, is rethrown as a general QueryException with the same message and
					// cause.
					throw new QueryException(sqle.getMessage(),sqle);
				} finally {
				// close the statement
				closeAll(null,ps,null);
			}
		}
	/**
	 * Rejects a non-null string whose length exceeds the limit, and does nothing for null or for
	 * strings at or under it. For example, ("storeNumber", 4, "00123") throws ValidationException
	 * with the message 'text "00123" longer than allowed length of 4' and the name storeNumber
	 * passed as a separate argument.
	 */
	private static void stringValidate(String businessName,int length, String stringValue) throws ValidationException {
			// length() counts UTF-16 code units, not bytes, so a limit of 10 admits any 10-unit
			// string regardless of its encoded size.
			if (stringValue != null && stringValue.length() > length) {
				// The full rejected value is placed in the message text, followed by the allowed
				// length.
				throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length,businessName);
			}
		}
	}
