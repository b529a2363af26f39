/*
 * Defines the contract a job implementation exposes, plus two closed sets of constants it uses:
 * JobStatus, the result codes a job can end with, and ProtocolStack, a diagnostic protocol
 * together with the short names of its timing communication parameters. Both constant classes
 * follow one pattern: a private constructor, a fixed array of every instance, an unmodifiable
 * VALUES list, lookup by the exact toString text, and ordering by a stored integer code. That code
 * is not an index into VALUES, so codes can skip numbers or repeat. The interface methods only
 * declare accessors for context, object manager, vendor-specific data, progress, runtime and
 * revision.
 */
package com.evrirel.mcd.joblibrary2.jobs;

import com.evrirel.mcd.joblibrary2.util.McdObjectManager;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public interface AbstractJob {

	/**
	 * Implementing classes inherit this resource name for the jobs properties file as a constant.
	 */
	public static final String JOBS_PROPERTY_FILE = "jobs.properties";

	/**
	 * Status codes a job can end with
	 * 
	 */
	public static class JobStatus implements Comparable<JobStatus> {

		/**
		 * The integer is the status code returned by intValue and used for ordering. The sequence
		 * has gaps: there are no constants for 15 to 17 or 22, and it jumps from 29 to 111, so
		 * VALUES must never be indexed by code.
		 */
		public final static JobStatus NO_ERROR = new JobStatus(0, "NO_ERROR"); // 0x0
		public final static JobStatus EXCEPTION_CAUGHT = new JobStatus(1, "EXCEPTION_CAUGHT"); // 0x1
		public final static JobStatus ERROR = new JobStatus(2, "ERROR"); // 0x2
		public final static JobStatus NO_RESPONSE_FROM_TARGET_LOCATION = new JobStatus(3,
				"NO_RESPONSE_FROM_TARGET_LOCATION"); // 0x3
		public final static JobStatus UNFULFILLED_PRECONDITIONS = new JobStatus(4, "UNFULFILLED_PRECONDITIONS"); // 0x4
		public final static JobStatus FORMAT_IDENTIFIER_MISMATCH = new JobStatus(5, "FORMAT_IDENTIFIER_MISMATCH"); // 0x5
		public final static JobStatus INVALID_MAX_NUMBER_OF_BLOCK_LENGTH = new JobStatus(6,
				"INVALID_MAX_NUMBER_OF_BLOCK_LENGTH"); // 0x6
		public final static JobStatus REQUEST_PARAMETER_MISMATCH = new JobStatus(7, "REQUEST_PARAMETER_MISMATCH"); // 0x7
		public final static JobStatus ERASE_ERROR = new JobStatus(8, "ERASE_ERROR"); // 0x8
		public final static JobStatus CHECKSUM_ERROR = new JobStatus(9, "CHECKSUM_ERROR"); // 0x9
		public final static JobStatus UNFULFILLED_PROGRAMMING_DEPENDENCIES = new JobStatus(10,
				"UNFULFILLED_PROGRAMMING_DEPENDENCIES"); // 0xA
		public final static JobStatus BLOCK_SEQUENCE_COUNTER_MISMATCH = new JobStatus(11,
				"BLOCK_SEQUENCE_COUNTER_MISMATCH"); // 0xB
		public final static JobStatus NEGATIVE_RESPONSE = new JobStatus(12, "NEGATIVE_RESPONSE"); // 0xC
		public final static JobStatus SECURITY_ACCESS_FAILED = new JobStatus(13, "SECURITY_ACCESS_FAILED"); // 0xD
		public final static JobStatus ERROR_WRITING_FINGERPRINT = new JobStatus(14, "ERROR_WRITING_FINGERPRINT"); // 0xE
		public final static JobStatus COMMUNICATION_DISTURBED = new JobStatus(18, "COMMUNICATION_DISTURBED"); // 0x12
		public final static JobStatus WRONG_UBATT_DETECTED = new JobStatus(19, "WRONG_UBATT_DETECTED"); // 0x13
		public final static JobStatus EXCEEDED_NUMBER_OF_REPETITIONS = new JobStatus(20,
				"EXCEEDED_NUMBER_OF_REPETITIONS"); // 0x14
		public final static JobStatus INCONSISTENT_OWN_IDENTS = new JobStatus(21, "INCONSISTENT_OWN_IDENTS"); // 0x15
		public final static JobStatus COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = new JobStatus(23,
				"COMMUNICATION_TO_VCI_LOST_OR_DISTURBED"); // 0x17
		public final static JobStatus JOB_STARTED_WITH_NULL_ARGUMENTS = new JobStatus(24,
				"JOB_STARTED_WITH_NULL_ARGUMENTS"); // 0x18
		public final static JobStatus INVALID_ECU_MEM = new JobStatus(25, "INVALID_ECU_MEM"); // 0x19
		/**
		 * Both internal and external signatures in one installation package?
		 */
		public final static JobStatus INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES = new JobStatus(26,
				"INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES"); // 0x1A
		public final static JobStatus MISSING_EXTERNAL_SIGNATURE = new JobStatus(27, "MISSING_EXTERNAL_SIGNATURE"); // 0x1B
		public final static JobStatus BINARY_DATA_NOT_ACCESSIBLE = new JobStatus(28, "BINARY_DATA_NOT_ACCESSIBLE"); // 0x1C
		public final static JobStatus ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET = new JobStatus(29,
				"ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET"); // 0x1D

		/**
		 * Exception during dataset extraction from the database
		 */
		public final static JobStatus ERROR_DATABASE_NO_DATA = new JobStatus(111, "ERROR_DATABASE_NO_DATA"); // 0x6f

		/**
		 * The stored name carries an ERROR_ prefix that the field name lacks, so toString and
		 * valueOf use
		 * "ERROR_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE (112)",
		 * not the field name.
		 */
		public final static JobStatus LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE = new JobStatus(
				112, "ERROR_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE"); // 0x70

		public final static JobStatus ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS = new JobStatus(113,
				"ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS"); // 0x71

		/**
		 * Built from the constants above it, and static fields initialise in text order, so moving
		 * this array above them would fill it with nulls.
		 */
		@SuppressWarnings({ "hiding" })
		private final static JobStatus[] values = { NO_ERROR, EXCEPTION_CAUGHT, ERROR, NO_RESPONSE_FROM_TARGET_LOCATION,
				UNFULFILLED_PRECONDITIONS, FORMAT_IDENTIFIER_MISMATCH, INVALID_MAX_NUMBER_OF_BLOCK_LENGTH,
				REQUEST_PARAMETER_MISMATCH, ERASE_ERROR, CHECKSUM_ERROR, UNFULFILLED_PROGRAMMING_DEPENDENCIES,
				BLOCK_SEQUENCE_COUNTER_MISMATCH, NEGATIVE_RESPONSE, SECURITY_ACCESS_FAILED, ERROR_WRITING_FINGERPRINT,
				COMMUNICATION_DISTURBED, WRONG_UBATT_DETECTED, EXCEEDED_NUMBER_OF_REPETITIONS,
				INCONSISTENT_OWN_IDENTS, COMMUNICATION_TO_VCI_LOST_OR_DISTURBED, JOB_STARTED_WITH_NULL_ARGUMENTS,
				INVALID_ECU_MEM, INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES, MISSING_EXTERNAL_SIGNATURE,
				BINARY_DATA_NOT_ACCESSIBLE, ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET, ERROR_DATABASE_NO_DATA,
				LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE,
				ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS };
		/**
		 * Lists the constants in array order, which matches declaration order. The list is
		 * read-only, so add or set throws UnsupportedOperationException. A new constant must also
		 * be added to the array, or valueOf will never find it.
		 */
		@SuppressWarnings("hiding")
		public static List<JobStatus> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		private final int ordinal;
		private final String name;

		@SuppressWarnings("hiding")
		private JobStatus(int ordinal, String name) throws IllegalArgumentException {
			this.ordinal = ordinal;
			this.name = name;
		}

		/**
		 * Searches VALUES in order, comparing against toString, so the input must include the code
		 * in parentheses: "ERROR (2)" returns ERROR, while "ERROR" throws
		 * IllegalArgumentException. A null argument fails with NullPointerException on the equals
		 * call rather than with IllegalArgumentException.
		 */
		public final static JobStatus valueOf(String pString) throws IllegalArgumentException {
			JobStatus theReturnValue = null;

			for (Iterator<JobStatus> jobStatusIterator = VALUES.iterator(); jobStatusIterator.hasNext();) {
				JobStatus aJobStatusElement = jobStatusIterator.next();
				if (pString.equals(aJobStatusElement.toString())) {
					theReturnValue = aJobStatusElement;
					break;
				}
			} // for (Iterator<JobStatus> jobStatusIterator

			if (null == theReturnValue) {
				throw new IllegalArgumentException("Cannot parse '" + pString + "' into an element of JobStatus!");
			}
			return theReturnValue;
		}

		/**
		 * Orders by status code, not by position in VALUES; for example, ERROR (2) compared with
		 * NO_ERROR (0) gives 2. The subtraction cannot overflow because every code lies between 0
		 * and 113.
		 */
		@Override
		@SuppressWarnings("hiding")
		public final int compareTo(JobStatus pValue) {
			return this.ordinal - pValue.ordinal;
		}

		public final int intValue() {
			return this.ordinal;
		}

		@Override
		public final String toString() {
			// Produces "NAME (code)", for example "CHECKSUM_ERROR (9)". valueOf depends on this
			// exact format, so changing it changes what valueOf accepts.
			return this.name + " (" + this.ordinal + ")";
		}
	}

	/**
	 * Each constant bundles a protocol short name with the short names of three communication
	 * parameters: a transmission time, a Max value and a Star value. The CAN stacks use the P2
	 * pair, while UDS_ON_IP uses the P6 pair plus a network transmission time.
	 */
	public static final class ProtocolStack implements Comparable<ProtocolStack> {
		public final static ProtocolStack UDS_ON_CAN = new ProtocolStack(0, "UDS_ON_CAN", "PR_UDSOnCAN",
				"CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");
		public final static ProtocolStack UDS_ON_IP = new ProtocolStack(2, "UDS_ON_IP", "PR_UDSOnIP",
				"CP_NetworkTransmissionTime", "CP_P6Max", "CP_P6Star");
		/**
		 * OBD_ON_CAN and KWP_2000_ON_CAN share code 1, so compareTo returns 0 between them and
		 * intValue cannot tell them apart. UDS_ON_IP has code 2 even though it is declared second.
		 */
		public final static ProtocolStack OBD_ON_CAN = new ProtocolStack(1, "OBD_ON_CAN", "PR_OBDOnCAN",
				"CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");
		/**
		 * This stack has no transmission-time parameter, so code reading
		 * shortNameOfComParamCanOrNetworkTransmissionTime gets null here and must handle it.
		 */
		public final static ProtocolStack KWP_2000_ON_CAN = new ProtocolStack(1, "KWP_2000_ON_CAN", "PR_KWP2000OnCAN",
				null, "CP_P2Max", "CP_P2Star");

		@SuppressWarnings({ "hiding" })
		private final static ProtocolStack[] values = { UDS_ON_CAN, UDS_ON_IP, OBD_ON_CAN, KWP_2000_ON_CAN };
		@SuppressWarnings("hiding")
		public static List<ProtocolStack> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		private final int ordinal;
		private final String name;

		@SuppressWarnings("hiding")
		public final String shortNameOfProtocol;
		@SuppressWarnings("hiding")
		public final String shortNameOfComParamCanOrNetworkTransmissionTime;
		@SuppressWarnings("hiding")
		public final String shortNameOfComParamP2OrP6Max;
		@SuppressWarnings("hiding")
		public final String shortNameOfComParamP2OrP6Star;

		@SuppressWarnings("hiding")
		private ProtocolStack(int ordinal, String name, String shortNameOfProtocol,
				String shortNameOfComParamCanOrNetworkTransmissionTime, String shortNameOfComParamP2OrP6Max,
				String shortNameOfComParamP2OrP6Star) throws IllegalArgumentException {
			this.ordinal = ordinal;
			this.name = name;
			this.shortNameOfProtocol = shortNameOfProtocol;
			this.shortNameOfComParamCanOrNetworkTransmissionTime = shortNameOfComParamCanOrNetworkTransmissionTime;
			this.shortNameOfComParamP2OrP6Max = shortNameOfComParamP2OrP6Max;
			this.shortNameOfComParamP2OrP6Star = shortNameOfComParamP2OrP6Star;
		}

		/**
		 * Matches the full toString text, such as "UDS_ON_IP (PR_UDSOnIP)". A bare "UDS_ON_IP"
		 * throws IllegalArgumentException, and null throws NullPointerException.
		 */
		@SuppressWarnings("hiding")
		public static final ProtocolStack valueOf(String pString) throws IllegalArgumentException {
			ProtocolStack theReturnValue = null;

			for (Iterator<ProtocolStack> protocolStackIterator = VALUES.iterator(); protocolStackIterator.hasNext();) {
				ProtocolStack aProtocolStackElement = protocolStackIterator.next();
				if (pString.equals(aProtocolStackElement.toString())) {
					theReturnValue = aProtocolStackElement;
					break;
				}
			} // for (Iterator<ProtocolStack> protocolStackIterator

			if (null == theReturnValue) {
				throw new IllegalArgumentException("Cannot parse '" + pString + "' into an element of ProtocolStack!");
			}
			return theReturnValue;
		}

		/**
		 * Looks up by protocol short name alone; for example, "PR_OBDOnCAN" returns OBD_ON_CAN.
		 * The four short names all differ, so at most one constant matches, and an unknown name
		 * throws IllegalArgumentException.
		 */
		@SuppressWarnings("hiding")
		public static final ProtocolStack valueOfProtocolShortName(String pShortNameOfProtocol)
				throws IllegalArgumentException {
			ProtocolStack theReturnValue = null;

			for (Iterator<ProtocolStack> protocolStackIterator = VALUES.iterator(); protocolStackIterator.hasNext();) {
				ProtocolStack aProtocolStackElement = protocolStackIterator.next();
				if (pShortNameOfProtocol.equals(aProtocolStackElement.shortNameOfProtocol)) {
					theReturnValue = aProtocolStackElement;
					break;
				}
			} // for (Iterator<ProtocolStack> protocolStackIterator

			if (null == theReturnValue) {
				throw new IllegalArgumentException(
						"Cannot parse '" + pShortNameOfProtocol + "' into an element of ProtocolStack!");
			}
			return theReturnValue;
		}

		/**
		 * Compares codes, giving the order UDS_ON_CAN (0), then OBD_ON_CAN and KWP_2000_ON_CAN (1,
		 * equal), then UDS_ON_IP (2), which differs from the VALUES order.
		 */
		@Override
		@SuppressWarnings("hiding")
		public final int compareTo(ProtocolStack pValue) {
			return this.ordinal - pValue.ordinal;
		}

		public final int intValue() {
			return this.ordinal;
		}

		@Override
		public final String toString() {
			// Prints the protocol short name rather than the code, so two stacks sharing a code
			// still produce distinct text, for example "OBD_ON_CAN (PR_OBDOnCAN)".
			return this.name + " (" + this.shortNameOfProtocol + ")";
		}
	}

	public abstract void logMemoryUsage();

	/**
	 * Takes free text about the job; the interface sets no format for it and leaves storage and
	 * display to the implementation.
	 */
	public abstract void setJobInfo(String pJobInfo);

	/**
	 * If applicable
	 *
	 * @return the current job runtime
	 */
	public abstract String getCurrentJobRuntimeAsString();

	/**
	 * If applicable
	 *
	 * @param pJobProgress
	 *            the job progress to set
	 */
	public abstract void setJobProgress(long pJobProgress);

	/**
	 * @return the mcdObjectManager
	 */
	public abstract McdObjectManager getMcdObjectManager();

	/**
	 * @return the vendorSpecific
	 */
	public abstract VendorSpecific getVendorSpecific();

	public abstract JobContext getJobContext();

	/**
	 * Returns the revision as a String; the interface fixes no format for it.
	 */
	public abstract String getRevision();

}
