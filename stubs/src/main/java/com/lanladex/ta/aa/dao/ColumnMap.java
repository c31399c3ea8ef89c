// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryParam;

import java.util.HashMap;
import java.util.Map;

// a selector's output: business name to column, and business name to type
public class ColumnMap {

	private final Map<String, String> columns = new HashMap<>();
	private final Map<String, ParamType> types = new HashMap<>();

	ColumnMap(ColMap colMap, OutputQueryParams outputs) {
		if (colMap != null) {
			for (Mapping mapping : colMap.value()) {
				columns.put(mapping.name(), mapping.column());
			}
		}
		if (outputs != null) {
			for (QueryParam param : outputs.value()) {
				types.put(param.name(), param.type());
			}
		}
	}

	public String getColumn(String businessName) {
		return columns.get(businessName);
	}

	public ParamType getType(String businessName) {
		return types.get(businessName);
	}
}
