/*
 * Maps UDS negative response codes to their names for log and output text. Each constant holds its
 * code as a byte and its name, and the private constructor allows no other instances. The values
 * array lists every constant and backs the read-only VALUES list. getNameByValue scans that list
 * to turn the NRC byte of a negative response into text, and builds a text with the number for
 * codes it does not know.
 */
package com.evrirel.mcd.joblibrary2.uds;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Negative response codes (NRC) of UDS, with their names from ISO 14229-1.
 */
public final class NegativeResponseCode {

	/**
	 * Named codes start at 0x10; 0x7F as an NRC means serviceNotSupportedInActiveSession, which is
	 * separate from the 0x7F that opens every negative response.
	 */
	public final static NegativeResponseCode GENERAL_REJECT = new NegativeResponseCode(0x10, "generalReject");
	public final static NegativeResponseCode SERVICE_NOT_SUPPORTED = new NegativeResponseCode(0x11, "serviceNotSupported");
	public final static NegativeResponseCode SUB_FUNCTION_NOT_SUPPORTED = new NegativeResponseCode(0x12, "subFunctionNotSupported");
	public final static NegativeResponseCode INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT = new NegativeResponseCode(0x13, "incorrectMessageLengthOrInvalidFormat");
	public final static NegativeResponseCode RESPONSE_TOO_LONG = new NegativeResponseCode(0x14, "responseTooLong");
	public final static NegativeResponseCode BUSY_REPEAT_REQUEST = new NegativeResponseCode(0x21, "busyRepeatRequest");
	public final static NegativeResponseCode CONDITIONS_NOT_CORRECT = new NegativeResponseCode(0x22, "conditionsNotCorrect");
	public final static NegativeResponseCode REQUEST_SEQUENCE_ERROR = new NegativeResponseCode(0x24, "requestSequenceError");
	public final static NegativeResponseCode NO_RESPONSE_FROM_SUBNET_COMPONENT = new NegativeResponseCode(0x25, "noResponseFromSubnetComponent");
	public final static NegativeResponseCode FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION = new NegativeResponseCode(0x26, "failurePreventsExecutionOfRequestedAction");
	public final static NegativeResponseCode REQUEST_OUT_OF_RANGE = new NegativeResponseCode(0x31, "requestOutOfRange");
	public final static NegativeResponseCode SECURITY_ACCESS_DENIED = new NegativeResponseCode(0x33, "securityAccessDenied");
	public final static NegativeResponseCode INVALID_KEY = new NegativeResponseCode(0x35, "invalidKey");
	public final static NegativeResponseCode EXCEED_NUMBER_OF_ATTEMPTS = new NegativeResponseCode(0x36, "exceedNumberOfAttempts");
	public final static NegativeResponseCode REQUIRED_TIME_DELAY_NOT_EXPIRED = new NegativeResponseCode(0x37, "requiredTimeDelayNotExpired");
	public final static NegativeResponseCode UPLOAD_DOWNLOAD_NOT_ACCEPTED = new NegativeResponseCode(0x70, "uploadDownloadNotAccepted");
	public final static NegativeResponseCode TRANSFER_DATA_SUSPENDED = new NegativeResponseCode(0x71, "transferDataSuspended");
	public final static NegativeResponseCode GENERAL_PROGRAMMING_FAILURE = new NegativeResponseCode(0x72, "generalProgrammingFailure");
	public final static NegativeResponseCode WRONG_BLOCK_SEQUENCE_COUNTER = new NegativeResponseCode(0x73, "wrongBlockSequenceCounter");
	/**
	 * 0x78 means the ECU has taken the request and will answer later; here it is only a name, like
	 * the others.
	 */
	public final static NegativeResponseCode REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = new NegativeResponseCode(0x78, "requestCorrectlyReceivedResponsePending");
	public final static NegativeResponseCode SUB_FUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION = new NegativeResponseCode(0x7E, "subFunctionNotSupportedInActiveSession");
	public final static NegativeResponseCode SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION = new NegativeResponseCode(0x7F, "serviceNotSupportedInActiveSession");
	/**
	 * Codes from 0x80 up are stored as negative bytes, so (byte) 0x81 is -127; it still matches a
	 * response byte 0x81 because both sides of the comparison are bytes.
	 */
	public final static NegativeResponseCode RPM_TOO_HIGH = new NegativeResponseCode(0x81, "rpmTooHigh");
	public final static NegativeResponseCode RPM_TOO_LOW = new NegativeResponseCode(0x82, "rpmTooLow");
	public final static NegativeResponseCode ENGINE_IS_RUNNING = new NegativeResponseCode(0x83, "engineIsRunning");
	public final static NegativeResponseCode ENGINE_IS_NOT_RUNNING = new NegativeResponseCode(0x84, "engineIsNotRunning");
	public final static NegativeResponseCode ENGINE_RUN_TIME_TOO_LOW = new NegativeResponseCode(0x85, "engineRunTimeTooLow");
	public final static NegativeResponseCode TEMPERATURE_TOO_HIGH = new NegativeResponseCode(0x86, "temperatureTooHigh");
	public final static NegativeResponseCode TEMPERATURE_TOO_LOW = new NegativeResponseCode(0x87, "temperatureTooLow");
	public final static NegativeResponseCode VEHICLE_SPEED_TOO_HIGH = new NegativeResponseCode(0x88, "vehicleSpeedTooHigh");
	public final static NegativeResponseCode VEHICLE_SPEED_TOO_LOW = new NegativeResponseCode(0x89, "vehicleSpeedTooLow");
	public final static NegativeResponseCode THROTTLE_PEDAL_TOO_HIGH = new NegativeResponseCode(0x8A, "throttlePedalTooHigh");
	public final static NegativeResponseCode THROTTLE_PEDAL_TOO_LOW = new NegativeResponseCode(0x8B, "throttlePedalTooLow");
	public final static NegativeResponseCode TRANSMISSION_RANGE_NOT_IN_NEUTRAL = new NegativeResponseCode(0x8C, "transmissionRangeNotInNeutral");
	public final static NegativeResponseCode TRANSMISSION_RANGE_NOT_IN_GEAR = new NegativeResponseCode(0x8D, "transmissionRangeNotInGear");
	public final static NegativeResponseCode BRAKE_SWITCHES_NOT_CLOSED = new NegativeResponseCode(0x8F, "brakeSwitchesNotClosed");
	public final static NegativeResponseCode SHIFTER_LEVER_NOT_IN_PARK = new NegativeResponseCode(0x90, "shifterLeverNotInPark");
	public final static NegativeResponseCode TORQUE_CONVERTER_CLUTCH_LOCKED = new NegativeResponseCode(0x91, "torqueConverterClutchLocked");
	public final static NegativeResponseCode VOLTAGE_TOO_HIGH = new NegativeResponseCode(0x92, "voltageTooHigh");
	/**
	 * The last named code, so 0x93 is the highest value that getNameByValue finds by name.
	 */
	public final static NegativeResponseCode VOLTAGE_TOO_LOW = new NegativeResponseCode(0x93, "voltageTooLow");

	/**
	 * As with JobStatus, this must follow the constants it lists.
	 */
	private final static NegativeResponseCode[] values = {
			GENERAL_REJECT, SERVICE_NOT_SUPPORTED, SUB_FUNCTION_NOT_SUPPORTED,
			INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT, RESPONSE_TOO_LONG, BUSY_REPEAT_REQUEST,
			CONDITIONS_NOT_CORRECT, REQUEST_SEQUENCE_ERROR, NO_RESPONSE_FROM_SUBNET_COMPONENT,
			FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION, REQUEST_OUT_OF_RANGE, SECURITY_ACCESS_DENIED,
			INVALID_KEY, EXCEED_NUMBER_OF_ATTEMPTS, REQUIRED_TIME_DELAY_NOT_EXPIRED,
			UPLOAD_DOWNLOAD_NOT_ACCEPTED, TRANSFER_DATA_SUSPENDED, GENERAL_PROGRAMMING_FAILURE,
			WRONG_BLOCK_SEQUENCE_COUNTER, REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING,
			SUB_FUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION, SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION,
			RPM_TOO_HIGH, RPM_TOO_LOW, ENGINE_IS_RUNNING, ENGINE_IS_NOT_RUNNING, ENGINE_RUN_TIME_TOO_LOW,
			TEMPERATURE_TOO_HIGH, TEMPERATURE_TOO_LOW, VEHICLE_SPEED_TOO_HIGH, VEHICLE_SPEED_TOO_LOW,
			THROTTLE_PEDAL_TOO_HIGH, THROTTLE_PEDAL_TOO_LOW, TRANSMISSION_RANGE_NOT_IN_NEUTRAL,
			TRANSMISSION_RANGE_NOT_IN_GEAR, BRAKE_SWITCHES_NOT_CLOSED, SHIFTER_LEVER_NOT_IN_PARK,
			TORQUE_CONVERTER_CLUTCH_LOCKED, VOLTAGE_TOO_HIGH, VOLTAGE_TOO_LOW };
	/**
	 * Built from values when the class is initialized, so it lists the 40 constants in the same
	 * order as the array.
	 */
	public static List<NegativeResponseCode> VALUES = Collections.unmodifiableList(Arrays.asList(values));

	/**
	 * Kept as a byte so it can be compared directly with a byte taken from a response PDU, without
	 * masking.
	 */
	private final byte value;
	private final String name;

	/**
	 * Takes an int so the constants can be written as 0x81 and so on without a cast at each one.
	 */
	private NegativeResponseCode(int pValue, String pName) {
		// The cast keeps the low 8 bits: 0x93 (147) is stored as -109.
		this.value = (byte) pValue;
		this.name = pName;
	}

	/**
	 * Gives the ISO 14229-1 name of an NRC, for example "requestOutOfRange" for 0x31. A code that
	 * has no name here gives a text with its number, for example "unnamed NRC 0x94": 0x94 to 0xEF
	 * are reserved for further conditions, 0xF0 to 0xFE are vehicle manufacturer specific.
	 */
	public static String getNameByValue(byte pValue) {
		// A linear scan in list order that returns the first match.
		for (Iterator<NegativeResponseCode> nrcIterator = VALUES.iterator(); nrcIterator.hasNext();) {
			NegativeResponseCode nrc = nrcIterator.next();
			// Compares bytes, so the byte 0x31 taken from 7F 22 31 finds requestOutOfRange.
			if (nrc.value == pValue) {
				return nrc.name;
			}
		}
		// %02X prints a byte as its unsigned value in two upper-case digits: (byte) 0x94 gives
		// "unnamed NRC 0x94", and 0x05 gives "unnamed NRC 0x05".
		return "unnamed NRC 0x" + String.format("%02X", pValue);
	}
}
