// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

// the caller's receiver of a selector's outcome
public interface QueryHandler {

	void handleResults(ResultsStream results, AnnotatedQuery query, Inputs inputs) throws QueryException;

	void handleObject(Object object, AnnotatedQuery query, Inputs inputs) throws QueryException;

	void insertComplete(Object key, boolean success, int count, AnnotatedQuery query, Inputs inputs) throws QueryException;

	void updateComplete(Object key, boolean success, int count, AnnotatedQuery query, Inputs inputs) throws QueryException;

	void deleteComplete(Object key, boolean success, int count, AnnotatedQuery query, Inputs inputs) throws QueryException;
}
