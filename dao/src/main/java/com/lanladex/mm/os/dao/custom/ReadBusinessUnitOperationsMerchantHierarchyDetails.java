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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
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
import java.util.Iterator;
import java.util.List;

/**
 * Reads rows from the join of BU_OPS_HIER and BU_MER_HIER, filtered by any mix of the optional
 * inputs. Every filter is applied to columns of BU_OPS_HIER (alias A).
 */
public class ReadBusinessUnitOperationsMerchantHierarchyDetails extends AnnotatedQuery {

	// Maximum number of values accepted in each IN list
	private short maxBusinessUnitIdListSize = 30;
  
	private short maxBusinessUnitTypeCodeListSize = 30;
  
	private short maxDivisionNumberListSize = 30;

	
	// BEGIN QUERY
	public static final String SQL_TEXT = "SELECT A.BU_ID"
   +"       ,A.BU_TYP_CD"
   +"       ,A.ORG_BU_ID"
   +"       ,A.OS_ROLE_CD"
   +"       ,A.OS_ID"
   +"       ,A.LOB_CD"
   +"       ,A.MER_BASE_CD"
   +"       ,A.GEO_RGN_CD"
   +"       ,A.LOB_HQ_BU_ID"
   +"       ,A.CMMN_LOB_HQ_NM"
   +"       ,A.ABBR_LOB_HQ_NM"
   +"       ,A.S_LOB_HQ_NM"
   +"       ,A.LOB_HQ_NM"
   +"       ,A.GEO_HQ_BU_ID"
   +"       ,A.CMMN_GEO_HQ_NM"
   +"       ,A.ABBR_GEO_HQ_NM"
   +"       ,A.S_GEO_HQ_NM"
   +"       ,A.GEO_HQ_NM"
   +"       ,A.DIV_BU_ID"
   +"       ,A.DIV_NBR"
   +"       ,A.ABBR_DIV_NM"
   +"       ,A.S_DIV_NM"
   +"       ,A.DIV_NM"
   +"       ,A.OGRP_BU_ID"
   +"       ,A.OGRP_NBR"
   +"       ,A.ABBR_OGRP_NM"
   +"       ,A.S_OGRP_NM"
   +"       ,A.OGRP_NM"
   +"       ,A.RGN_BU_ID"
   +"       ,A.RGN_NBR"
   +"       ,A.ABBR_RGN_NM"
   +"       ,A.S_RGN_NM"
   +"       ,A.RGN_NM"
   +"       ,A.STR_BU_ID"
   +"       ,A.STR_NBR"
   +"       ,A.ABBR_STR_NM"
   +"       ,A.S_STR_NM"
   +"       ,A.STR_NM"
   +"       ,A.DC_BU_ID"
   +"       ,A.DC_NBR"
   +"       ,A.ABBR_DC_NM"
   +"       ,A.S_DC_NM"
   +"       ,A.DC_NM"
   +"       ,A.CCC_BU_ID"
   +"       ,A.CCC_NBR"
   +"       ,A.ABBR_CCC_NM"
   +"       ,A.S_CCC_NM"
   +"       ,A.CCC_NM"
   +"       ,A.FSO_BU_ID"
   +"       ,A.FSO_NBR"
   +"       ,A.ABBR_FSO_NM"
   +"       ,A.S_FSO_NM"
   +"       ,A.FSO_NM"
   +"       ,B.MGRP_BU_ID"
   +"       ,B.MGRP_NBR"
   +"       ,B.ABBR_MGRP_NM"
   +"       ,B.S_MGRP_NM"
   +"       ,B.MGRP_NM"
   +"       ,B.BYO_BU_ID"
   +"       ,B.BYO_NBR"
   +"       ,B.ABBR_BYO_NM"
   +"       ,B.S_BYO_NM"
   +"       ,B.BYO_NM"
   +"       ,B.MKT_BU_ID"
   +"       ,B.MKT_NBR"
   +"       ,B.ABBR_MKT_NM"
   +"       ,B.S_MKT_NM"
   +"       ,B.MKT_NM"
   +" FROM BU_OPS_HIER A,"
   +"      BU_MER_HIER B"
   +" WHERE A.STR_NBR = B.STR_NBR"
   +"   AND A.BU_ID = B.BU_ID"
   +"   {0}"
   +" {1} ";
	// END QUERY
	

	

	@QuerySelector ( name="readBusinessUnitOperationsMerchantHierarchyDetails" , operation=QueryMethod.getResult )
	@InputQueryParams({
	     // All inputs are optional. A scalar filter and its list counterpart are mutually
	     // exclusive, which readResults enforces at run time. Only
	     // lineOfBusinessHeadquartersBusinessUnitId and divisionNumber accept an explicit null.
	     @QueryParam( name="businessUnitId" , type=ParamType.STRING  , allowsNull=false , optional=true ) ,
	     @QueryParam( name="businessUnitTypeCode" , type=ParamType.SHORT  , allowsNull=false , optional=true ) ,
	     // note: lineOfBusinessHeadquartersBusinessUnitId maps to column LOB_HQ_BU_ID which allows nulls
	     @QueryParam( name="lineOfBusinessHeadquartersBusinessUnitId" , type=ParamType.STRING  , allowsNull=true , optional=true ) ,
	     // note: divisionNumber maps to column DIV_NBR which allows nulls
	     @QueryParam( name="divisionNumber" , type=ParamType.STRING  , allowsNull=true , optional=true ) ,
	     @QueryParam( name="businessUnitIdList" , type=ParamType.LIST  , allowsNull=false , optional=true ) ,
	     @QueryParam( name="businessUnitTypeCodeList" , type=ParamType.LIST  , allowsNull=false , optional=true ) ,
	     @QueryParam( name="divisionNumberList" , type=ParamType.LIST  , allowsNull=false , optional=true ) })
	@ListQueryParams({
	     // List elements are cast to these element types when read and bound: String for ids and
	     // division numbers, Short for type codes.
	     @ListDef( name="businessUnitIdList" , type=ParamType.STRING , target=ParamTarget.INPUT ) ,
	     @ListDef( name="businessUnitTypeCodeList" , type=ParamType.SHORT , target=ParamTarget.INPUT ) ,
	     @ListDef( name="divisionNumberList" , type=ParamType.STRING , target=ParamTarget.INPUT ) })
	@OutputQueryParams({
		 // Each output name here needs a matching entry in the column map below, and that column
		 // must be selected in SQL_TEXT.
		 @QueryParam( name="businessUnitId" , type=ParamType.STRING  , allowsNull=false ) ,
         @QueryParam( name="businessUnitTypeCode" , type=ParamType.SHORT  , allowsNull=false ) ,
         @QueryParam( name="organizationBusinessUnitId" , type=ParamType.STRING  , allowsNull=false ) ,
         @QueryParam( name="organizationStructureRoleCode" , type=ParamType.SHORT  , allowsNull=false ) ,
         @QueryParam( name="organizationStructureId" , type=ParamType.INT  , allowsNull=false ) ,
         // note: lineOfBusinessCode maps to column LOB_CD which allows nulls
         @QueryParam( name="lineOfBusinessCode" , type=ParamType.SHORT  , allowsNull=true ) ,
         // note: merchandiseBaseCode maps to column MER_BASE_CD which allows nulls
         @QueryParam( name="merchandiseBaseCode" , type=ParamType.SHORT  , allowsNull=true ) ,
         // note: geographicRegionCode maps to column GEO_RGN_CD which allows nulls
         @QueryParam( name="geographicRegionCode" , type=ParamType.SHORT  , allowsNull=true ) ,
         // note: lineOfBusinessHeadquartersBusinessUnitId maps to column LOB_HQ_BU_ID which allows nulls
         @QueryParam( name="lineOfBusinessHeadquartersBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: commonLineOfBusinessHeadquartersName maps to column CMMN_LOB_HQ_NM which allows nulls
         @QueryParam( name="commonLineOfBusinessHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationLineOfBusinessHeadquartersName maps to column ABBR_LOB_HQ_NM which allows nulls
         @QueryParam( name="abbreviationLineOfBusinessHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortLineOfBusinessHeadquartersName maps to column S_LOB_HQ_NM which allows nulls
         @QueryParam( name="shortLineOfBusinessHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: lineOfBusinessHeadquartersName maps to column LOB_HQ_NM which allows nulls
         @QueryParam( name="lineOfBusinessHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: geographicHeadquartersBusinessUnitId maps to column GEO_HQ_BU_ID which allows nulls
         @QueryParam( name="geographicHeadquartersBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: commonGeographicHeadquartersName maps to column CMMN_GEO_HQ_NM which allows nulls
         @QueryParam( name="commonGeographicHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationGeographicHeadquartersName maps to column ABBR_GEO_HQ_NM which allows nulls
         @QueryParam( name="abbreviationGeographicHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortGeographicHeadquartersName maps to column S_GEO_HQ_NM which allows nulls
         @QueryParam( name="shortGeographicHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: geographicHeadquartersName maps to column GEO_HQ_NM which allows nulls
         @QueryParam( name="geographicHeadquartersName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: divisionBusinessUnitId maps to column DIV_BU_ID which allows nulls
         @QueryParam( name="divisionBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: divisionNumber maps to column DIV_NBR which allows nulls
         @QueryParam( name="divisionNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationDivisionName maps to column ABBR_DIV_NM which allows nulls
         @QueryParam( name="abbreviationDivisionName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortDivisionName maps to column S_DIV_NM which allows nulls
         @QueryParam( name="shortDivisionName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: divisionName maps to column DIV_NM which allows nulls
         @QueryParam( name="divisionName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: operationsGroupBusinessUnitId maps to column OGRP_BU_ID which allows nulls
         @QueryParam( name="operationsGroupBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: operationsGroupNumber maps to column OGRP_NBR which allows nulls
         @QueryParam( name="operationsGroupNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationOperationsGroupName maps to column ABBR_OGRP_NM which allows nulls
         @QueryParam( name="abbreviationOperationsGroupName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortOperationsGroupName maps to column S_OGRP_NM which allows nulls
         @QueryParam( name="shortOperationsGroupName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: operationsGroupName maps to column OGRP_NM which allows nulls
         @QueryParam( name="operationsGroupName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: regionBusinessUnitId maps to column RGN_BU_ID which allows nulls
         @QueryParam( name="regionBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: regionNumber maps to column RGN_NBR which allows nulls
         @QueryParam( name="regionNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationRegionName maps to column ABBR_RGN_NM which allows nulls
         @QueryParam( name="abbreviationRegionName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortRegionName maps to column S_RGN_NM which allows nulls
         @QueryParam( name="shortRegionName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: regionName maps to column RGN_NM which allows nulls
         @QueryParam( name="regionName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: storeBusinessUnitId maps to column STR_BU_ID which allows nulls
         @QueryParam( name="storeBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: storeNumber maps to column STR_NBR which allows nulls
         @QueryParam( name="storeNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationStoreName maps to column ABBR_STR_NM which allows nulls
         @QueryParam( name="abbreviationStoreName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortStoreName maps to column S_STR_NM which allows nulls
         @QueryParam( name="shortStoreName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: storeName maps to column STR_NM which allows nulls
         @QueryParam( name="storeName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: distributionCenterBusinessUnitId maps to column DC_BU_ID which allows nulls
         @QueryParam( name="distributionCenterBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: distributionCenterNumber maps to column DC_NBR which allows nulls
         @QueryParam( name="distributionCenterNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationDistributionCenterName maps to column ABBR_DC_NM which allows nulls
         @QueryParam( name="abbreviationDistributionCenterName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortDistributionCenterName maps to column S_DC_NM which allows nulls
         @QueryParam( name="shortDistributionCenterName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: distributionCenterName maps to column DC_NM which allows nulls
         @QueryParam( name="distributionCenterName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: customerContactCenterBusinessUnitId maps to column CCC_BU_ID which allows nulls
         @QueryParam( name="customerContactCenterBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: customerContactCenterNumber maps to column CCC_NBR which allows nulls
         @QueryParam( name="customerContactCenterNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationCustomerContactCenterName maps to column ABBR_CCC_NM which allows nulls
         @QueryParam( name="abbreviationCustomerContactCenterName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortCustomerContactCenterName maps to column S_CCC_NM which allows nulls
         @QueryParam( name="shortCustomerContactCenterName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: customerContactCenterName maps to column CCC_NM which allows nulls
         @QueryParam( name="customerContactCenterName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: fieldServicesOrganizationBusinessUnitId maps to column FSO_BU_ID which allows nulls
         @QueryParam( name="fieldServicesOrganizationBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: fieldServicesOrganizationNumber maps to column FSO_NBR which allows nulls
         @QueryParam( name="fieldServicesOrganizationNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationFieldServicesOrganizationName maps to column ABBR_FSO_NM which allows nulls
         @QueryParam( name="abbreviationFieldServicesOrganizationName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortFieldServicesOrganizationName maps to column S_FSO_NM which allows nulls
         @QueryParam( name="shortFieldServicesOrganizationName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: fieldServicesOrganizationName maps to column FSO_NM which allows nulls
         @QueryParam( name="fieldServicesOrganizationName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: merchandiseGroupBusinessUnitId maps to column MGRP_BU_ID which allows nulls
         @QueryParam( name="merchandiseGroupBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: merchandiseGroupNumber maps to column MGRP_NBR which allows nulls
         @QueryParam( name="merchandiseGroupNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationMerchandiseGroupName maps to column ABBR_MGRP_NM which allows nulls
         @QueryParam( name="abbreviationMerchandiseGroupName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortMerchandiseGroupName maps to column S_MGRP_NM which allows nulls
         @QueryParam( name="shortMerchandiseGroupName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: merchandiseGroupName maps to column MGRP_NM which allows nulls
         @QueryParam( name="merchandiseGroupName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: buyingOfficeBusinessUnitId maps to column BYO_BU_ID which allows nulls
         @QueryParam( name="buyingOfficeBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: buyingOfficeNumber maps to column BYO_NBR which allows nulls
         @QueryParam( name="buyingOfficeNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationBuyingOfficeName maps to column ABBR_BYO_NM which allows nulls
         @QueryParam( name="abbreviationBuyingOfficeName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortBuyingOfficeName maps to column S_BYO_NM which allows nulls
         @QueryParam( name="shortBuyingOfficeName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: buyingOfficeName maps to column BYO_NM which allows nulls
         @QueryParam( name="buyingOfficeName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: marketBusinessUnitId maps to column MKT_BU_ID which allows nulls
         @QueryParam( name="marketBusinessUnitId" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: marketNumber maps to column MKT_NBR which allows nulls
         @QueryParam( name="marketNumber" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: abbreviationMarketName maps to column ABBR_MKT_NM which allows nulls
         @QueryParam( name="abbreviationMarketName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: shortMarketName maps to column S_MKT_NM which allows nulls
         @QueryParam( name="shortMarketName" , type=ParamType.STRING  , allowsNull=true ) ,
         // note: marketName maps to column MKT_NM which allows nulls
         @QueryParam( name="marketName" , type=ParamType.STRING  , allowsNull=true ) })
	@ColMap({
          // Each mapped column must appear in the SELECT list of SQL_TEXT, or reading that output
          // will fail.
          @Mapping( name="businessUnitId" , column="BU_ID" ) ,
          @Mapping( name="businessUnitTypeCode" , column="BU_TYP_CD" ) ,
          @Mapping( name="organizationBusinessUnitId" , column="ORG_BU_ID" ) ,
          @Mapping( name="organizationStructureRoleCode" , column="OS_ROLE_CD" ) ,
          @Mapping( name="organizationStructureId" , column="OS_ID" ) ,
          @Mapping( name="lineOfBusinessCode" , column="LOB_CD" ) ,
          @Mapping( name="merchandiseBaseCode" , column="MER_BASE_CD" ) ,
          @Mapping( name="geographicRegionCode" , column="GEO_RGN_CD" ) ,
          @Mapping( name="lineOfBusinessHeadquartersBusinessUnitId" , column="LOB_HQ_BU_ID" ) ,
          @Mapping( name="commonLineOfBusinessHeadquartersName" , column="CMMN_LOB_HQ_NM" ) ,
          @Mapping( name="abbreviationLineOfBusinessHeadquartersName" , column="ABBR_LOB_HQ_NM" ) ,
          @Mapping( name="shortLineOfBusinessHeadquartersName" , column="S_LOB_HQ_NM" ) ,
          @Mapping( name="lineOfBusinessHeadquartersName" , column="LOB_HQ_NM" ) ,
          @Mapping( name="geographicHeadquartersBusinessUnitId" , column="GEO_HQ_BU_ID" ) ,
          @Mapping( name="commonGeographicHeadquartersName" , column="CMMN_GEO_HQ_NM" ) ,
          @Mapping( name="abbreviationGeographicHeadquartersName" , column="ABBR_GEO_HQ_NM" ) ,
          @Mapping( name="shortGeographicHeadquartersName" , column="S_GEO_HQ_NM" ) ,
          @Mapping( name="geographicHeadquartersName" , column="GEO_HQ_NM" ) ,
          @Mapping( name="divisionBusinessUnitId" , column="DIV_BU_ID" ) ,
          @Mapping( name="divisionNumber" , column="DIV_NBR" ) ,
          @Mapping( name="abbreviationDivisionName" , column="ABBR_DIV_NM" ) ,
          @Mapping( name="shortDivisionName" , column="S_DIV_NM" ) ,
          @Mapping( name="divisionName" , column="DIV_NM" ) ,
          @Mapping( name="operationsGroupBusinessUnitId" , column="OGRP_BU_ID" ) ,
          @Mapping( name="operationsGroupNumber" , column="OGRP_NBR" ) ,
          @Mapping( name="abbreviationOperationsGroupName" , column="ABBR_OGRP_NM" ) ,
          @Mapping( name="shortOperationsGroupName" , column="S_OGRP_NM" ) ,
          @Mapping( name="operationsGroupName" , column="OGRP_NM" ) ,
          @Mapping( name="regionBusinessUnitId" , column="RGN_BU_ID" ) ,
          @Mapping( name="regionNumber" , column="RGN_NBR" ) ,
          @Mapping( name="abbreviationRegionName" , column="ABBR_RGN_NM" ) ,
          @Mapping( name="shortRegionName" , column="S_RGN_NM" ) ,
          @Mapping( name="regionName" , column="RGN_NM" ) ,
          @Mapping( name="storeBusinessUnitId" , column="STR_BU_ID" ) ,
          @Mapping( name="storeNumber" , column="STR_NBR" ) ,
          @Mapping( name="abbreviationStoreName" , column="ABBR_STR_NM" ) ,
          @Mapping( name="shortStoreName" , column="S_STR_NM" ) ,
          @Mapping( name="storeName" , column="STR_NM" ) ,
          @Mapping( name="distributionCenterBusinessUnitId" , column="DC_BU_ID" ) ,
          @Mapping( name="distributionCenterNumber" , column="DC_NBR" ) ,
          @Mapping( name="abbreviationDistributionCenterName" , column="ABBR_DC_NM" ) ,
          @Mapping( name="shortDistributionCenterName" , column="S_DC_NM" ) ,
          @Mapping( name="distributionCenterName" , column="DC_NM" ) ,
          @Mapping( name="customerContactCenterBusinessUnitId" , column="CCC_BU_ID" ) ,
          @Mapping( name="customerContactCenterNumber" , column="CCC_NBR" ) ,
          @Mapping( name="abbreviationCustomerContactCenterName" , column="ABBR_CCC_NM" ) ,
          @Mapping( name="shortCustomerContactCenterName" , column="S_CCC_NM" ) ,
          @Mapping( name="customerContactCenterName" , column="CCC_NM" ) ,
          @Mapping( name="fieldServicesOrganizationBusinessUnitId" , column="FSO_BU_ID" ) ,
          @Mapping( name="fieldServicesOrganizationNumber" , column="FSO_NBR" ) ,
          @Mapping( name="abbreviationFieldServicesOrganizationName" , column="ABBR_FSO_NM" ) ,
          @Mapping( name="shortFieldServicesOrganizationName" , column="S_FSO_NM" ) ,
          @Mapping( name="fieldServicesOrganizationName" , column="FSO_NM" ) ,
          @Mapping( name="merchandiseGroupBusinessUnitId" , column="MGRP_BU_ID" ) ,
          @Mapping( name="merchandiseGroupNumber" , column="MGRP_NBR" ) ,
          @Mapping( name="abbreviationMerchandiseGroupName" , column="ABBR_MGRP_NM" ) ,
          @Mapping( name="shortMerchandiseGroupName" , column="S_MGRP_NM" ) ,
          @Mapping( name="merchandiseGroupName" , column="MGRP_NM" ) ,
          @Mapping( name="buyingOfficeBusinessUnitId" , column="BYO_BU_ID" ) ,
          @Mapping( name="buyingOfficeNumber" , column="BYO_NBR" ) ,
          @Mapping( name="abbreviationBuyingOfficeName" , column="ABBR_BYO_NM" ) ,
          @Mapping( name="shortBuyingOfficeName" , column="S_BYO_NM" ) ,
          @Mapping( name="buyingOfficeName" , column="BYO_NM" ) ,
          @Mapping( name="marketBusinessUnitId" , column="MKT_BU_ID" ) ,
          @Mapping( name="marketNumber" , column="MKT_NBR" ) ,
          @Mapping( name="abbreviationMarketName" , column="ABBR_MKT_NM" ) ,
          @Mapping( name="shortMarketName" , column="S_MKT_NM" ) ,
          @Mapping( name="marketName" , column="MKT_NM" ) })
	@QuerySQL( "SQL_TEXT" )
public void readResults(DAOConnection daoConn,
                       QueryHandler queryHandler,
                       Connection conn,
                       Inputs inputs,
                       ColumnMap outputColumnMap) throws QueryException {

    // These start as null so the finally block can run even when the failure happens before they
    // are created.
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    String whereClause = "";

    String isolationLevel = "";
    // Only DB2 connections get "WITH UR" (uncommitted read) appended at the end of the statement.
    // For every other driver {1} is replaced by an empty string.
    if (BusinessOrganizationThdOrganizationStructureUtil.isDB2Driver(conn)) { 
        isolationLevel = "WITH UR";
    }

    // JDBC parameter indexes start at 1. Each setter below advances count by one, so after the
    // last bind count equals the number of placeholders plus one.
    int count = 1;  
    
     String businessUnitId = null;
     Short businessUnitTypeCode = null;
     // note: lineOfBusinessHeadquartersBusinessUnitId maps to column LOB_HQ_BU_ID which allows nulls
     String lineOfBusinessHeadquartersBusinessUnitId = null;
     // note: divisionNumber maps to column DIV_NBR which allows nulls
     String divisionNumber = null;
     List businessUnitIdList = null;
     List businessUnitTypeCodeList = null;
     List divisionNumberList = null;
    
    // Every SQLException is rethrown as a QueryException with the original as its cause. The
    // finally block closes the ResultSet, statement and stream on success and on failure alike.
    try {
     outputDebugDetails(daoConn, inputs);

     

     NVStream properties = inputs.getNVStream();
     // Construct the where clause
     
     
     if (properties.containsName("businessUnitId")) {
       businessUnitId = properties.getString("businessUnitId");
       // Unlike the nullable filters below, a businessUnitId that is present but null is rejected
       // rather than turned into an IS NULL test.
       checkPropertyIsNull("businessUnitId", businessUnitId);
       // The limit is 24 characters for business unit ids and 4 for division numbers. The same
       // limits are reused for the elements of the matching lists.
       stringValidate("businessUnitId", 24, businessUnitId);
       whereClause += " AND A.BU_ID = ? "; 
     }
     
     if (properties.containsName("businessUnitTypeCode")) {       
        // No length or null check is made here, and the value is bound only when it is not null.
        businessUnitTypeCode = properties.getShort("businessUnitTypeCode");               
        whereClause += " AND A.BU_TYP_CD = ? "; 
     }

     if (properties.containsName("lineOfBusinessHeadquartersBusinessUnitId")) {
       // A filter that is present but null becomes IS NULL with no placeholder, because "= NULL"
       // never matches in SQL. The Java variable stays null here, so the binding step below also
       // skips it and the placeholder count stays in step.
       if (properties.wasNull("lineOfBusinessHeadquartersBusinessUnitId")) {
          whereClause += " AND A.LOB_HQ_BU_ID IS NULL ";
       } else {
          lineOfBusinessHeadquartersBusinessUnitId = properties.getString("lineOfBusinessHeadquartersBusinessUnitId");          
          stringValidate("lineOfBusinessHeadquartersBusinessUnitId", 24, lineOfBusinessHeadquartersBusinessUnitId);
          whereClause += " AND A.LOB_HQ_BU_ID = ? "; 
       }
     }
     
     // This follows the same null-or-value rule as the headquarters filter, with a length limit of
     // 4.
     if (properties.containsName("divisionNumber")) {
       if (properties.wasNull("divisionNumber")) {
          whereClause += " AND A.DIV_NBR IS NULL ";
       } else {
          divisionNumber = properties.getString("divisionNumber");          
          stringValidate("divisionNumber", 4, divisionNumber);
          whereClause += " AND A.DIV_NBR = ? "; 
       }
     }
     
     // A single value and its list form filter the same column and must not be combined. This is
     // checked after the single-value fragments are built but before anything is prepared, so a
     // rejected call never reaches the database.
     if (properties.containsName("businessUnitId") && properties.containsName("businessUnitIdList")) {
        throw new QueryException("Cannot provide both businessUnitId and businessUnitIdList");
     }
     
     if (properties.containsName("businessUnitTypeCode") && properties.containsName("businessUnitTypeCodeList")) {
        throw new QueryException("Cannot provide both businessUnitTypeCode and businessUnitTypeCodeList");
     }
     
     if (properties.containsName("divisionNumber") && properties.containsName("divisionNumberList")) {
        throw new QueryException("Cannot provide both divisionNumber and divisionNumberList");
     }
     
     if (properties.containsName("businessUnitIdList")) {
       businessUnitIdList = properties.getList("businessUnitIdList");
       // inListBuilder rejects an empty or oversized list before any element is looked at. The
       // element loop after it then rejects null items and checks string lengths, and all of this
       // happens before the statement is prepared.
       whereClause += inListBuilder("A.BU_ID", businessUnitIdList, "businessUnitIdList", maxBusinessUnitIdListSize);
       Iterator iter = businessUnitIdList.iterator();
       while (iter.hasNext())  { 
           String item = (String) iter.next();
          // The list is checked first and then each element is checked for null, so a list with a
          // null entry is rejected before binding.
          checkPropertyIsNull("businessUnitIdList", item); 
          stringValidate("businessUnitId", 24, item);
       }
     }
     
     if (properties.containsName("businessUnitTypeCodeList")) {
       businessUnitTypeCodeList = properties.getList("businessUnitTypeCodeList");
       whereClause += inListBuilder("A.BU_TYP_CD", businessUnitTypeCodeList, "businessUnitTypeCodeList", maxBusinessUnitTypeCodeListSize);
       Iterator iter = businessUnitTypeCodeList.iterator();
       while (iter.hasNext())  { 
           Short item = (Short) iter.next();
          checkPropertyIsNull("businessUnitTypeCodeList", item); 
       }
     }
     
     if (properties.containsName("divisionNumberList")) {
       divisionNumberList = properties.getList("divisionNumberList");
       whereClause += inListBuilder("A.DIV_NBR", divisionNumberList, "divisionNumberList", maxDivisionNumberListSize);
       Iterator iter = divisionNumberList.iterator();
       while (iter.hasNext())  { 
           String item = (String) iter.next();
          checkPropertyIsNull("divisionNumberList", item); 
          stringValidate("divisionNumber", 4, item);
       }
     }
    
     // MessageFormat puts whereClause at {0} and the isolation clause at {1}. Single quotes in a
     // MessageFormat pattern are quote characters, so any literal added to SQL_TEXT that contains
     // a single quote would be changed by this call. The substituted arguments themselves are not
     // parsed. With no filters, whereClause is empty and the query returns every row matched by
     // the join.
     ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,new Object[]{whereClause, isolationLevel}));

     // Parameters are bound in exactly the order their fragments were appended to whereClause: the
     // four single filters first, then the three lists. If a new filter is added or any block is
     // moved, the append order above and this bind order must change together. Otherwise values
     // land on the wrong "?" without any error.
     if (businessUnitId != null) {
        ps.setString(count++, businessUnitId);
     }
     if (businessUnitTypeCode != null) {
        ps.setShort(count++, businessUnitTypeCode);
     }     
     
     if (lineOfBusinessHeadquartersBusinessUnitId != null) {
        ps.setString(count++, lineOfBusinessHeadquartersBusinessUnitId);
     }
     
     if (divisionNumber != null) {
        ps.setString(count++, divisionNumber);
     }
     
     // Lists are bound after all single-value filters, in the same relative order in which their
     // IN fragments were appended.
     if (businessUnitIdList != null) {
        Iterator iter = businessUnitIdList.iterator();
        while (iter.hasNext())  { 
           String item = (String) iter.next();
             ps.setString(count++, item);
        }
     }
     
     if (businessUnitTypeCodeList != null) {
        Iterator iter = businessUnitTypeCodeList.iterator();
        // List elements were already checked for null above. That is why unboxing the Short in
        // setShort cannot meet a null here.
        while (iter.hasNext())  { 
           Short item = (Short) iter.next();
             ps.setShort(count++, item);
        }
     }
     
     if (divisionNumberList != null) {
        Iterator iter = divisionNumberList.iterator();
        while (iter.hasNext())  { 
           String item = (String) iter.next();
             ps.setString(count++, item);
        }
     }
     
     
     rs = ps.executeQuery();
     resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
     // The handler must finish reading the stream before it returns, because the finally block
     // closes the ResultSet and statement right afterwards.
     queryHandler.handleResults(resultsStream, this, inputs);
    } catch (SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    }
    finally {
      // This runs whether the query succeeded or threw an exception.
      closeAll(rs, ps, resultsStream);
    }
  }
	
 /** Constructs a String suitable for an SQL in list
  * - The string includes the leading " AND " and the trailing space,
  *   with one "?" placeholder per list element
  */
 private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException {
    StringBuilder buff = new StringBuilder();
    checkPropertyIsNull(listName, inList);
    int size = inList.size();
    // An empty list is refused because "IN ()" is not valid SQL. The upper bound comes from the
    // caller, and every list here passes 30.
    if ( size == 0 || size > maxSize ) {
      throw new QueryException(listName + " size is " + inList.size() + "; size must be between 1 and " + maxSize);
    }
    // Example: a list of three ids with column A.BU_ID produces " AND A.BU_ID IN (?, ?, ?) ". The
    // leading " AND " lets the result be appended straight after the join conditions.
    buff.append(" AND ");
    buff.append(columnName);
    buff.append(" IN (");

    // Emits one "?" per element, so the number of placeholders always equals the list size bound
    // later by the caller.
    for (int i=0; i<inList.size(); i++) {
      if (i>0){
        buff.append(", ?");
      } else {
        buff.append("?");
      }
    }
    buff.append(") ");
    return buff.toString();
  }
 
 /**
  * A null value passes without error, and only values longer than the limit are rejected. The
  * length is counted in Java chars.
  */
 private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
    if ( stringValue != null && stringValue.length() > length ) {
      throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
    }
  }
 
}
