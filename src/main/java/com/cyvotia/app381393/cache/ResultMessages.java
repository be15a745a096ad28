package com.cyvotia.app381393.cache;

import android.content.Context;

import com.cyvotia.app381393.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Maps cache result codes to their names and localized messages.
 */
public final class ResultMessages {
	/**
	 * messageIds maps codes to string resources; messages maps every code, including success
	 * codes, to its symbol.
	 */
	private static final Map messageIds = new TreeMap();
	private static Map messages = new TreeMap();
	static {
		// Keys autobox to Integer, and int codes passed to get box the same way, so the TreeMap
		// comparisons match.
		messageIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
		messageIds.put(268435472,R.string.RESULT_FAIL_OUT_OF_MEMORY);
		messageIds.put(268435473,R.string.RESULT_FAIL_IO_ERROR);
		messageIds.put(268435712,R.string.RESULT_FAIL_UNKNOWN);
		messageIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
		messageIds.put(268439553,R.string.RESULT_FAIL_INVALID_URL);
		messageIds.put(268435713,R.string.RESULT_FAIL_NO_PROVIDER);
		messageIds.put(268439568,R.string.RESULT_FAIL_DATA_TOO_LARGE);
		messageIds.put(268439569,R.string.RESULT_FAIL_INTERNAL_ERROR);
		messageIds.put(268435729,R.string.RESULT_FAIL_BAD_FEED);
		messageIds.put(268439824,R.string.RESULT_FAIL_NO_CONNECTION);
		
		// Codes in messageIds repeat here so getMessage names them too.
		messages.put(268435456, "FAIL"); //$NON-NLS-1$
		messages.put(16777216, "SUCCESS"); //$NON-NLS-1$
		messages.put(17895697, "RESULT_NEW"); //$NON-NLS-1$
		messages.put(16777217, "RESULT_SUCCESS"); //$NON-NLS-1$
		messages.put(16777232, "RESULT_SUCCESS_CACHE"); //$NON-NLS-1$
		messages.put(16777233, "RESULT_SUCCESS_FILE"); //$NON-NLS-1$
		messages.put(268435457, "RESULT_FAIL_NOT_FOUND"); //$NON-NLS-1$
		messages.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY"); //$NON-NLS-1$
		messages.put(268435473, "RESULT_FAIL_IO_ERROR"); //$NON-NLS-1$
		messages.put(268435712, "RESULT_FAIL_UNKNOWN"); //$NON-NLS-1$
		messages.put(268435713, "RESULT_FAIL_NO_PROVIDER"); //$NON-NLS-1$
		messages.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE"); //$NON-NLS-1$
		messages.put(268439552, "RESULT_FAIL_TIMEOUT"); //$NON-NLS-1$
		messages.put(268439553, "RESULT_FAIL_INVALID_URL"); //$NON-NLS-1$
		messages.put(268439569, "RESULT_FAIL_INTERNAL_ERROR"); //$NON-NLS-1$
		messages.put(268435729, "RESULT_FAIL_BAD_FEED"); //$NON-NLS-1$
		messages.put(268439824, "RESULT_FAIL_NO_CONNECTION"); //$NON-NLS-1$
	}

	/**
	 * Get the symbolic name of a result code.
	 * 
	 * @param code result code
	 * @return symbol associated with code, null if not known.
	 */
	public static final String getMessage (int code) {
		// Returns null for codes absent from the table, for example getMessage(0).
		return (String) messages.get(code);
	}
	
	/**
	 * Get the localized message of a result code.
	 *
	 * @param ctx Context
	 * @param code result code
	 * @return Localized message, if no localized message can be derived the
	 * non-localized message for the value will be returned.
	 */
	public static final String getLocalizedMessage(final Context ctx,
			final int code) {
		// Codes without a resource, for example 16777216, return the symbol "SUCCESS"; unknown
		// codes return null.
		return (null != messageIds.get(code) ? ctx
				.getString((Integer) messageIds.get(code))
				: getMessage(code));
	}
	
}
