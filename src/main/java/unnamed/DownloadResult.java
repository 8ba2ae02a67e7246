/*
 * Outcomes returned by DownloadTask.download and handled in its onPostExecute.
 */
package unnamed;

enum DownloadResult
{
	NETWORK_ERROR,IO_ERROR,DOWNLOAD_STOPPED,DOWNLOAD_COMPLETED,BROWSER_DOWNLOAD;
	private DownloadResult(){
	}
}
