// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.exceptions;

// a business name that the inputs or the column map do not hold
public class PropertyNotFoundException extends QueryException {

	public PropertyNotFoundException(String message) {
		super(message);
	}
}
