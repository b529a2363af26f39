package com.evrirel.mcd.joblibrary2.jobs;

import asam.d.MCDJob;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of a running job, registered per job for as long as the job runs, so that jobs that
 * run at the same time in one JVM share one registry.
 */
public class JobContext {

	/**
	 * All contexts of running jobs; guarded by the lock on JobContext.class.
	 */
	private static final Map<MCDJob, JobContext> jobContexts = new HashMap<MCDJob, JobContext>();

	private final MCDJob job;
	private final Logger logger;

	private JobContext(MCDJob pJob, Logger pLogger) {
		this.job = pJob;
		this.logger = pLogger;
	}

	/**
	 * Gives the context registered for the job, registering a new one on the first call.
	 */
	public static synchronized JobContext getJobContext(MCDJob pJob, Logger pLogger) {
		JobContext jobContext = jobContexts.get(pJob);

		if (jobContext == null) {
			jobContext = new JobContext(pJob, pLogger);
			jobContexts.put(pJob, jobContext);
			pLogger.debug("Registered job context (" + jobContexts.size() + " job(s) running).");
		}
		return jobContext;
	}

	/**
	 * Unregisters this context; the job's next getJobContext registers a new one.
	 */
	public void remove() {
		synchronized (JobContext.class) {
			jobContexts.remove(this.job);
		}
		this.logger.debug("Removed job context.");
	}
}
