package com.ixvetec.error;

import java.util.Map;

/**
 * An error of a server call or of the client: its code (see ErrorCodes), an optional extra that
 * the message may need, the form errors of an errorlist reply and the cause.
 */
public class AppError {

	private final Map<String, String> errors;
	private final String code;
	private final String extra;
	private final Throwable cause;

	public AppError(String code) {
		this(null, code, null, null);
	}

	public AppError(String code, Throwable cause) {
		this(null, code, null, cause);
	}

	public AppError(String code, String extra, Throwable cause) {
		this(null, code, extra, cause);
	}

	/**
	 * Any argument may be null; getLogMessage then leaves out that part.
	 */
	public AppError(Map<String, String> errors, String code, String extra, Throwable cause) {
		this.errors = errors;
		this.code = code;
		this.extra = extra;
		this.cause = cause;
	}

	public String getCode() {
		return code;
	}

	public String getExtra() {
		return extra;
	}

	public String getLogMessage() {
		// Gives e.g. "E1 [x] errors [email] caused by ...". Only the keys of errors are logged,
		// not their texts.
		return code + (extra != null ? " [" + extra + "]" : "") + (errors != null ? " errors " + errors.keySet() : "")
				+ (cause != null ? " caused by " + cause : "");
	}

	/**
	 * The localized message of the code.
	 */
	public String getUserMessage() {
		return ErrorMessageMapper.getErrorMessage(code);
	}
}
