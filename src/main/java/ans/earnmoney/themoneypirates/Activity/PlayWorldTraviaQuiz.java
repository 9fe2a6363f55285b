/*
 * Runs exactly as PlayTravia, under a separate activity class.
 */
package ans.earnmoney.themoneypirates.Activity;

public class PlayWorldTraviaQuiz extends PlayTravia {
}
