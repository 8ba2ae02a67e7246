/*
 * Downloads one file on a background thread and reports back through DownloadNotifier. download
 * copies the task fields, streams the body into saveDir/fileName and maps failures to a
 * DownloadResult. onProgressUpdate either redraws the shared notification or broadcasts byte
 * counts to the dialog, depending on showNotification. onPostExecute shows a toast, hands the url
 * to a browser or opens the saved file as a package, then clears the notification and map entry
 * and broadcasts that the dialog should finish. stopRequested is the only way to halt a running
 * loop.
 */
package unnamed;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;

public final class DownloadTask extends AsyncTask
{
	final DownloadNotifier owner;
	private DownloadInfo task = null;
	private String url = null;
	private UpdateParams config = null;
	private Notification notification = null;
	public volatile boolean stopRequested = false;// 停止下载
	public boolean showNotification = true;
	private int totalSize = 0;
	public int currentSize = 0;// 当前下载大小

	@Override
	protected final Object doInBackground(Object... params)
	{
		// The cast holds because DownloadNotifier executes with a DownloadInfo[] array, which
		// arrives as params itself.
		return download((DownloadInfo[])params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		DownloadResult downloadResult = (DownloadResult) result;
		super.onPostExecute(downloadResult);
		if (downloadResult.equals(DownloadResult.NETWORK_ERROR))// 网络异常
		{
			Toast.makeText(owner.context, this.config.networkErrorToast, Toast.LENGTH_SHORT).show();
		}
		else if (downloadResult.equals(DownloadResult.IO_ERROR)) // IO异常
		{
			Toast.makeText(owner.context, this.config.ioErrorToast, Toast.LENGTH_SHORT).show();
		}
		else if (downloadResult.equals(DownloadResult.BROWSER_DOWNLOAD)) // 交给浏览器下载
		{
			Intent intent = new Intent();  
		    intent.setAction("android.intent.action.VIEW");    
		    intent.setData(Uri.parse(this.url));
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    owner.context.startActivity(intent); 
		}
		else if (downloadResult.equals(DownloadResult.DOWNLOAD_STOPPED)) // 下载终止
		{
		}
		else// 下载完成
		{
			// Joined by plain concatenation, so this only names the file download wrote when
			// saveDir ends with a separator.
			String fileName = this.task.saveDir + this.config.fileName;
			Uri uri = Uri.fromFile(new File(fileName));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			owner.context.startActivity(intent);
		}
		// 取消通知 ,清空通知ID
		owner.cancelNotification(this.url.hashCode());
		if(DownloadNotifier.downloads.containsKey(this.url.hashCode())){
			DownloadNotifier.downloads.remove(this.url.hashCode());
		}
		Intent intent = new Intent("com.baidu.vslib.download.download_dialog.finish_dialog");
		intent.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", this.url.hashCode());
		owner.context.sendBroadcast(intent);
	}

	@Override
	protected final void onProgressUpdate(Object... values)
	{
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		if(this.notification != null && this.showNotification){
			RemoteViews views = this.notification.contentView;
			// progress[1] is the percent and progress[0] the byte count; the broadcast below sends
			// the byte count under the rate extra.
			views.setTextViewText(this.config.notificationRateId, progress[1]+"%");
			views.setProgressBar(this.config.notificationProgressId, 100, progress[1], false);
			owner.notificationManager.notify(this.url.hashCode(), this.notification);
		} else {
			Intent intent = new Intent("com.baidu.vslib.download.download_dialog.update_dialog_progressbar");
			intent.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", this.url.hashCode());
			intent.putExtra("com.baidu.vslib.download.intent_extra.rate", progress[0]);
			owner.context.sendBroadcast(intent);
		}
	}

	public DownloadTask(DownloadNotifier owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	/**
	 * download data from url...
	 * 
	 * @param args
	 *          args[0] DownloadInfo with all parameters
	 * @return result status
	 ***/
	private DownloadResult download(DownloadInfo... args){
		// 先初始化环境信息
		task = args[0];
		url = task.url;
		config = task.params;
		notification = task.notification;
		totalSize = task.fileSize;
		FileOutputStream outStream = null;
		InputStream is = null;
		File tmpFile = new File(task.saveDir, config.fileName);
		DownloadResult result = DownloadResult.DOWNLOAD_COMPLETED;
		try{
			if (!tmpFile.exists()) { // 文件是否存在
				new File (task.saveDir).mkdirs();  //  配置文件存放目录
				tmpFile.createNewFile();//建立文件
			}
			URLConnection conn = HttpUtils.openConnection(this.url);
			if(this.totalSize==0){
				// getContentLength returns -1 when the length is unknown; r below then stays
				// negative and no progress is ever published.
				totalSize = conn.getContentLength();
				Intent intent = new Intent("com.baidu.vslib.download.download_dialog.set_file_size");
				intent.putExtra("com.baidu.vslib.download.intent_extra.file_size", this.totalSize);
				intent.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", this.task.id);
				owner.context.sendBroadcast(intent);
				DownloadInfo info = (DownloadInfo)DownloadNotifier.downloads.get(this.task.id);
				info.fileSize = this.totalSize;
			}
			conn.connect();
			is = conn.getInputStream();
			outStream = new FileOutputStream(tmpFile);
			long current = 0;
			int currentRate = 0;
			long t = 0;
			{
				//以下是下载文件代码
				byte buf[] = new byte[1024];
				int len=0;
				while ((len = is.read(buf)) >= 0) //没读完
				{
					// Checked after each read, so the chunk just read is dropped and never
					// written.
					if (this.stopRequested)// 停止下载
					{
						result = DownloadResult.DOWNLOAD_STOPPED;
						this.stopRequested = false;
						break;
					}
					current += len;
					// With totalSize 2000000 and current 500000, r is 25; a totalSize of 0 throws
					// ArithmeticException, caught below as BROWSER_DOWNLOAD.
					int r = (int)(100L * current / this.totalSize);
					// Publishes at most once a second and only when the percent rises; t starts at
					// 0, so the first rise is sent at once.
					if(r>currentRate && System.currentTimeMillis()-t > 1000){
						t = System.currentTimeMillis();
						currentRate = r;
						// Evaluates to current, since totalSize cancels out.
						this.currentSize = (int)(this.totalSize * current / this.totalSize);
						publishProgress(new Integer[]{this.currentSize, currentRate});
					}
					outStream.write(buf, 0, len);
				}
			}
		}catch (SocketException e){
			result = DownloadResult.NETWORK_ERROR; //网络异常
		}catch(UnknownHostException e){
			result = DownloadResult.NETWORK_ERROR; //网络异常
		}catch(SocketTimeoutException e){
			result = DownloadResult.NETWORK_ERROR; //网络异常
		}catch (IOException e){
			result = DownloadResult.BROWSER_DOWNLOAD; // io异常
		} catch (Exception e) {
			result = DownloadResult.BROWSER_DOWNLOAD; // io异常
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			// A close failure overrides any earlier result with IO_ERROR, the only source of that
			// value in this method.
			try {
				if (null == outStream){
					if(result == DownloadResult.DOWNLOAD_COMPLETED){
						result = DownloadResult.NETWORK_ERROR; //网络异常
					}
				} else {
					outStream.close();
				}

			} catch (Exception e) {
				result = DownloadResult.IO_ERROR; // io异常
			}
		}
		return result;
	}
}
