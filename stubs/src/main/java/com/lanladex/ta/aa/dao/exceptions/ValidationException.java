// Stand-in for the company's DAO framework (com.lanladex.ta.aa), which can't be had here.
package com.lanladex.ta.aa.dao.exceptions;

public class ValidationException extends QueryException {

	private final String propertyName;

	public ValidationException(String message, String propertyName) {
		super(message);
		this.propertyName = propertyName;
	}

	// the business name of the property that failed validation
	public String getPropertyName() {
		return propertyName;
	}
}
