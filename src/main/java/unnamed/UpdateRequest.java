package unnamed;

public interface UpdateRequest {
	public String getUrl();
	public String getChannel();
	public String getAppId();
}
