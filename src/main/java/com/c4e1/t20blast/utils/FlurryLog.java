package com.c4e1.t20blast.utils;

/**
 * An interface which allows logging to be abstracted
 */
public interface FlurryLog {

    /**
     * A convenience method for logging events which occur on a component which has been assigned a resource id.
     * For example, consider a button which has an id R.id.track_sales_button. We would use the following to
     * log an event for that button
     * <p/>
     * <code>
     * Flurry.logWithResource("R.id.track_sales_button")
     * </code>
     *
     * @param resourceId the resource id name of the component
     */
    public void logWithResource(String resourceId);

}
