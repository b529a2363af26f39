package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDAccessKey;
import asam.d.MCDDbEcu;
import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLocationType;
import asam.d.MCDLogicalLink;
import asam.d.MCDObjectType;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResultType;
import asam.d.MCDService;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.McdObjectManager;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.impl.McdObjectManagerImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.logging.McdObjectDumper;
import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;
import com.evrirel.mcd.joblibrary2.util.logging.impl.McdObjectDumperImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Base implementation of an MCD job
 * 
 * <p>This abstract implementation provides common methods that are needed for implementing an MCD job.
 */
public abstract class AbstractJobImpl implements AbstractJob
{
    /**
     * SimpleDateFormat for formatting time stamps in log messages
     */
    protected static SimpleDateFormat traceTimeStampFormat  = null;

    static
    {
        // GMT keeps getCurrentJobRuntimeAsString from adding the local time-zone offset to an
        // elapsed duration.
        traceTimeStampFormat = new SimpleDateFormat( "H:mm:ss.SSS" );
        traceTimeStampFormat.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    }

    /**
     * Revision of job (shall be set by each job)
     */
    protected String             revision                         = null;

    /**
     * Logger for logging messages
     */
    protected Logger             logger                           = null;

    /**
     * Message for job info and log
     */
    protected String             logMessage                       = null;

    /**
     * MCD object dumper
     */
    protected McdObjectDumper    mcdObjectDumper                  = null;

    /**
     * D-Server vendor
     */
    protected DServerVendor      dServerVendor                    = DServerVendor.UNKNOWN;

    /**
     * VendorSpecific object
     */
    protected VendorSpecific     vendorSpecific                   = null;

    /**
     * Flag indicating whether the PDU API is used for communication with the ECU or not
     */
    protected boolean            isPduApiUsed                     = false;

    /**
     * Flag indicating whether MDC Version 2.00.02 or later is supported.
     */
    protected boolean            isMcd20002Interface              = false;

    /**
     * Flag indicating whether MDC Version 3.0.0 or later is supported.
     */
    protected boolean            isMcd300Interface                = false;

    /**
     * Time at job start
     */
    protected long               jobStartTime                     = 0;

    /**
     * Date object used for calculating the job runtime
     */
    protected Date               jobRuntime                       = new Date();

    /**
     * Job status
     */
    protected JobStatus          jobStatus                        = null;

    /**
     * Input parameters
     */
    protected MCDRequestParameters   inputParameters                 = null;

    /**
     * Job API
     */
    protected MCDJobApi              jobApi                          = null;

    /**
     * Logical link
     */
    protected MCDLogicalLink         logicalLink                     = null;

    /**
     * Job
     */
    protected MCDJob                 job                             = null;

    /**
     * Database location to which the logical link is connected (set at job start)
     */
    protected MCDDbLocation          dbLocationOfLogicalLink         = null;
    protected String                 dbEcuName                       = null;
    protected int                    dbLocationTypeOfLogicalLink     = -1;
    protected String                 dbLocationAccessKey             = null;
    protected String                 dbLocationAccessKeyFunctionalGroup = null;
    protected String                 dbLocationAccessKeyBaseVariant  = null;
    protected String                 responseLocationAccessKey       = null;
    protected String                 dbLocationShortNameProtocol     = null;
    protected ProtocolStack          protocolStack                   = null;

    /**
     * StartCommunication-DiagComPrimitive
     */
    protected MCDStartCommunication  startCommunication              = null;

    /**
     * StopCommunication-DiagComPrimitive
     */
    protected MCDStopCommunication   stopCommunication               = null;

    /**
     * Job properties (read from 'jobs.properties')
     */
    protected Properties             jobProperties                   = null;

    /**
     * Request service identifier of the current request
     */
    protected byte               currentRequestServiceIdentifier  = 0x00;

    /**
     * MCD object manager
     */
    protected McdObjectManager   mcdObjectManager                 = null;
    
    /**
     * Job context for sharing data between concurrently running jobs
     */
    protected JobContext         jobContext                       = null;

    /**
     * Java's object representing the runtime environment of the Java Virtual Machine
     */
    protected static Runtime         javaRuntime                     = null;

    /**
     * The maximum amount of virtual memory available to the Java Virtual Machine
     */
    protected static long        maximumAvailableMemory           = 0L;

    /**
     * Static initialization of the runtime environment and corresponding information
     */
    static
    {
        javaRuntime = Runtime.getRuntime();
        maximumAvailableMemory = javaRuntime.maxMemory();
    }

    /**
     * Instantiates a new abstract job implementation
     * 
     * @param pRevision the revision of this job
     */
    protected AbstractJobImpl( String pRevision )
    {
        revision = pRevision;
        // The logger is created unbound. It only receives the ECU name when prepareJob calls
        // logger.init.
        logger = new LoggerImpl( this );
        mcdObjectDumper = new McdObjectDumperImpl( logger );
    }

    /**
     * Builds the access key for a part of the fully qualified database name
     * 
     * @param pProtocolShortName the short name of the used PROTOCOL
     * @param pFunctionalGroupShortName the short name of the FUNCTIONAL-GROUP or <code>null</code>
     * @param pBaseVariantShortName the short name of the ECU-BASE-VARIANT or <code>null</code>
     * @param pEcuVariantShortName the short name of the ECU-VARIANT or <code>null</code>
     * @return the concatenated access key
     */
    protected static String buildAccessKey( String pProtocolShortName , String pFunctionalGroupShortName
                                          , String pBaseVariantShortName, String pEcuVariantShortName )
    {
        // The protocol part is always written. Null or empty variant and group names are treated
        // as absent.
        String result = new String( );

        // start with PROTOCOL
        result += "[Protocol]" + pProtocolShortName;

        // add FUNCTIONAL-GROUP if present
        if( ( pFunctionalGroupShortName != null ) && ( pFunctionalGroupShortName.length() > 0 ) )
        {
            result += ".[FunctionalGroup]" + pFunctionalGroupShortName;
        }

        // add BASE-VARIANT if present
        if( ( pBaseVariantShortName != null ) && ( pBaseVariantShortName.length() > 0 ) )
        {
            result += ".[EcuBaseVariant]" + pBaseVariantShortName;
        }

        // add ECU-VARIANT if present
        if( ( pEcuVariantShortName != null ) && ( pEcuVariantShortName.length() > 0 ) )
        {
            result += ".[EcuVariant]" + pEcuVariantShortName;
        }

        // For example, protocol "P", no group, base variant "B" and ECU variant "" give
        // "[Protocol]P.[EcuBaseVariant]B".
        return result;
    }

    public final String getRevision( )
    {
        return this.revision;
    }

    /**
     * Prepares this job to be run and catches possible Exceptions
     * 
     * <p>Receives the mandatory arguments needed for communicating via MCD objects and calls
     * prepareJob(). If this method is to be used, both methods (AbstractJobImpl.prepareJobGuarded()
     * and AbstractJobImpl.finalizeJob()) have to be called at the beginning respectively at the end
     * of the subclass implementations!
     * <br/>
     * 
     * @see #prepareJob(MCDRequestParameters, MCDJobApi, MCDLogicalLink, MCDJob)
     * @see #finalizeJob()
     * 
     * @param pRequestParameters input parameters for job
     * @param pJobApi job api
     * @param pLogicalLink logical link to use in job
     * @param pJob job instance
     * @return JobStatus status of job preparation
     */
    protected JobStatus prepareJobGuarded( MCDRequestParameters pRequestParameters, MCDJobApi pJobApi
                                         , MCDLogicalLink pLogicalLink, MCDJob pJob )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        try
        {
            // The Exception branch catches first. The Throwable branch additionally catches
            // Errors, so no failure in prepareJob leaves this method, and every such failure is
            // reported as EXCEPTION_CAUGHT.
            currentJobStatus = prepareJob( pRequestParameters, pJobApi, pLogicalLink, pJob );
        }
        catch( Exception e )
        {
            logger.debug( "Caught Exception in prepareJob() method." );
            logger.logThrowable( e );
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch( Throwable t )
        {
            logger.debug( "Caught Throwable in prepareJob() method." );
            logger.logThrowable( t );
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        return currentJobStatus;
    }

    /**
     * Prepares this job to be run
     * 
     * <p>Receives the mandatory arguments needed for communicating via MCD objects and the
     * input parameters of the job. If this method is to be used, both methods
     * (AbstractJobImpl.prepareJob() and AbstractJobImpl.finalizeJob()) have to be called
     * at the beginning respectively at the end of the subclass implementation!
     * <br/>
     * This method sets the following instance fields, which are accessible for all subclasses:
     * <ul>
     *  <li>inputParameters</li>
     *  <li>jobApi</li>
     *  <li>logicalLink</li>
     *  <li>job</li>
     *  <li>mcdObjectManager</li>
     *  <li>dServerVendor</li>
     *  <li>vendorSpecific</li>
     *  <li>isMcd20002Interface</li>
     *  <li>isMcd300Interface</li>
     * </ul>
     * <br/>
     * 
     * @see #prepareJobGuarded(MCDRequestParameters, MCDJobApi, MCDLogicalLink, MCDJob)
     * @see #finalizeJob()
     * 
     * @param pRequestParameters input parameters for job
     * @param pJobApi job api
     * @param pLogicalLink logical link to use in job
     * @param pJob job instance
     * @return JobStatus status of job preparation
     */
    protected JobStatus prepareJob( MCDRequestParameters pRequestParameters, MCDJobApi pJobApi
                                  , MCDLogicalLink pLogicalLink, MCDJob pJob )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        MCDDbEcu dbEcu = null;

        this.jobStartTime = System.currentTimeMillis();

        // check given arguments
        if( ( pRequestParameters == null ) || ( pJobApi == null ) || ( pLogicalLink == null ) || ( pJob == null ) )
        {
            // This returns before logger.init, so nothing set by prepareJob exists yet. Only
            // jobStartTime has been taken.
            return JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS;
        }

        try
        {
            // If this throws, dbEcuName becomes "UNKNOWN", which is not null, so the fallback
            // below is skipped. The fallback only runs when the ECU short name itself is null.
            dbEcu = ( pLogicalLink.getDbObject() ).getDbLocation().getDbECU();
            dbEcuName = dbEcu.getShortName();
        }
        catch( MCDException mcde )
        {
            dbEcuName = "UNKNOWN";
        }

        if( dbEcuName == null )
        {
            try
            {
                dbEcuName = ( pLogicalLink.getDbObject() ).getShortName();
            }
            catch( MCDException mcde )
            {
                dbEcuName = "UNKNOWN";
            }
        }

        // init logger
        logger.init( dbEcuName );
        logger.info( "Running on: " + dbEcuName );
        // maxMemory is in bytes and is divided down to whole KiB.
        logger.debug( "Maximum available memory: " + ( maximumAvailableMemory / 1024 ) + " KiB" );

        // init fields with given arguments
        this.inputParameters = pRequestParameters;
        // These fields must be set before the object manager, job context, setJobProgress and
        // setJobInfo run, because all of them read jobApi, logicalLink and job.
        this.jobApi = pJobApi;
        this.logicalLink = pLogicalLink;
        this.job = pJob;

        // initialize object manager
        this.mcdObjectManager = new McdObjectManagerImpl( this.logger, this.jobApi, this.logicalLink, this.job );

        // get job context
        synchronized( JobContext.class )
        {
            // The lock on JobContext.class serialises lookups from concurrently running jobs in
            // this JVM. It only protects code that locks the same class object.
            this.jobContext = JobContext.getJobContext( this.job, this.logger );
        }

        // reset job progress to 0 %
        setJobProgress( 0 );

        // determine D-Server vendor
        dServerVendor = VendorSpecific.getServerVendor();

        // instantiate the proper VendorSpecific subclass object
        vendorSpecific = VendorSpecific.getInstance( this.logger, this, this.logicalLink );

        // set VendorSpecific object within McdObjectDumper
        mcdObjectDumper.setVendorSpecific( vendorSpecific );

        // determine MCD version capabilities
        currentJobStatus = determineMcdVersion();

        // return if an error occurred during MCD version determination
        if( currentJobStatus != JobStatus.NO_ERROR )
        {
            // determineMcdVersion as shown always returns NO_ERROR, so this early return does not
            // trigger from it.
            return currentJobStatus;
        }

        try
        {
            // This block must run after determineMcdVersion, because setJobInfo below picks
            // Unicode or ASCII output from isMcd300Interface.
            this.dbLocationOfLogicalLink = ( this.logicalLink.getDbObject() ).getDbLocation();

            // get access key of logical link
            this.dbLocationAccessKey = ( this.dbLocationOfLogicalLink.getAccessKey() ).getString();
            
            // This cuts everything from ".[EcuVariant]" onwards.
            // "[Protocol]P.[EcuBaseVariant]B.[EcuVariant]V" becomes
            // "[Protocol]P.[EcuBaseVariant]B". A key without that marker is kept whole. For
            // location types eECU_BASE_VARIANT and eECU_VARIANT the switch below rebuilds the value.
            if (this.dbLocationAccessKey.indexOf(".[EcuVariant]") != -1){
                this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey.substring(0,this.dbLocationAccessKey.indexOf(".[EcuVariant]") );
                
            }
            else{
                this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey;
                
            }
            
            
            // set job info
            setJobInfo( pJob.getDbObject().getLongName() + " started on " + dbEcuName );

            // get type of database location
            this.dbLocationTypeOfLogicalLink = this.dbLocationOfLogicalLink.getType();

            // set message (to be extended below)
            this.logMessage = "Running on ";

            // extend message
            switch( this.dbLocationTypeOfLogicalLink )
            {
                case MCDLocationType.eECU_BASE_VARIANT:
                    this.logMessage += "BASE-VARIANT: ";
                    this.dbLocationAccessKeyBaseVariant = buildAccessKey( this.dbLocationOfLogicalLink.getAccessKey().getProtocol()
                                                                       , null
                                                                       , this.dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant()
                                                                       , null
                                                                       );
                    break;
                case MCDLocationType.eECU_VARIANT:
                    this.logMessage += "ECU-VARIANT: ";
                    this.dbLocationAccessKeyBaseVariant = buildAccessKey( this.dbLocationOfLogicalLink.getAccessKey().getProtocol()
                                                                       , null
                                                                       , this.dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant()
                            , null
                            );
                    break;
                // Only this type fills dbLocationAccessKeyFunctionalGroup. Its base-variant key
                // keeps the value from the substring step above.
                case MCDLocationType.eFUNCTIONAL_GROUP:
                    this.logMessage += "FUNCTIONAL-GROUP: ";
                    this.dbLocationAccessKeyFunctionalGroup = buildAccessKey( this.dbLocationOfLogicalLink.getAccessKey
                                                                                ().getProtocol()
                                                                       , this.dbLocationOfLogicalLink.getAccessKey().getFunctionalGroup()
                                                                       , null
                                                                       , null
                                                                       );
                    break;
                default:
                    // The message still gets the ECU name appended, and the base-variant key keeps
                    // the substring result.
                    this.logMessage += "neither BV nor EV nor FG ?!?! ";
            }

            // extract PROTOCOL short name
            this.dbLocationShortNameProtocol = ( this.dbLocationOfLogicalLink.getAccessKey() ).getProtocol();

            this.logMessage += dbEcuName;

            logger.debug( this.logMessage );

            logger.debug( "AccessKey of LOGICAL-LINK    : " + this.dbLocationAccessKey );
            logger.debug( "AccessKey of FUNCTIONAL-GROUP: " + this.dbLocationAccessKeyFunctionalGroup );
            logger.debug( "AccessKey of BASE-VARIANT    : " + this.dbLocationAccessKeyBaseVariant );
        }
        catch( MCDException mcde )
        {
            // On failure the remaining location fields keep their defaults.
            // dbLocationShortNameProtocol stays null for the protocol stack lookup, and prepareJob
            // still returns NO_ERROR.
            logger.debug( "Error determining current dbLocation." );
            if( this.dbEcuName == null )
            {
                this.dbEcuName = "";
            }
        }

        // determine protocol stack
        protocolStack = ProtocolStack.valueOfProtocolShortName( this.dbLocationShortNameProtocol );
        logger.info( "Detected protocol stack: " + protocolStack.toString() );

        // dump input parameters if log level is at least 'debug'
        if( logger.getLogLevel().compareTo( Logger.LogLevel.DEBUG ) >= 0 )
        {
            try
            {
                // The header and dump are written only when there is at least one input parameter.
                if( inputParameters.getCount() > 0 )
                {
                    logger.debug( "Dumping INPUT-PARAMs..." );
                    mcdObjectDumper.dumpRequestParameters( pRequestParameters, 1 );
                }
            }
            catch( MCDException mcde )
            {
                logger.debug( "Error dumping input parameters!" );
                logger.logThrowable( mcde );
            }
        }

        // read job property file
        readJobProperties();

        logger.trace( "Leaving prepareJob(...)." );
        // The job is reported as prepared even if the location lookup failed above.
        return JobStatus.NO_ERROR;
    }

    /**
     * Finalizes the job: Removes start/stop communication, sets output parameters and sends the final result
     * 
     * <p>If this method is to be used, both methods (AbstractJobImpl.prepareJob() and
     * AbstractJobImpl.finalizeJob()) have to be called at the beginning respectively
     * at the end of the subclass implementation!
     * <br/>
     * 
     * @see #prepareJobGuarded(MCDRequestParameters, MCDJobApi, MCDLogicalLink, MCDJob)
     * @see #prepareJob(MCDRequestParameters, MCDJobApi, MCDLogicalLink, MCDJob)
     */
    protected void finalizeJob( )
    {
        MCDResult finalResult = null;
        MCDResponse finalResponse = null;

        logger.trace( "Entering finalizeJob(...)." );

        // remove start/stop communication primitives only if the PDU API is not used
        if( !isPduApiUsed )
        {
            if( startCommunication != null )
            {
                logger.debug( "Removing MCDStartCommunication from LogicalLink." );
                try
                {
                    mcdObjectManager.removeManagedDiagComPrimitive( startCommunication );
                }
                catch( MCDException mcde )
                {
                    logger.debug( "Error removing MCDStartCommunication from logical link." );
                    logger.logThrowable( mcde );
                }
            }
            if( stopCommunication != null )
            {
                logger.debug( "Removing MCDStopCommunication from LogicalLink." );
                try
                {
                    mcdObjectManager.removeManagedDiagComPrimitive( stopCommunication );
                }
                catch( MCDException mcde )
                {
                    logger.debug( "Error removing MCDStopCommunication from logical link." );
                    logger.logThrowable( mcde );
                }
            }
        }

        logger.debug( "Creating final job result." );
        // The result is a managed object, and it may be null here. addResponse then returns null,
        // addOutputParameters receives null, and dumpAndSendFinalResult returns without sending.
        finalResult = createFinalResult();

        // add a response to the final result (used as container for output parameters)
        logger.debug( "Adding response." );
        finalResponse = addResponse( finalResult, true );

        // add output parameters to the final result (contained in the response)
        logger.debug( "Adding job output parameters to response." );
        // Output parameters must be added before sending. Once the final result is sent, the
        // response can no longer carry them.
        addOutputParameters( finalResponse );

        // dump final result if log level is at least 'debug' and send it
        dumpAndSendFinalResult( finalResult );

        // clean up the MCD object manager (releasing its references to MCD objects)
        this.mcdObjectManager.cleanup();
        
        
        // clean up the job context
        this.jobContext.remove();
        
        // set job progress to 100 %
        setJobProgress( 100 );

        // write the log's footer and close the log that prepareJob opened
        logger.finalize( getCurrentJobRuntimeAsString() );

        return;
    }

    /**
     * Creates a managed result for a final job result
     * 
     * @return a managed result
     */
    protected MCDResult createFinalResult( )
    {
        MCDResult result = null;

        try
        {
            if( this.isMcd20002Interface )
            {
                // The two calls differ only in the second argument, which depends on the interface
                // version. On failure the method returns null.
                result = this.mcdObjectManager.createManagedResult( 1794, 0, "", 0, "", 2049 );
            }
            else
            {
                result = this.mcdObjectManager.createManagedResult( 1794, 0xc000, "", 0, "", 2049 );
            }
        }
        catch( MCDException mcde )
        {
            logger.debug( "Error creating job result." );
            logger.logThrowable( mcde );
        }

        return result;
    }

    /**
     * Determines the MCD version capabilities of the installed D-Server
     * 
     * @return JobStatus status of MCD version determination
     */
    protected final JobStatus determineMcdVersion( )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        logger.trace( "Entering determineMcdVersion()..." );

        // check whether MCD version >= 2.00.02 is supported
        if( VendorSpecific.isMcd20002Interface() )
        {
            // The flags are only ever set to true here, never reset. Both start as false for each
            // instance.
            this.isMcd20002Interface = true;
            logger.debug( "MCDExecutionState.eALL_FAILED exists => MCD version must be 2.00.02 or later." );
        }
        else
        {
            logger.debug( "MCDExecutionState.eALL_FAILED does NOT exist => MCD version must be 2.00.01 or earlier." );
        }

        // check whether MCD version >= 3.0.0 is supported
        if( VendorSpecific.isMcd300Interface() )
        {
            this.isMcd300Interface = true;
            logger.debug( "MCDErrorCodes.eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED exists => MCD version must be 3.0.0 or later." );
        }
        else
        {
            logger.debug( "MCDErrorCodes.eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED does NOT exist => MCD version must be 2.00.xx." );
        }

        logger.trace( "Leaving determineMcdVersion()..." );

        return currentJobStatus;
    }

    /**
     * Adds an empty response to a result
     * 
     * @param pResult result to add response to
     * @param pIsPositiveResponse whether the response is positive or negative
     * @return the added response
     */
    protected final MCDResponse addResponse( MCDResult pResult, boolean pIsPositiveResponse )
    {
        MCDResponses responses = null;
        MCDResponse response = null;

        logger.trace( "Entering addResponse(...)." );

        // check argument
        if( pResult == null )
        {
            logger.error( "addResponse() called with null argument!" );
        }
        else
        {
            // get responses from result
            try
            {
                responses = pResult.getResponses();
            }
            catch( MCDException mcde )
            {
                logger.error( "Error getting responses from result." );
                logger.logThrowable( mcde );
            }

            // check returned collection of responses
            if( responses == null )
            {
                logger.error( "MCDResult.getResponses() returned null!" );
            }
            else
            {
                // add a response to the collection of responses
                try
                {
                    // The response is created for the location stored by prepareJob. Every failure
                    // path logs the problem and returns null.
                    response = responses.add( this.dbLocationOfLogicalLink, pIsPositiveResponse );
                }
                catch( MCDException mcde )
                {
                    logger.error( "Error adding response to the collection of responses!" );
                    logger.logThrowable( mcde );
                }
            }
        }

        logger.trace( "Leaving addResponse(...)." );

        return response;
    }

    /**
     * Gets the current job runtime as string
     * 
     * @return the current job runtime (duration since the job started) as String
     */
    public final String getCurrentJobRuntimeAsString( )
    {
        this.jobRuntime.setTime( System.currentTimeMillis() - this.jobStartTime );
        // The elapsed milliseconds are formatted as a time of day in GMT, which gives a duration
        // without any local offset. For example, 3,723,004 ms gives "1:02:03.004". The hours wrap
        // after 24 h.
        synchronized( traceTimeStampFormat )
        {
            return traceTimeStampFormat.format( this.jobRuntime );
        }
    }

    /**
     * Sets the job info
     * 
     * @param pJobInfo the new job info
     */
    public final void setJobInfo( String pJobInfo )
    {
        String jobInfo = null;

        try
        {
            if( this.isMcd300Interface )
            {
                this.jobApi.setJobInfoAsUnicodeString( this.logicalLink, this.job, pJobInfo );
            }
            else
            {
                // replace all non-ASCII characters
                jobInfo = pJobInfo.replaceAll( "[^\\p{ASCII}]", "?" );
                this.jobApi.setJobInfo( this.logicalLink, this.job, jobInfo );
            }
        }
        catch( MCDException mcde )
        {
            logger.warn( "Error setting job info." );
            logger.logThrowable( mcde );
        }
    }

    /**
     * Sets the job progress
     * 
     * @param pJobProgress the new job progress
     */
    public final void setJobProgress( long pJobProgress )
    {
        long jobProgress = 0;

        if( pJobProgress < 0 )
        {
            // Out-of-range values are clamped rather than rejected, so -5 is sent as 0 and 150 as
            // 100. The short cast below therefore never overflows.
            logger.warn( "Invalid job progress value of " + pJobProgress + "% has been reset to 0%." );
            jobProgress = 0;

        }
        else if( pJobProgress > 100 )
        {
            logger.warn( "Invalid job progress value of " + pJobProgress + "% has been limited to 100%." );
            jobProgress = 100;
        }
        else
        {
            jobProgress = pJobProgress;
        }

        try
        {
            // A failure here is only logged. It never changes the job status.
            this.jobApi.setProgress( this.logicalLink, job, (short) jobProgress );
        }
        catch( MCDException mcde )
        {
            logger.warn( "Error setting job progress." );
            logger.logThrowable( mcde );
        }
    }

    /**
     * Dumps and sends the final result
     * 
     * @param pResult the final result
     */
    protected final void dumpAndSendFinalResult( MCDResult pResult )
    {
        logger.trace( "Entering dumpAndSendFinalResult(...)." );

        // check argument
        if( pResult == null )
        {
            logger.error( "dumpAndSendFinalResult() called with null argument!" );
            // With a null result, nothing is dumped or sent.
            return;
        }

        // dump final result if log level is at least 'debug'
        if( logger.getLogLevel().compareTo( Logger.LogLevel.DEBUG ) >= 0 )
        {
            try
            {
                mcdObjectDumper.dumpResult( pResult, 0, true );
                // The flush makes the dump appear in the log before sendFinalResult hands the
                // result over.
                logger.flush();
            }
            catch( MCDException mcde )
            {
                logger.debug( "Error dumping result!" );
                logger.logThrowable( mcde );
            }
        }

        // send final result
        try
        {
            logger.debug( "Sending final result." );
            this.jobApi.sendFinalResult( pResult );
            logger.debug( "Final result sent." );
        }
        catch( MCDException mcde )
        {
            logger.debug( "Error sending final result!" );
            logger.logThrowable( mcde );
        }

        logger.trace( "Leaving dumpAndSendFinalResult(...)." );

        return;
    }

    /**
     * Gets the currently used memory by this JVM in KiB
     * 
     * @return the currently used memory in KiB as String
     */
    protected final static String getUsedMemory( )
    {
        long totalMemory = 0;
        long freeMemory = 0;
        long usedMemory = 0;

        totalMemory = javaRuntime.totalMemory();
        freeMemory = javaRuntime.freeMemory();
        // Integer division truncates. For example, 100,000,000 total and 40,000,000 free gives
        // 58593 KiB.
        usedMemory = ( totalMemory - freeMemory ) / 1024;

        return usedMemory + " KiB";
    }

    /**
     * Logs the currently used memory at DEBUG log level
     */
    public final void logMemoryUsage( )
    {
        this.logger.debug( "Currently used memory   : " + getUsedMemory() );
    }

    /**
     * Reads the job property file 'jobs.properties' from the log directory (or from the DSA log directory as fallback)
     */
    protected final void readJobProperties( )
    {
        String logDirectoryName = null;
        File logDirectory = null;
        String jobPropertyFileName = null;
        File jobPropertyFile = null;
        FileInputStream jobPropertyInputStream = null;

        // create job properties object
        this.jobProperties = new Properties();

        // get log directory name
        logDirectoryName = Logger.LOG_DIRECTORY_NAME;
        // The properties object is replaced before any check, so every early return leaves it
        // empty rather than null.
        logDirectory = new File( logDirectoryName );

        // if specified directory does not exist
        if( !logDirectory.exists() )
        {
            // if there is no fallback directory
            if( Logger.LOG_DIRECTORY_NAME_DSA == null )
            {
                // With no fallback directory configured, a missing log directory means no
                // properties.
                return;
            }

            // otherwise try fallback
            logDirectoryName = Logger.LOG_DIRECTORY_NAME_DSA;
            logDirectory = new File( logDirectoryName );

            // if fallback directory does not exist either
            if( !logDirectory.exists() )
            {
                return;
            }
        }

        // construct file name
        jobPropertyFileName = logDirectoryName;
        if( !jobPropertyFileName.endsWith( File.separator ) )
        {
            // "logs" becomes "logs" + separator + "jobs.properties", and a trailing separator is
            // not doubled.
            jobPropertyFileName += File.separator;
        }
        jobPropertyFileName += JOBS_PROPERTY_FILE;

        // create and test log property file object
        jobPropertyFile = new File( jobPropertyFileName );
        if( !jobPropertyFile.exists() )
        {
            // if job property file does not exist keep the properties empty
            return;
        }
        if( !jobPropertyFile.isFile() )
        {
            // These checks report to System.err because the failures concern the file itself, not
            // the job.
            System.err.println( "Job property file is not a regular file!" );
            return;
        }
        if( !jobPropertyFile.canRead() )
        {
            System.err.println( "Job property file is not readable!" );
            return;
        }

        // read configuration file
        try
        {
            jobPropertyInputStream = new FileInputStream( jobPropertyFile );
        }
        catch( FileNotFoundException fnfe )
        {
            System.err.println( "Job property file not found!" );
            return;
        }
        try
        {
            this.jobProperties.load( jobPropertyInputStream );
        }
        catch( IOException | IllegalArgumentException ioe )
        {
            // After a load error the method does not return, so the stream is still closed below.
            System.err.println( "Log property file is not a properties file or contains illegal characters!" );
        }

        // close input stream
        try
        {
            jobPropertyInputStream.close();
        }
        catch( IOException ioe )
        {
            System.err.println( "Error closing log property file!" );
        }

        return;
    }

    /**
     * Gets the VendorSpecific object instance
     * 
     * @return the VendorSpecific object
     */
    public VendorSpecific getVendorSpecific( )
    {
        return vendorSpecific;
    }
    
    /**
     * Gets the mcdObjectManager object instance
     * 
     * @return the mcdObjectManager
     */
    public McdObjectManager getMcdObjectManager ( )
    {
        return this.mcdObjectManager;
    }
    
    /**
     * Gets the JobContext object instance
     * 
     * @return the JobContext
     */
    public JobContext getJobContext( )
    {
        return this.jobContext;
    }
    
    /**
     * Abstract method for readInputParameters
     * 
     * @param pRequestParameters the MCDRequestParameters
     * @return JobStatus the return JobStatus code
     */
    protected abstract JobStatus readInputParameters(MCDRequestParameters pRequestParameters);
    
    /**
     * Executes a diagnostic communication primitive synchronously (i.e. the method blocks until its result is returned)
     * 
     * <p>Not implemented here; subclasses have to override this method.
     * 
     * @param   pLogicalLink database instance used for diagnostic communication.
     * @param   pDiagComPrimitive the diagComPrimitive to execute.
     * @param   pMaxNumberOfRepetitions max. number of repetitions (timeout) of the same diagComPrimitive.
     * @param   pRemoveDiagComPrimitive whether the diagComPrimitive shall be removed after execution.
     * @return  JobStatus
     */
    protected JobStatus executeDiagComPrimitiveSync( MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions
                                                   , boolean pRemoveDiagComPrimitive )
    {
        logger.trace( "Entering executeDiagComPrimitiveSync(...)." );
        logger.trace( "Leaving executeDiagComPrimitiveSync(...)." );
        
        // This always throws after logging. Callers such as the restart in handleResult depend on
        // a subclass override.
        throw new RuntimeException("executeDiagComPrimitiveSync() is NOT implemented in AbstractJobImpl!");
    }

    /**
     * Handles the result received from the server
     * 
     * <p>Handling of expired response timeouts and diagnostic server failures.
     * Result evaluation links to handleResponses(...).
     */
    protected JobStatus handleResult( MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName
                                    , MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResult pResult )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        boolean isPositiveResponseSuppressed = false;
        boolean resultHasError = false;
        boolean handleResponses = true;
        MCDError error = null;
        int resultType = -1;
        MCDResponses responses = null;

        logger.trace( "Entering handleResult(...)." );

        // check if result has an error
        try
        {
            // If hasError itself fails, the result is not evaluated at all.
            resultHasError = pResult.hasError();
        }
        catch( MCDException mcde )
        {
            logger.debug( "Error determining if result has an error." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // determine whether the positive response is suppressed (services and hex services only)
        if( ( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) || ( pDiagComPrimitiveType == MCDObjectType.eMCDHEXSERVICE ) )
        {
            // For all other primitive types the flag stays false, so the suppressed-response
            // tolerances and the eREQUEST exception below never apply to them.
            isPositiveResponseSuppressed = this.isPositiveResponseSuppressed( pDiagComPrimitiveType, pRequestParameters );
        }

        // if result has an error
        if( resultHasError )
        {
            // do not handle responses in case of an error
            handleResponses = false;
            logger.debug( "Result has error." );

            // get error
            try
            {
                // This catches every Exception, not only MCDException, so a failing getError also
                // ends with EXCEPTION_CAUGHT.
                error = pResult.getError();
            }
            catch( Exception e )
            {
                logger.debug( "Error getting error from result." );
                logger.logThrowable( e );
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // if service with suppressed positive response and P2 timeout error (MCD version before 3.0.0)
            if( ( ( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) && ( this.isPduApiUsed ) && ( ! this.isMcd300Interface ) && ( isPositiveResponseSuppressed ) && ( error.getCode() == 53392 && error.getVendorCode() == 259 ) )
                  || ( ( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) && ( this.isPduApiUsed ) && ( ! this.isMcd300Interface ) && ( isPositiveResponseSuppressed ) && ( error.getCode() == 53327 && error.getVendorCode() == 5074 ) )
                  || ( ( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) && ( this.isPduApiUsed ) && ( ! this.isMcd300Interface ) && ( isPositiveResponseSuppressed ) && ( error.getCode() == 53315 && error.getVendorCode() == 0x5000 ) )
                  || ( ( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) && ( !this.isPduApiUsed ) && ( ! this.isMcd300Interface ) && ( isPositiveResponseSuppressed ) && ( error.getCode() == 53327 && error.getVendorCode() == 19 ) )
                  ) 
            {
                // Each of these error and vendor code pairs counts as an expected timeout only for
                // primitive type eMCDSERVICE with the suppress bit set and an interface older than 3.0.0.
                // The status stays NO_ERROR, and because handleResponses is already false, no
                // response is evaluated. The last pair applies without the PDU API, so the
                // stop/start restart below still runs for it.
                logger.debug( "Ignoring P2 timeout since positive response has been suppressed." );
            }

            // if service with suppressed positive response and unexpected error (MCD version 3.0.0 or later)
            else if( ( ( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) && ( this.isPduApiUsed ) && ( this.isMcd300Interface ) && ( isPositiveResponseSuppressed ) && ( error.getCode() == 53327 && error.getVendorCode() == 5074 ) )
                     ||  ( ( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) && ( this.isPduApiUsed ) && ( this.isMcd300Interface ) && ( isPositiveResponseSuppressed ) && ( error.getCode() == 53315 && error.getVendorCode() == 1313 ) ) )
            {
                // This is the same tolerance for interfaces of version 3.0.0 or later, with other
                // code pairs. These branches sit at the top of the else-if chain because the first
                // match wins, and later branches also test codes 53327 and 53315.
                logger.debug( "Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed." );
            }

            // if CAN communication is disturbed
            else if( ( error.getCode() == 53327 ) && ( error.getVendorCode() == 257 ) )
            {
                logger.warn( "CAN communication disturbed - probably error frames on bus!" );
                logger.logMcdError( error );
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            }

            // if CAN communication is disturbed (vendor code 20)
            else if( ( error.getCode() == 53327 ) && ( error.getVendorCode() == 20 ) )
            {
                logger.warn( "CAN communication disturbed - probably error frames on bus!" );
                logger.logMcdError( error );
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            }

            // if battery voltage is wrong
            else if( ( error.getCode() == 53327 )
                     && (    ( error.getVendorCode() == 17 )
                          || ( error.getVendorCode() == 25 )
                          || ( error.getVendorCode() == 26 )
                          || ( error.getVendorCode() == 42 )
                          || ( error.getVendorCode() == 47 )
                        ) )
            {
                // Any of the five listed vendor codes under 53327 maps to WRONG_UBATT_DETECTED.
                logger.warn( "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!" );
                logger.logMcdError( error );
                currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
            }

            // if interface detected an EDIC deadlock
            else if( ( error.getCode() == 53327 ) && ( error.getVendorCode() == 27 ) )
            {
                logger.warn( "EDIC interface deadlock error detected - aborting execution!" );
                logger.logMcdError( error );
                currentJobStatus = JobStatus.ERROR;
            }

            // if interface refused the command                    
            else if( ( ( error.getCode() == 53327 ) && ( error.getVendorCode() == 16 ) )
                     || ( ( error.getCode() == 53315 ) && ( error.getVendorCode() == 16 ) ) )
            {
                logger.warn( "Command refused by EDIC interface - aborting execution!" );
                logger.logMcdError( error );
                currentJobStatus = JobStatus.ERROR;
            }

            // if communication to the VCI is lost
            else if ( ( error.getCode() == 0xea11 )
                    || ( error.getCode() == 0xea15 )
                    || ( error.getCode() == 0xea10 )
                    || ( error.getCode() == 0xd089 )
                    || ( error.getCode() == 0xd018 )
                    || ( error.getCode() == 0xd019 )
                    || ( error.getCode() == 0xd01a )
                    || ( error.getCode() == 0xd0b2 )
                    || ( error.getCode() == 0xe514 )
                    || ( ( error.getCode() == 53327 )
                         && (    ( this.isPduApiUsed
                                   && (    ( error.getVendorCode() == 262 )
                                        || ( this.isMcd300Interface && VendorSpecific.getServerVendor().equals( DServerVendor.DSA ) && ( error.getVendorCode() == 5072 ) )
                                      )
                                 )
                              || ( ( !this.isPduApiUsed ) && ( error.getVendorCode() == 13 ) )
                            )
                       )
                    || ( ( error.getCode() == 53315 )
                         && this.isMcd300Interface
                         && VendorSpecific.getServerVendor().equals( DServerVendor.DSA )
                         && ( error.getVendorCode() == 6164 )
                       ) ) 
            {
                // The code list matches on the error code alone, except for 53327 and 53315. Those
                // two also depend on the vendor code, on whether the PDU API is used, and, for
                // some vendor codes, on the interface version and the D-Server vendor.
                logger.warn( "Communication to VCI lost (possibly due to voltage drop) - aborting execution!" );
                logger.logMcdError( error );
                logger.error( " --------------------------------------------" );
                logger.error( "/                                            \\" );
                logger.error( "| V C I   C O N N E C T I O N   L O S T  :-( |" );
                logger.error( "\\                                            /" );
                logger.error( " --------------------------------------------" );
                logger.error( "                         /\\" );
                logger.error( "  ___[\\______/^^^^^^^\\__/) o-)__" );
                logger.error( " |\\__[=======______//________)__\\" );
                logger.error( " \\|_______________//____________|" );
                logger.error( "     |||         //       |||" );
                logger.error( "     |||         @.       |||" );
                logger.error( "      ||          .        ||" );
                currentJobStatus = JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;
            }

            // if only interpretation errors occurred (vendor specific)
            else if( ( VendorSpecific.getServerVendor().equals( DServerVendor.SOFTING ) && error.getCode() == 49192 )
                     || ( VendorSpecific.getServerVendor().equals( DServerVendor.DSA ) && error.getCode() == 58649 )
                     || ( VendorSpecific.getServerVendor().equals( DServerVendor.SIEMENS ) && error.getCode() == 53315 && error.getVendorCode() == 12378 )
                   )
            {
                // This is the only error branch that sets handleResponses back to true. The
                // responses are then evaluated by the common block below, even though the result
                // carries an error.
                logger.warn( "Interpretation errors occurred anywhere in the result... continuing result evaluation anyway." );
                logger.logMcdError( error );
                handleResponses = true;
            }

            // else an unknown error occurred
            else
            {
                // log error
                logger.logMcdError( error );

                // For error code 49152 none of the nested assignments run, so the status stays
                // NO_ERROR. The restart below is skipped for this code as well.
                if( error.getCode() != 49152 )
                {
                    if( this.isPduApiUsed
                        && ( error.getCode() == 53327 && error.getVendorCode() == 5076 ) )
                    {
                        // With the PDU API this code pair always gives ERROR and overwrites the
                        // job info text shown to the caller.
                        currentJobStatus = JobStatus.ERROR;
                        this.setJobInfo( "ERROR: No result received from called job!" );
                    }
                    else if( ( ( VendorSpecific.getServerVendor() == DServerVendor.SOFTING )
                               && ( ! ( error.getCode() == 49192 ) ) )
                               || ( ( VendorSpecific.getServerVendor() == DServerVendor.DSA )
                                   && ( ! ( ( error.getCode() == 53315 ) ) )
                                   && ( error.getVendorCode() != 6230 ) ) )
                    {
                        // continue with NO RESPONSE FROM TARGET LOCATION
                        currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                        
                    }
                    else
                    {
                        // evaluate the result despite the error
                        logger.debug( "Result for diagComPrimitive: " + pDiagComPrimitiveShortName );
                        // This path evaluates the responses inside the error branch. The common
                        // block below does not run again, because handleResponses is still false
                        // here.
                        try
                        {
                            resultType = pResult.getType();
                        }
                        catch( MCDException mcde )
                        {
                            logger.debug( "Error determining type of result." );
                            logger.logThrowable( mcde );
                            return JobStatus.EXCEPTION_CAUGHT;
                        }
                        // log name of result type
                        logger.debug( "Result is of type: " + McdEnumDecoder.decodeMcdResultType( resultType ) );
                        // handle responses or omit evaluation of responses if the resultType is of type MCDResultType.eREQUEST
                        if( resultType == MCDResultType.eREQUEST )
                        {
                            logger.debug( "Omitting evaluation of responses for MCDResultType.eREQUEST." );
                            // continue with NO RESPONSE FROM TARGET LOCATION
                            if( isPositiveResponseSuppressed ) // in case of suppressed positive response this is ok
                            {
                            }
                            else
                            {
                                currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                            }
                        }
                        else
                        {
                            // get responses from result
                            try
                            {
                                responses = pResult.getResponses();
                            }
                            catch( MCDException mcde )
                            {
                                logger.debug( "Error getting responses from result." );
                                logger.logThrowable( mcde );
                                return JobStatus.EXCEPTION_CAUGHT;
                            }
                            // handle responses of the result
                            currentJobStatus = handleResponses( pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses );
                            logger.debug( "job status after handleResponses(): " + currentJobStatus);
                        }
                    }
                }
            }

            // restart communication after an error if the PDU API is not used
            if( !this.isPduApiUsed )
            {
                logger.debug( "Restarting communication after timeout." );
                // The restart runs for every error except code 49152, including errors that were
                // tolerated above because the positive response was suppressed.
                if( error.getCode() != 49152 )
                {
                    // Stop must run before start. The base executeDiagComPrimitiveSync always
                    // throws, so any subclass that runs without the PDU API must override it, or
                    // this restart ends handleResult with a RuntimeException.
                    this.executeDiagComPrimitiveSync( this.logicalLink, this.stopCommunication, 1, false);
                    this.executeDiagComPrimitiveSync( this.logicalLink, this.startCommunication, 1, false );
                }
            }
        }

        // handle responses if result does not have an error (or only interpretation errors)
        if( handleResponses )
        {
            logger.debug( "Result for diagComPrimitive: " + pDiagComPrimitiveShortName );
            try
            {
                resultType = pResult.getType();
            }
            catch( MCDException mcde )
            {
                logger.debug( "Error determining type of result." );
                logger.logThrowable( mcde );
                return JobStatus.EXCEPTION_CAUGHT;
            }
            // log name of result type
            logger.debug( "Result is of type: " + McdEnumDecoder.decodeMcdResultType( resultType ) );
            // handle responses or omit evaluation of responses if the resultType is of type MCDResultType.eREQUEST
            if( resultType == MCDResultType.eREQUEST )
            {
                logger.debug( "Omitting evaluation of responses for MCDResultType.eREQUEST." );
                // continue with NO RESPONSE FROM TARGET LOCATION
                if( isPositiveResponseSuppressed ) // in case of suppressed positive response this is ok
                {
                }
                else
                {
                    currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                }
            }
            else
            {
                // get responses from result
                try
                {
                    responses = pResult.getResponses();
                }
                catch( MCDException mcde )
                {
                    logger.debug( "Error getting responses from result." );
                    logger.logThrowable( mcde );
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                // handle responses of the result
                currentJobStatus = handleResponses( pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses );
                logger.debug( "job status after handleResponses(): " + currentJobStatus);
            }
        }

        logger.trace( "Leaving handleResult(...)." );

        return currentJobStatus;
    }

    /**
     * Checks whether Param_SupprPositRespoMessaIndicBit returns TRUE, i.e.
     * the positive response is suppressed.
     * 
     * @param   pDiagComPrimitiveType the type of the diagComPrimitive to determine return values from.
     * @param   pRequestParameters the request parameters to evaluate.
     * @return  boolean
     */
    protected final boolean isPositiveResponseSuppressed( int pDiagComPrimitiveType, MCDRequestParameters pRequestParameters )
    {
        String [] parameterNames = null;
        MCDRequestParameter param_suppressPositiveResponseMessageIndicationBit = null;
        String suppressPositiveResponseMessageIndicationBit = null;

        logger.trace( "Entering isPositiveResponseSuppressed(...)." );

        switch( pDiagComPrimitiveType )
        {
            case MCDObjectType.eMCDHEXSERVICE:
                // default value (hex service does not provide Param_SupprPositRespoMessaIndicBit)
                suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
                break;

            case MCDObjectType.eMCDSERVICE:
                try
                {
                    // determine whether request contains Param_SupprPositRespoMessaIndicBit
                    parameterNames = pRequestParameters.getNames();
                    // The loop does not stop at a match, so if the name occurs more than once, the
                    // last occurrence's value is used.
                    for( int i = 0; i < parameterNames.length; i++ )
                    {
                        if( parameterNames[i].equals( "Param_SupprPositRespoMessaIndicBit" ) )
                        {
                            param_suppressPositiveResponseMessageIndicationBit = pRequestParameters.getItemByName( "Param_SupprPositRespoMessaIndicBit" );
                            logger.info( "Found Param_SupprPositRespoMessaIndicBit in request." );
                            try
                            {
                                suppressPositiveResponseMessageIndicationBit = param_suppressPositiveResponseMessageIndicationBit.getValue().getValueAsString();
                            }
                            catch( MCDException mcde )
                            {
                                logger.error( "Error getting value of Param_SupprPositRespoMessaIndicBit from request." );
                                logger.logThrowable( mcde );
                                suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
                            }
                        }
                    }
                    if( suppressPositiveResponseMessageIndicationBit == null )
                    {
                        suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
                    }
                }
                catch( MCDException mcde )
                {
                    logger.info( "No Param_SupprPositRespoMessaIndicBit found in request." );
                    suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
                }
                break;

            default:
                // should not occur
                logger.debug( "Unexpected type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType( pDiagComPrimitiveType ) );
                suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
        }

        // log suppression status
        if( suppressPositiveResponseMessageIndicationBit.equalsIgnoreCase( Boolean.TRUE.toString() ) )
        {
            logger.debug( "Response has been suppressed." );
        }
        else
        {
            logger.debug( "Response has not been suppressed." );
        }

        logger.trace( "Leaving isPositiveResponseSuppressed(...)." );

        // Boolean.valueOf yields true only for "true" in any letter case. Any other value text,
        // including a failed read, counts as not suppressed.
        return Boolean.valueOf( suppressPositiveResponseMessageIndicationBit );
    }

    /**
     * Handles a collection of errors by logging each of them
     * 
     * @param   pErrors the error collection to handle
     * @return  JobStatus
     */
    protected final JobStatus handleErrors( MCDErrors pErrors )
    {
        long numberOfErrors = 0;
        @SuppressWarnings("unused")
        MCDError error = null;

        logger.trace( "Entering handleErrors(...)." );

        // get number of errors from collection
        try
        {
            numberOfErrors = pErrors.getCount();
        }
        catch( MCDException mcde )
        {
            logger.error( "Error determining number of errors." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug( "diagComPrimitive has " + numberOfErrors + " errors." );

        // if collection of errors is not empty
        if( numberOfErrors != 0 )
        {
            // Indices are long to match getCount. The first failing lookup aborts with
            // EXCEPTION_CAUGHT, and any errors not yet logged are skipped.
            for( long i = 0; i < numberOfErrors; i++ )
            {
                // get error from error collection
                try
                {
                    error = pErrors.getItemByIndex( i );
                }
                catch( MCDException mcde )
                {
                    logger.error( "Error getting error with index " + i + "." );
                    logger.logThrowable( mcde );
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                // log error
                logger.logMcdError( error );
            }
        }
        else // if collection of errors is empty
        {
            logger.debug( "Collection of errors is empty - NO errors occured." );
        }

        logger.trace( "Leaving handleErrors(...)." );

        // Logged errors do not change the status, so this method returns NO_ERROR whenever every
        // item could be read.
        return JobStatus.NO_ERROR;
    }

    /**
     * Handles the responses of a result.
     * 
     * <p>Handles each response and takes over its status only if the response
     * comes from the location of the logical link or its base variant.
     */
    protected JobStatus handleResponses( MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName
                                       , MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponses pResponses )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfResponses = 0;
        MCDResponse response = null;
        JobStatus currentStatus = JobStatus.NO_ERROR;

        logger.trace( "Entering handleResponses(...)." );

        // get number of responses from collection
        try
        {
            // With a count of zero the loop is skipped and the method returns NO_ERROR.
            numberOfResponses = pResponses.getCount();
        }
        catch( MCDException mcde )
        {
            logger.debug( "Error determining number of responses." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug( "Number of responses: " + numberOfResponses );

        // more than one response outside an ECU-VARIANT location is currently not reported
        if( ( numberOfResponses > 1 ) && ( this.dbLocationTypeOfLogicalLink != MCDLocationType.eECU_VARIANT ) )
        {
        }

        // for all responses specified in the collection
        for( long i = 0; i < numberOfResponses; i++ )
        {
            // get response from response collection
            try
            {
                response = pResponses.getItemByIndex( i );
            }
            catch( MCDException mcde )
            {
                logger.debug( "Error getting response with index " + i + "." );
                logger.logThrowable( mcde );
                return JobStatus.EXCEPTION_CAUGHT;
            }
            // handle response
            currentStatus = handleResponse( pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, response );
            
            // only take over the status of responses from the logical link's location or its base variant,
            // and the status of a response whose location could not be read
            if( ( responseLocationAccessKey == null ) || responseLocationAccessKey.equals( dbLocationAccessKey ) || responseLocationAccessKey.equals( this.dbLocationAccessKeyBaseVariant ) )    
            {
                currentJobStatus = currentStatus;
            }
            else
            {
                logger.debug( "dbLocation of response    : " + responseLocationAccessKey );
                logger.debug( "dbLocation of BASE-VARIANT: " + this.dbLocationAccessKeyBaseVariant );
                logger.debug( "dbLocation of LOGICAL-LINK: " + dbLocationAccessKey );
            }
        }

        logger.trace( "Leaving handleResponses(...)." );

        return currentJobStatus;
    }

    /**
     * Determines the location and response parameters of a response and handles
     * the response according to the type of its diagComPrimitive.
     */
    protected JobStatus handleResponse( MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName
                                      , MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        MCDAccessKey accessKeyOfResponseLocation = null;
        MCDResponseParameters responseParameters = null;

        logger.trace( "Entering handleResponse(...)." );

        // no key of a previous response is left for this one
        responseLocationAccessKey = null;

        // get access key of response location
        if( ( VendorSpecific.getServerVendor() == DServerVendor.DSA ) && ( ! isMcd300Interface ) && ( ( pDiagComPrimitiveType == MCDObjectType.eMCDSINGLEECUJOB ) || ( pDiagComPrimitiveType == MCDObjectType.eMCDFLASHJOB ) ) )
        {
            // for jobs on DSA before MCD 3.0.0 the location of the logical link is used as response location
            responseLocationAccessKey = this.dbLocationAccessKey;
        }
        else
        {
            try
            {
                accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
            }
            catch( MCDException mcde )
            {
                logger.debug( "Error determining access key of response location." );
                logger.logThrowable( mcde );
                return JobStatus.EXCEPTION_CAUGHT;
            }
            // A missing location key aborts with ERROR rather than EXCEPTION_CAUGHT, and
            // responseLocationAccessKey stays null.
            if( accessKeyOfResponseLocation == null )
            {
                logger.debug( "MCDResponse.getAccessKeyOfLocation() returned null!" );
                return JobStatus.ERROR;
            }
            try
            {
                responseLocationAccessKey = accessKeyOfResponseLocation.getString();
            }
            catch( MCDException mcde )
            {
                logger.debug( "Error getting string for access key of response location." );
                logger.logThrowable( mcde );
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        logger.debug( "dbLocation of response: " + responseLocationAccessKey );

        // get response parameters
        try
        {
            responseParameters = pResponse.getResponseParameters();
        }
        catch( MCDException mcde )
        {
            logger.error( "Error getting response parameters." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // handle response according to the type of its corresponding diagComPrimitive
        switch( pDiagComPrimitiveType )
        {

            case MCDObjectType.eMCDHEXSERVICE:
            case MCDObjectType.eMCDSERVICE:
                // prepare and evaluate/handle MCD service response
                currentJobStatus = handleServiceResponse( (MCDDiagService) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, pResponse, responseParameters );
                break;

            // These types return NO_ERROR without looking at the response parameters.
            case MCDObjectType.eMCDPROTOCOLPARAMETERSET:
            case MCDObjectType.eMCDSTARTCOMMUNICATION:
            case MCDObjectType.eMCDSTOPCOMMUNICATION:
                // these responses are not evaluated
                break;

            case MCDObjectType.eMCDFLASHJOB:
            case MCDObjectType.eMCDSINGLEECUJOB:
                // prepare and evaluate/handle MCD job response
                currentJobStatus = handleJobResponse( (MCDJob) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pResponse, responseParameters );
                break;

            // Unknown types return ERROR before the trailing trace is logged.
            default:
                logger.error( "Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType( pDiagComPrimitiveType ) );
                return JobStatus.ERROR;
        }

        logger.trace( "Leaving handleResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Handles service responses.
     * 
     * <p>(This method does not check whether a response is suppressed or not. This must
     * be done in the subclasses if needed.)
     */
    protected JobStatus handleServiceResponse( MCDDiagService pDiagService, int pDiagComPrimitiveType, String pServiceShortName
                                             , MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse
                                             , MCDResponseParameters pResponseParameters )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        MCDValue responseMessage = null;
        byte[] responsePdu = null;
        int responseState = -1;

        logger.trace( "Entering handleServiceResponse(...)." );

        // get response message of response
        try
        {
            // get Response PDU
            responseMessage = pResponse.getResponseMessage();
            responsePdu = responseMessage.getBytefield();

            // extract hex response PDU
            if( pDiagComPrimitiveType == MCDObjectType.eMCDHEXSERVICE )
            {
                // The PDU of a hex service goes through the vendor-specific extraction first. Both
                // the logged PDU and any PDU-based state detection use the extracted bytes.
                responsePdu = this.vendorSpecific.extractHexResponsePdu( responsePdu );
            }

            logger.debug( "Response PDU: " + Conversions.byteArray2String( responsePdu ) );

            // log response PDU if log level is at least 'trace'
            if( logger.getLogLevel().compareTo( Logger.LogLevel.TRACE ) >= 0 )
            {
                // The length is right-aligned in hex inside a 3-character field. A 26-byte PDU
                // gives " <- [ 1A] " and a 300-byte PDU gives " <- [12C] ". At 0x1000 bytes or
                // more, the prefix is cut down to " <- " and the '[' disappears.
                logger.busTrace( getCurrentJobRuntimeAsString() + " <- [   "
                                 .substring( 0, 8 - Integer.toHexString( responsePdu.length ).length() ) + Integer.toHexString( responsePdu.length ).toUpperCase()
                                 + "] " + Conversions.byteArray2String( responsePdu ) );
            }
        }
        catch( MCDException mcde )
        {
            logger.debug( "Error getting response message." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // determine whether response is positive or negative
        try
        {
            responseState = pResponse.getState();
        }
        catch( MCDException mcde )
        {
            // For one D-Server vendor, getState fails on hex services with this code pair. The
            // state is then derived from the request and response PDUs instead of aborting.
            if( ( VendorSpecific.getServerVendor() == DServerVendor.SIEMENS ) && ( pDiagComPrimitiveType == MCDObjectType.eMCDHEXSERVICE ) && ( mcde.getError().getCode() == 53315 ) && ( mcde.getError().getVendorCode() == 0x2505 ) )
            {
                // determine the response state from the request and response PDUs
                responseState = vendorSpecific.determineResponseStateFromPdus( pRequestPdu, responsePdu );
            }
            else
            {
                logger.debug( "Error determining response state." );
                logger.logThrowable( mcde );
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        switch( responseState )
        {
            // 26625 is handled as a positive response and 26626 as a negative one. Any other state
            // gives ERROR.
            case 26625:
                logger.debug( "Response is positive." );
                // Type eMCDSERVICE is dispatched to the service handler and breaks out. Every other
                // positive response reaching this point, type eMCDHEXSERVICE, goes to the hex handler.
                if( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE ) // handle positive responses of MCD services
                {
                    currentJobStatus = handlePositiveServiceResponse( (MCDService) pDiagService, pServiceShortName, pRequestParameters, pRequestPdu, pResponse, pResponseParameters, responsePdu );
                    break;
                }
                // handle positive responses of MCD hex services
                currentJobStatus = handlePositiveHexServiceResponse( pRequestPdu, responsePdu );
                break;

            case 26626:
                logger.debug( "Response is negative." );
                currentJobStatus = handleNegativeServiceResponse( pDiagComPrimitiveType, pResponse, pResponseParameters, responsePdu );
                break;

            default:
                logger.error( "Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState( responseState ) );
                currentJobStatus = JobStatus.ERROR;
        }

        logger.trace( "Leaving handleServiceResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Handles job responses.
     */
    protected JobStatus handleJobResponse( MCDJob pJob, int pDiagComPrimitiveType, String pJobShortName
                                         , MCDResponse pResponse, MCDResponseParameters pResponseParameters )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        int responseState = -1;

        logger.trace( "Entering handleJobResponse(...)." );

        // log a hint to the corresponding trace file if log level is at least 'trace'
        if( logger.getLogLevel().compareTo( Logger.LogLevel.TRACE ) >= 0 )
        {
            logger.busTrace( "" );
            // Only the first "SinglJob_" is replaced, so "SinglJob_Read" points to
            // "MCD3_Read_*.asc".
            logger.busTrace( "See " + pJobShortName.replaceFirst( "SinglJob_", "MCD3_" ) + "_*.asc for trace of " + pJobShortName + "." );
            logger.busTrace( "" );
        }

        // determine whether response is positive or negative
        try
        {
            responseState = pResponse.getState();
        }
        catch( MCDException mcde )
        {
            logger.debug( "Error determining response state." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        switch( responseState )
        {
            // Positive and negative job responses go to handlers that the base class answers with
            // ERROR, so subclasses override them.
            case 26625:    // handle positive responses of MCD jobs
                logger.debug( "Response is positive." );
                currentJobStatus = handlePositiveJobResponse( pJob, pJobShortName, pResponse, pResponseParameters );
                break;

            case 26626:    // handle negative responses of MCD jobs
                logger.debug( "Response is negative." );
                currentJobStatus = handleNegativeJobResponse( pJob, pJobShortName, pResponse, pResponseParameters );
                break;

            default:
                logger.error( "Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState( responseState ) );
                currentJobStatus = JobStatus.ERROR;
        }

        logger.trace( "Leaving handleJobResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Handles a positive service response. Job-specific for each job.
     */
    protected JobStatus handlePositiveServiceResponse( MCDService pService, String pServiceShortName
                                                     , MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse
                                                     , MCDResponseParameters pResponseParameters, byte[] pResponsePdu )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        MCDValue responseMessage = null;
        byte[] responsePdu = null;
        String responseMessageString = null;
        byte responseServiceIdentifier = 0x00;
        byte requestServiceIdentifier = 0x00;

        logger.trace( "Entering handlePositiveServiceResponse(...)." );

        // get response message value of response
        try
        {
            responseMessage = pResponse.getResponseMessage();
            responseMessageString = vendorSpecific.pduValue2String( responseMessage );
        }
        catch( MCDException mcde )
        {
            logger.error( "Error getting response message value from response." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // get PDU from response message
        try
        {
            responsePdu = responseMessage.getBytefield();
        }
        catch( MCDException mcde )
        {
            logger.error( "Error getting response PDU from response message." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // get service identifer from response
        if( responsePdu.length < 1 )
        {
            logger.error( "Error getting response service id from response with length of " + responsePdu.length + " bytes." );
            return JobStatus.ERROR;
        }
        // The length check above guarantees that index 0 exists.
        responseServiceIdentifier = responsePdu[0];

        // check if the extracted service identifer is a positive response service identifier
        // positive response service id = ( request servive id + 0x40 )
        if( ( responseServiceIdentifier & (byte) 0x40 & 0xff ) == 0 ) // the 0xff cuts off the leading 0xff of a byte
        {
            logger.error( "The extracted response service id (0x" + Conversions.byteArray2String( new byte[]{responseServiceIdentifier} ) + ") is not a positive response service identifier!" );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // derive request service identifier
        requestServiceIdentifier = (byte) ( responseServiceIdentifier - (byte) 0x40 );

        // get number of response parameters
        try
        {
            numberOfResponseParameters = pResponseParameters.getCount();
        }
        catch( MCDException mcde )
        {
            logger.error( "Error determining number of response parameters." );
            logger.logThrowable( mcde );
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // A response without database parameters is only warned about and keeps NO_ERROR. Any
        // parameterised response is unknown to the base class and gives ERROR, so subclasses are
        // expected to override this.
        if( numberOfResponseParameters == 0 )
        {
            logger.warn( "Ignoring response since it is not covered by a database response: " + responseMessageString );
        }
        else
        {
            logger.error( "*** UNKNOWN service ***: " + pServiceShortName );
            currentJobStatus = JobStatus.ERROR;
        }

        logger.trace( "Leaving handlePositiveServiceResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Handles a positive response of a hex service.
     * 
     * <p>Tasks of this method are to ...
     * <ul>
     *  <li>get the response service id from the response message</li>
     *  <li>check whether the extracted service id is a positive response service id</li>
     *  <li>extract the request service id from the response service id</li>
     * </ul>
     */
    protected JobStatus handlePositiveHexServiceResponse( byte[] pRequestPdu, byte[] pResponsePdu )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        byte responseServiceIdentifier = 0x00;
        byte requestServiceIdentifier = 0x00;

        logger.trace( "Entering handlePositiveHexServiceResponse(...)." );

        // get service identifer from response PDU
        if( pResponsePdu.length < 1 )
        {
            logger.error( "Error getting response service id from response PDU with length of " + pResponsePdu.length + " bytes." );
            return JobStatus.ERROR;
        }
        responseServiceIdentifier = pResponsePdu[0];

        // check if the extracted service identifer is a positive response service identifier
        // positive response service id = ( request servive id + 0x40 )
        if( ( responseServiceIdentifier & (byte) 0x40 & 0xff ) == 0 ) // the 0xff cuts off the leading 0xff of a byte
        {
            logger.error( "The extracted response service id (0x" + Conversions.byteArray2String( new byte[]{responseServiceIdentifier} ) + ") is not a positive response service identifier!" );
            return JobStatus.ERROR;
        }

        // derive request service identifier
        requestServiceIdentifier = (byte) ( responseServiceIdentifier - (byte) 0x40 );

        // The base class reports every positive hex response that passes the checks as unknown,
        // with ERROR.
        logger.error( "*** UNKNOWN hex service ***: 0x" + Conversions.byteArray2String( new byte[]{responseServiceIdentifier} ) );
        currentJobStatus = JobStatus.ERROR;

        logger.trace( "Leaving handlePositiveHexServiceResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Handles a positive job response.
     */
    protected JobStatus handlePositiveJobResponse( MCDJob pJob, String pJobShortName, MCDResponse pResponse
                                                 , MCDResponseParameters pResponseParameters )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        logger.trace( "Entering handlePositiveJobResponse(...)." );

        // This is logged at debug level, while the negative counterpart logs at error level. Both
        // return ERROR.
        logger.debug( "*** UNKNOWN job ***: " + pJobShortName );
        currentJobStatus = JobStatus.ERROR;

        logger.trace( "Leaving handlePositiveJobResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Handles a negative job response.
     */
    protected JobStatus handleNegativeJobResponse( MCDJob pJob, String pJobShortName, MCDResponse pResponse
                                                 , MCDResponseParameters pResponseParameters )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        logger.trace( "Entering handleNegativeJobResponse(...)." );

        logger.error( "*** UNKNOWN job ***: " + pJobShortName );
        currentJobStatus = JobStatus.ERROR;

        logger.trace( "Leaving handleNegativeJobResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Handles a negative service response.
     */
    protected JobStatus handleNegativeServiceResponse( int pDiagComPrimitiveType, MCDResponse pResponse
                                                     , MCDResponseParameters pResponseParameters, byte[] pResponsePdu )
    {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        byte requestServiceIdentifierResponse = 0x00;
        String negativeResponseCode = null;
        byte nrc = 0x00;
        String responsePduAsString = null;
        MCDResponseParameters responseParameters = null;
        long numberOfResponseParameters = 0;

        logger.trace( "Entering handleNegativeServiceResponse(...)." );

        // Only a 3-byte PDU is taken apart. Byte 0 is not inspected, byte 1 is the echoed request
        // service identifier and byte 2 is the NRC. For example, xx 22 31 gives service 0x22 and
        // NRC 0x31.
        if( pResponsePdu.length == 3 )
        {
            // get request service identifier from response
            requestServiceIdentifierResponse = pResponsePdu[1];

            // get negative response code (NRC) from response
            nrc = pResponsePdu[2];

            // Type eMCDSERVICE takes the NRC name from the database parameter "Param_NegatRespoCode". If
            // that parameter is absent, the name stays null and is logged as "null". Other types
            // look the name up from the raw NRC byte.
            if( pDiagComPrimitiveType == MCDObjectType.eMCDSERVICE )
            {
                // get response parameters
                try
                {
                    responseParameters = pResponse.getResponseParameters();
                }
                catch( MCDException mcde )
                {
                    logger.error( "Error getting response parameters from response!" );
                    logger.logThrowable( mcde );
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                // get number of response parameters
                try
                {
                    numberOfResponseParameters = responseParameters.getCount();
                    logger.debug( "Number of response parameters: " + numberOfResponseParameters );
                }
                catch( MCDException mcde )
                {
                    logger.error( "Error determining number of response parameters." );
                    logger.logThrowable( mcde );
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                // find the response parameter "Param_NegatRespoCode" in the response parameters and determine NRC's name
                try
                {
                    for( long i = 0; i < numberOfResponseParameters; i++ )
                    {
                        if( responseParameters.getItemByIndex( i ).getShortName().equals( "Param_NegatRespoCode" ) )
                        {
                            negativeResponseCode = responseParameters.getItemByIndex( i ).getValue().getValueAsString();
                            break;
                        }
                    }
                }
                catch( MCDException mcde )
                {
                    logger.error( "Error getting negative response code (Param_NegatRespoCode) from response." );
                    logger.logThrowable( mcde );
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            }
            else
            {
                // determine NRC's name
                negativeResponseCode = NegativeResponseCode.getNameByValue( nrc );
            }
            logger.debug( "- Service ID: 0x" + Conversions.byteArray2String( new byte[]{requestServiceIdentifierResponse} ) );
            logger.debug( "- NRC       : 0x" + Conversions.byteArray2String( new byte[]{nrc} ) + " (" + negativeResponseCode + ")" );

            // currentRequestServiceIdentifier must be set by the subclass before the request is
            // sent, and it defaults to 0x00. On a mismatch the negative response is ignored and
            // NO_RESPONSE_FROM_TARGET_LOCATION is returned instead of NEGATIVE_RESPONSE.
            if( requestServiceIdentifierResponse != currentRequestServiceIdentifier )
            {
                logger.warn( "Request service identifier of response does NOT match request: 0x" + Conversions.byteArray2String( new byte[]{currentRequestServiceIdentifier} ) + " / 0x" + Conversions.byteArray2String( new byte[]{requestServiceIdentifierResponse} ) + "... ignoring negative response." );
                return JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
            }
        }
        else
        {
            responsePduAsString = Conversions.byteArray2String( pResponsePdu );
            // PDUs of any other length skip the identifier check and still end as
            // NEGATIVE_RESPONSE.
            if( pResponsePdu.length < 3 )
            {
                logger.error( "Negative response has invalid length of " + pResponsePdu.length + " bytes: " + responsePduAsString );
            }
            else if( pResponsePdu.length > 3 )
            {
                logger.warn( "Unexpected additional response parameters: " + responsePduAsString );
            }
        }

        currentJobStatus = JobStatus.NEGATIVE_RESPONSE;

        logger.trace( "Leaving handleNegativeServiceResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Adds the job's output parameters to the specified response.
     * 
     * @param   pResponse the response to add the output parameters to.
     * @return  JobStatus
     */
    protected abstract JobStatus addOutputParameters( MCDResponse pResponse );

}
