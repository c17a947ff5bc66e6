package com.library.util;

/**
 * The API's addresses and the values the screens share. Every URL is built on SERVER_URL, which the
 * "jobs.api.url" setting (a system property) points at the API server.
 */
public class Constant {

    public static final String SERVER_URL = System.getProperty("jobs.api.url", "http://localhost:8080/");
    public static final String API_URL = SERVER_URL + "api.php?";

    public static final String VERSION_URL = API_URL + "app_details";
    public static final String ALL_JOB_URL = API_URL + "all_jobs";
    public static final String ALL_COMPANIES_URL = API_URL + "all_companies";
    public static final String CATEGORY_URL = API_URL + "category_list";
    public static final String CITY_URL = API_URL + "city_list";
    public static final String SEARCH_URL = API_URL + "search_jobs&search_text=";
    public static final String SINGLE_JOB_URL = API_URL + "single_job&job_id=";
    public static final String USER_COMPANY_URL = API_URL + "company_profile&outl_id=";
    public static final String LIKE_COMPANY_URL = API_URL + "like_company&user_id=";
    public static final String SENDEMAIL_URL = API_URL + "send_email&user_id=";
    public static final String USER_JOB = API_URL + "company_jobs&outl_id=";
    public static final String EDIT_JOB_URL = API_URL + "edit_job&job_id=";
    public static final String SIGN_IN_URL = API_URL + "user_login";
    public static final String ADD_JOB_URL = API_URL + "add_job";
    public static final String UPLOAD_CV_URL = API_URL + "upload_resume&user_id=";

    /** When set, the splash keeps these ad settings instead of the server's. */
    public static final boolean DEBUG = false;

    public static String CO_ADS_SERVICES = "0";
    public static String CO_ADS_INTERSTITIAL = "0";
    public static String CO_ADS_SPLASH = "0";
    public static String CO_ADS_LOGIN = "0";
    public static String CO_ADS_ALL_LIST = "0";
    public static String CO_ADS_COMPANY = "0";
    public static String CO_ADS_BANNER = "0";
    public static String CO_ADS_SHOW = "0";
    public static String CO_ADS_CLICK = "0";
    /** Taps counted against CO_ADS_CLICK and CO_ADS_SHOW, shared by every list. */
    public static int AD_COUNT = 0;

    public static String CO_COMPANY_ID = "";
    public static String CO_COMPANY_NAME = "";
    public static String CO_USER_RESUME = "";

    public static String GET_STATUS = "";
    public static String GET_MESSAGE = "";
    public static int GET_SUCCESS_MSG;
}
