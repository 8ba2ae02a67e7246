/*
 * Runs app downloads through a process-wide singleton. startDownload rejects repeats and offline
 * starts, builds an ongoing status-bar notification, registers the task in the static downloads
 * map keyed by the url's hash code, then starts a DownloadTask on it. Later progress and cancel
 * calls toggle the task's showNotification flag, which decides whether DownloadTask redraws the
 * notification or broadcasts progress to the dialog. notificationManager is fetched only in
 * startDownload, so the other notify calls need a start first.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RemoteViews;

import com.baidu.vslib.download.DownloadDialog;

import java.util.HashMap;
import java.util.Map;

public final class DownloadNotifier
{
	private static DownloadNotifier instance = null;
	Context context = null;
	/**
	 * Shared with DownloadTask, which removes the entry when it finishes; keys come from url hash
	 * codes here but task ids there, so a task is only found when both are equal.
	 */
	static Map downloads = new HashMap();
	NotificationManager notificationManager;

	private DownloadNotifier(Context appcontext)
	{
		// 不允许写空
		if (appcontext != null)
			context = appcontext;
	}

	public static DownloadNotifier getInstance(Context appcontext)
	{
		// A null context never creates the instance, so a first call with null returns null.
		if ((instance != null) || (appcontext == null))
			return instance;
		else
			instance = new DownloadNotifier(appcontext);
		return instance;
	}
	/**
	 * 在状态栏通知中创建一个下载通知
	 * @param taskInfo
	 */
	public final void startDownload(DownloadInfo taskInfo)
	{
		if (isDownloading(taskInfo.url.hashCode()))//下载通知重复提交
		{
			AppUtils.showToast(context, "已经在下载了");
			return;
		}
		ConnectivityManager connMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetworkAvailable =false;
		if(connMan.getActiveNetworkInfo()!=null){// 必须有网络连接
			isNetworkAvailable =connMan.getActiveNetworkInfo().isAvailable();//网络是否可以连接
		}
		if (!isNetworkAvailable){
			AppUtils.showToast(context, taskInfo.params.networkErrorToast); return;
		}
		UpdateParams updateParams = taskInfo.params;

		/*** 设置通知栏提示 ***/
		if (null == notificationManager)
		{
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// 先设置图标、标题，以及信息
		Notification nf = new Notification(updateParams.iconResId, updateParams.notificationStartText, System.currentTimeMillis());
		// The ongoing flag keeps the user from swiping the notification away while the download
		// runs.
		nf.flags |= Notification.FLAG_ONGOING_EVENT;
		// 设置notication显示参数
		RemoteViews contentView = new RemoteViews(context.getPackageName(), updateParams.notificationLayoutId);
		contentView.setImageViewResource(updateParams.notificationImageId, updateParams.iconResId);
		contentView.setTextViewText(updateParams.notificationFileNameId, updateParams.displayName);
		nf.contentView = contentView;
		Intent notificationIntent = new Intent(context, DownloadDialog.class);
		// 点击通知时打开下载对话框
		notificationIntent.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", taskInfo.id);
		// The task id is also the request code, so each task gets its own PendingIntent instead of
		// sharing extras with another.
		PendingIntent contentIntent = PendingIntent.getActivity(context, taskInfo.id, notificationIntent, 0);
		nf.contentIntent = contentIntent;
		taskInfo.notification = nf;
		// 添加新的任务 (before the task starts: DownloadTask looks its record up by id)
		downloads.put(taskInfo.url.hashCode(), taskInfo);
		// 新建一个下载任务
		DownloadTask dt = new DownloadTask(this);
		taskInfo.downloadTask = dt;
		dt.execute(new DownloadInfo[]{taskInfo});// 启动下载开关
		// 提交新建的通知任务
		updateNotification(taskInfo);
	}
	/**
	 * 是否正在下载
	 * @param id
	 * */
	public static boolean isDownloading(int id){
		return downloads.containsKey(id);
	}

	/**
	 * 提交新的通知
	 ***/
	public final void updateNotification(DownloadInfo taskInfo)
	{
		notificationManager.notify(taskInfo.id, taskInfo.notification);
		if (null != taskInfo.downloadTask){
			taskInfo.downloadTask.showNotification = true ;
		}
	}
	/**
	 * 取消正在下载的任务
	 * @param taskInfo
	 */
	public final void cancelDownload(DownloadInfo taskInfo)
	{
		// Only hides the notification; the download keeps running, and with showNotification false
		// its progress goes out as broadcasts.
		cancelNotification(taskInfo.id);
		if (null != taskInfo.downloadTask)
		{
			taskInfo.downloadTask.showNotification = false;
		}
	}

	/**
	 * 取消通知
	 ***/
	void cancelNotification(int notifyId)
	{
		if (null != notificationManager)
		{
			notificationManager.cancel(notifyId);
		}
	}

	/**
	 * 通过ID从任务列表中取得任务信息
	 ***/
	public static DownloadInfo getTask(int notifyId)
	{
		if (downloads.containsKey(notifyId))
		{
			return (DownloadInfo)downloads.get(notifyId);
		}
		return null;
	}

	/**
	 * 刷新进度条
	 * 
	 * @param taskInfo
	 ******/
	public final void updateProgress(DownloadInfo taskInfo, int rate)
	{
		Notification nf = taskInfo.notification;
		UpdateParams updateParams = taskInfo.params;
		RemoteViews contentView = nf.contentView;
		contentView.setTextViewText(updateParams.notificationRateId, rate + "%");// notify current rate
		// Max is fixed at 100, so rate is a percent: rate 42 shows 42% and fills the bar to 42 of
		// 100.
		contentView.setProgressBar(updateParams.notificationProgressId, 100, rate, false);//notify progressbar
		notificationManager.notify(taskInfo.id, nf);
	}
}
