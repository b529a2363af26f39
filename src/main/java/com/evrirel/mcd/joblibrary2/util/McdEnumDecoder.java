package com.evrirel.mcd.joblibrary2.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns the numbers of MCD enumerations into log text: the constant's name with its number, for
 * example "eA_BYTEFIELD (3)". The names are read from the enumeration's constant class in the
 * loaded asam.d API, so the text is as complete as that API; a number without a name there, or
 * an enumeration that the API lacks, gives "unnamed (n)".
 */
public final class McdEnumDecoder {

	private McdEnumDecoder() {
	}

	public static String decodeMcdDataType(int pValue) {
		return decode("MCDDataType", pValue);
	}

	public static String decodeMcdLimitType(int pValue) {
		return decode("MCDLimitType", pValue);
	}

	public static String decodeMcdSeverity(int pValue) {
		return decode("MCDSeverity", pValue);
	}

	public static String decodeMcdErrorCodes(int pValue) {
		return decode("MCDErrorCodes", pValue);
	}

	public static String decodeMcdResultType(int pValue) {
		return decode("MCDResultType", pValue);
	}

	public static String decodeMcdExecutionState(int pValue) {
		return decode("MCDExecutionState", pValue);
	}

	public static String decodeMcdLogicalLinkState(int pValue) {
		return decode("MCDLogicalLinkState", pValue);
	}

	public static String decodeMcdLockState(int pValue) {
		return decode("MCDLockState", pValue);
	}

	public static String decodeMcdRepetitionState(int pValue) {
		return decode("MCDRepetitionState", pValue);
	}

	public static String decodeMcdRangeInfo(int pValue) {
		return decode("MCDRangeInfo", pValue);
	}

	public static String decodeMcdResponseState(int pValue) {
		return decode("MCDResponseState", pValue);
	}

	public static String decodeMcdObjectType(int pValue) {
		return decode("MCDObjectType", pValue);
	}

	private static String decode(String pEnumerationName, int pValue) {
		String name = "unnamed";

		try {
			for (Field field : Class.forName("asam.d." + pEnumerationName).getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && (field.getType() == int.class)
						&& (field.getInt(null) == pValue)) {
					name = field.getName();
					break;
				}
			}
		} catch (ClassNotFoundException cnfe) {
			// the loaded API has no such enumeration: the number stands alone
		} catch (IllegalAccessException iae) {
			// public fields of a public class are always readable
		}

		return name + " (" + pValue + ")";
	}
}
