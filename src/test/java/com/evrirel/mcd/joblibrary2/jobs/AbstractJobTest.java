/*
 * Checks that JobStatus values are parsed from their text form, which is a name followed by the
 * numeric code in parentheses.
 */
package com.evrirel.mcd.joblibrary2.jobs;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;

import org.junit.jupiter.api.Test;

class AbstractJobTest {

	@Test
	void everyJobStatusIsParsedFromItsText() {
		assertSame(JobStatus.NEGATIVE_RESPONSE, JobStatus.valueOf("NEGATIVE_RESPONSE (12)"));
		assertSame(JobStatus.ERROR_DATABASE_NO_DATA, JobStatus.valueOf("ERROR_DATABASE_NO_DATA (111)"));
		// The text's name carries an ERROR_ prefix that the constant lacks, so parsing goes by the
		// full text and not by the constant's name.
		assertSame(JobStatus.LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE,
				JobStatus.valueOf("ERROR_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE (112)"));
		assertSame(JobStatus.ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS, JobStatus.valueOf("ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS (113)"));
		// A name without its code in parentheses is refused.
		assertThrows(IllegalArgumentException.class, () -> JobStatus.valueOf("ERROR"));
	}
}
