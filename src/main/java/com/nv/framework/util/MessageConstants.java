package com.nv.framework.util;

import java.io.Serializable;

/**
 * Localization of the constants used to provide message to end users
 *
 */
public final class MessageConstants implements Serializable {
    /**
     * Unknown database error
     */
    public static final String EC_UNKNOWN = "db.err.unknown";
    /**
     * Bean type mismatched when retrieieving from spring configuration
     */
    public static final String EC_BAD_TYPE = "config.err.bad_type";
    /**
     * Bean does not exist when retrieving from spring configuration
     */
    public static final String EC_NO_BEAN = "config.err.no_bean";
    /**
     * Bad search filter
     */
    public static final String EC_BAD_FILTER = "validation.err";
    /**
     * Error length
     */
    public static final String EC_ERROR_LENGTH = "validation.err.length";
    /**
     * Required field validation
     */
    public static final String EC_REQUIRED = "validation.err.required";
    /**
     * Bad current page number
     */
    public static final String EC_BAD_CURRENT_PAGE = "validation.err.currentpage";
    /**
     * Bad sort column name
     */
    public static final String EC_BAD_SORT_COLUMN = "validation.err.sortcolumn";
    /**
     * Bad date range
     */
    public static final String EC_BAD_DATE_RANGE = "validation.err.date_range";
    /**
     * From date is null
     */
    public static final String EC_FROM_DATE_NULL = "validation.err.from_date_null";
    /**
     * From date is invalid
     */
    public static final String EC_FROM_DATE_INVALID = "validation.err.reportFilter.dateRange.from";
    /**
     * No data has been selected
     */
    public static final String EC_ADMIN_NO_DATA = "validation.err.admin-noData";
    /**
     * Need to select action, Archive OR Restore
     */
    public static final String EC_ADMIN_NO_ACTION = "validation.err.admin-noAction";
    /**
     * New Ir file cannot be loaded. No site being specified.
     */
    public static final String EC_NO_SITE = "validation.err.newir.no-site";
    /**
     * Site is specified from property file and client name.
     */
    public static final String EC_BOTH_SITE = "validation.err.newir.both-site";
    /**
     * Site name specified is unknow
     */
    public static final String EC_BAD_SITE = "validation.err.newir.bad-site";
    /**
     * No user information stored in session
     */
    public static final String EC_BAD_SESSION = "security.err.bad-session";
    /**
     * Not Authenticated
     */
    public static final String EC_NO_USER = "security.err.no-auth-user";
    /**
     * Bad user account
     */
    public static final String EC_BAD_USER_ACCOUNT = "security.err.bad-account";
    /**
     * Bad request received from a client
     */
    public static final String EC_BAD_REQUEST = "security.err.bad-request";
    /**
     * No right for the user to access certain resource
     */
    public static final String EC_NO_RIGHT = "security.err.no-right";
    /**
     * Menu created
     */
    public static final String EC_MENU_CREATED = "security.msg.menu_created";
    /**
     * Menu Location created
     */
    public static final String EC_MENU_LOCATION_CREATED = "security.msg.menu_location_created";
    /**
     * Fail to create menu entry
     */
    public static final String EC_CREATE_MENU = "system.err.create_menu";
    /**
     * Invalid Menu Location
     */
    public static final String EC_BAD_LOCATION = "system.err.bad_menu_location";
    /**
     * Site reassignment succeeded
     */
    public static final String EC_REASSIGN_SUCCESS = "site.reassignment-success";
    /**
     * Default message for null or empty field
     */
    public static final String MSG_NULL_EMPTY = " cannot be null or empty";
    //--------------------------------------------------------------------------------------
    //-- Work Item
    //--------------------------------------------------------------------------------------
    /**
     * No client profile found from system
     */
    public static final String EC_IR_NO_CP = "ir.err.no-clientprofile";
    /**
     * No pay system found from system
     */
    public static final String EC_IR_NO_PS = "ir.err.no-paysystem";
    /**
     * Document id is locked
     */
    public static final String EC_DOC_LOCKED = "ir.err.docid-locked";
    /**
     * Existing document is inative
     */
    public static final String EC_DOC_INACTIVE = "ir.err.doc-inactive";
    /**
     * Work item command is null
     */
    public static final String EC_NULL_IR_CMD = "ir.err.null-command";    
    /**
     * FormConfiguration not found for the input GARN.
     */
    public static final String EC_NO_FORM_CONFIG = "ir.err.no-formconfig";
    //--------------------------------------------------------------------------------------
    //-- Work Item Form
    //--------------------------------------------------------------------------------------
    /**
     * GARN is required
     */
    public static final String EC_IR_NO_GARN = "ir.err.no-garn";
    /**
     * Unknown payment system
     */
    public static final String EC_IR_UNKNOWN_PS = "ir.err.unknown-ps";
    /**
     * Document Id is required
     */
    public static final String EC_IR_NO_DOC_ID = "ir.err.no-docid";
    /**
     * Document Id2 is required
     */
    public static final String EC_IR_NO_DOC_ID2 = "ir.err.no-docid2";
    /**
     * Required field is not found
     */
    public static final String EC_IR_REQ = "ir.err.req-not-found";
    /**
     * Required field is not found
     */
    public static final String EC_IR_REQ_GARN_SUPPORT = "ir.err.req-not-found-garn-support";
    /**
     * Data length exceed maximum allowed value
     */
    public static final String EC_IR_MAX_LENGTH = "ir.err.exceed-max-length";
    /**
     * Bad name, requires only letters, dashes, and underscore
     */
    public static final String EC_IR_BAD_NAME = "ir.err.bad-name";
    /**
     * Bad YN Field
     */
    public static final String EC_IR_BAD_YN = "ir.err.bad-yn";
    /**
     * Bad address
     */
    public static final String EC_IR_BAD_ADDRESS = "ir.err.bad-address";
    /**
     * Bad number
     */
    public static final String EC_IR_BAD_NUMBER = "ir.err.bad-number";
    /**
     * Bad zip
     */
    public static final String EC_IR_BAD_ZIPCODE = "ir.err.bad-zipcode";
    /**
     * Bad letter
     */
    public static final String EC_IR_BAD_LETTER = "ir.err.bad-letter";
    /**
     * Bad SSN
     */
    public static final String EC_IR_BAD_SSN = "ir.err.bad-ssn";
    /**
     * Bad percent
     */
    public static final String EC_IR_BAD_PERCENT = "ir.err.bad-percent";
    /**
     * Bad phone
     */
    public static final String EC_IR_BAD_PHONE = "ir.err.bad-phone";
    /**
     * Bad date
     */
    public static final String EC_IR_BAD_DATE = "ir.err.bad-date";
    /**
     * Bad dollar amount
     */
    public static final String EC_IR_BAD_DOLLAR = "ir.err.bad-dollar";
    /**
     * Bad courtname
     */
    public static final String EC_IR_BAD_COURTNAME = "ir.err.bad-courtname";
    /**
     * Lien start date is not provided
     */
    public static final String EC_IR_NO_LIEN_START_DATE = "ir.err.no-lien-start-date";
    /**
     * Lien date range is invalid
     */
    public static final String EC_IR_INVALID_LIEN_DATE_RANGE = "ir.err.invalid-lien-date_range";
    /**
     * Mutual exclusion of field occurs
     */
    public static final String EC_IR_MUTUAL_EXCLUSION = "ir.err.mutual-exclusion";
    /**
     * Document does not exists
     */
    public static final String EC_IR_DOC_NOT_FOUND = "ir.err.doc-not-found";
    /**
     * Copy work item failed due to non-retrivable file
     */
    public static final String EC_IR_COPY_BUT_UNRETRIEVABLE = "ir.err.copy-but-unretrievable";
    /**
     * Work Item Cannot be audited
     */
    public static final String EC_IR_NOT_AUDITABLE = "ir.err.not-auditable";
    /**
     * Work Item Cannot be reopened for editing
     */
    public static final String EC_IR_NOT_EDITABLE = "ir.err.not-editable";
    /**
     * Approval decision is null
     */
    public static final String EC_APPROVAL_DECISION_NULL = "ir.err.no-approval-decision";
    /**
     * Comments required for reject
     */
    public static final String EC_IR_COMMENTS_REQUIRED = "ir.err.comments-required";
//--------------------------------------------------------------------------------------
    //-- Link Work Item
    //--------------------------------------------------------------------------------------
    /**
     * Nothing passed from the user interface
     */
    public static final String EC_LINKIR_NO_INPUT = "linkir.err.no-input";
    /**
     * At least one existing work item must be selected for linking
     */
    public static final String EC_LINKIR_EMPTY_LINKIR = "linkir.err.empty-linkir";
    /**
     * Bad link
     */
    public static final String EC_BAD_LINK = "linkir.err.";
    /**
     * No document id link provided
     */
    public static final String EC_LINKIR_EMPTY_DOCID = "linkir.err.empty-docid";
    /**
     * Bad document id link
     */
    public static final String EC_LINKIR_BAD_DOCID = "linkir.err.bad-docid";
    //--------------------------------------------------------------------------------------
    //-- File Upload
    //--------------------------------------------------------------------------------------
    /**
     * Value for certain field is null
     */
    public static final String FI_NULL_VALUE = "fileimport.err.null-value";
    /**
     * Invalid field value
     */
    public static final String FI_INVALID_VALUE = "fileimport.err.invalid-value";
    /**
     * Invalid line is being read
     */
    public static final String FI_INVALID_LINE = "fileimport.err.invalid-line";

    //--------------------------------------------------------------------------------------
    //-- Transmission
    //--------------------------------------------------------------------------------------
    /**
     * Invalid time has been entered
     */
    public static final String TR_INVALID_TIME = "transmission.err.invalid-time";
    /**
     * No date selection
     */
    public static final String TR_INVALID_SPECIFIC_DATE = "transmission.err.invalid-specific-date";
    /**
     * No weekday selection
     */
    public static final String TR_WEEKDAY_EMPTY = "transmission.err.weekday-empty";
    /**
     * No site specifed
     */
    public static final String TR_EMPTY_SITE = "transmission.msg.empty-site";
    /**
     * No filename specifed
     */
    public static final String TR_EMPTY_FILENAME = "transmission.msg.empty-filename";
    /**
     * No transmission information configured in the database
     */
    public static final String TR_NO_TRANS_INFO = "transmission.msg.no-trans-info";
    /**
     * Nothing to be sent
     */
    public static final String TR_NOTHING_TO_SENT = "transmission.msg.nothing-to-sent";
    /**
     * Transmission completes without errors
     */
    public static final String TR_SENT_COMPLETED = "transmission.msg.sent-completed";
    /**
     * Retransmission completes without errors
     */
    public static final String TR_RESENT_COMPLETED = "transmission.msg.resent-completed";
    //-----------------------------------------------------------------------
    // -- priority queue management
    //-------------------------------------------------------------------------
    /**
     * Bad site code
     */
    public static final String PQ_ERROR_BAD_SITE = "pq.err.bad_site";
    /**
     * No site specifed
     */
    public static final String PQ_ERROR_EMPTY_SITE = "pq.err.empty_site";
    /**
     * Bad action
     */
    public static final String PQ_ERROR_ACTION = "pq.err.action";
    /**
     * Bad action for all sites
     */
    public static final String PQ_ERROR_ACTION_ALLSITES = "pq.err.action_all_sites";
    /**
     * Message to indicate a process is in progress
     */
    public static final String MESSAGE_INPROGRESS_KEY = "pq.trnsm.overwrite.err.proc-inprogress";

    /**
     * Uninstantiable
     */
    private MessageConstants() {
        // Private so that no instance can be made; every member is a static constant, so no
        // instance state is ever serialized.
        super();
    }

}
