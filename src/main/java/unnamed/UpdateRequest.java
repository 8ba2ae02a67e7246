/*
 * Supplies the app name for version lookups, plus the app id and channel.
 */
package unnamed;

public interface UpdateRequest {
	public String getAppName();
	public String getChannel();
	public String getAppId();
}
