package com.belvenor.jobsinsouthafrica;

/**
 * A fragment that wants the back key first. It returns true when it has dealt with the key, and
 * false to let the activity go back as usual.
 */
public interface IOnBackPressed {
    boolean onBackPressed();
}
