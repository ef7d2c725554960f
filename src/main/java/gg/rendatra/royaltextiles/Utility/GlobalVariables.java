/*
 * Holds a fixed branch id as a string; interface fields are implicitly static and final.
 */
package gg.rendatra.royaltextiles.Utility;

public interface GlobalVariables {
    String BRANCH_ID = "2";
}
