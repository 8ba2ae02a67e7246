/*
 * Outcome of one online check, returned from checkOnlineVersion to CheckVersionTask.
 */
package unnamed;

public enum UpdateCheckResult {
	ALREADY_UP_TO_DATE,
	NEWER_VERSION_FOUND,
	ERROR_CHECK_VERSION;
}
