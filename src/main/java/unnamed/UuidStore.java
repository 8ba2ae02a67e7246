/*
 * Keeps one device identifier as a UUID on the first line of a file, which is guarded by an
 * exclusive file lock so separate processes agree on it. getUuid locks, reads and if needed
 * rewrites that file, then unlocks. If locking or reading fails, it falls back to a new random
 * UUID that is not saved. getDeviceParams builds a URL query fragment from the device id, Wi-Fi
 * MAC, this UUID and the channel, and caches it in a static field for the life of the process.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.util.UUID;

public class UuidStore
{
	private static final String logTag = AppUtils.tagOf( UuidStore.class );
	
	private static String deviceParams = "";
	
	
	private RandomAccessFile lockFile = null;
	private FileLock fileLock = null;
	private final String uuid;
	
	
	
	public UuidStore()
	{
		this.uuid = UUID.randomUUID().toString();
	}
	
	
	public static String getUuid()
	{
		UuidStore store = new UuidStore();
		String uuid = null;
		if ( store.acquireLock() )
			{
			uuid = store.readUuidFile();
			store.releaseLock();
			}
		// This covers a failed lock, a read error and a null read; the result is then this call's
		// unsaved random UUID, so it differs on each such call.
		if ( AppUtils.isEmpty( uuid ) )
			uuid = store.uuid;
		return uuid;
	}
	
	
	/**
	 * <p>
	 * Retrieves some parameters and return them as <b>"k1=v1&k2=v2"</b> strings.
	 * 
	 * NOTE: The parameters can not be added dynamically.
	 * </p>
	 */
	public static String getDeviceParams(Context context)
	{
		if (AppUtils.isEmpty( deviceParams ))
			{
			synchronized ( deviceParams )
			{
			if (AppUtils.isEmpty( deviceParams ))
				{
				StringBuilder builder = new StringBuilder();
				
				builder.append( "imei=" );
				String imei = ((TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ))
						.getDeviceId();
				if (AppUtils.isNotEmpty( imei ))
					builder.append( URLEncoder.encode( imei ) );
				
				builder.append( "&mac=" );
				String mac = ((WifiManager) context.getSystemService( Context.WIFI_SERVICE ))
						.getConnectionInfo().getMacAddress();
				if (AppUtils.isNotEmpty( mac ))
					builder.append( URLEncoder.encode( mac ) );
				
				builder.append( "&uuid=" );
				String uuid = UuidStore.getUuid();
				if (AppUtils.isNotEmpty( uuid ))
					builder.append( URLEncoder.encode( uuid ) );
				
				builder.append( "&channelid=" );
				String channelId = AppConstants.channel;
				if (AppUtils.isNotEmpty( channelId ))
					builder.append( URLEncoder.encode( channelId ) );
				
				// Every key is always present, with an empty value when its source is empty, and
				// the string ends in "&", for example "imei=&mac=...&uuid=...&channelid=...&".
				builder.append( "&" );
				
				deviceParams = builder.toString();
				}
			}
			}
		return deviceParams;
	}
	
	
	private String readUuidFile()
	{
		String uuid = null;
		String returnUuid;
		try
		{
			lockFile.seek( 0 );
			uuid = lockFile.readLine();
			
			try
			{
				// Throws for null as well as for malformed text, so an empty file (readLine gives
				// null) falls into the replace branch and gets the new UUID stored.
				UUID.fromString( uuid );
				returnUuid = uuid;
			}
			catch (Exception e)
			{
				// An invalid stored value is replaced by this instance's fresh UUID
				uuid = this.uuid;
				returnUuid = uuid;
				lockFile.seek( 0 );
				lockFile.write( (returnUuid + "\r\n").getBytes() );
				Log.i( logTag, "REPLACE SUCCESS: " + returnUuid );
			}
		}
		catch (Exception e)
		{
			returnUuid = uuid;
			releaseLock();
			e.printStackTrace();
			Log.i( logTag, "READ EXCEPTION: Wrong while Reading" );
		}
		return returnUuid;
	}
	
	
	private boolean acquireLock()
	{
		// The lock attempt gives up about 120 ms from now; tryLock returns null while another
		// process holds the lock, so the loop keeps retrying with Thread.yield until then.
		long timeout = System.currentTimeMillis() + 120;
		if (fileLock == null || !fileLock.isValid())
			{
			try
			{
				if (lockFile == null)
					{
					new File( AppConstants.commonDir ).mkdirs();
					// "rwd" makes each write of file content reach storage synchronously.
					lockFile = new RandomAccessFile( AppConstants.uuidFile, "rwd" );
					}
				
				for (; fileLock == null || !fileLock.isValid(); Thread.yield())
					{
					fileLock = lockFile.getChannel().tryLock();
					if (System.currentTimeMillis() > timeout)
						break;
					}
				
				if (fileLock == null || !fileLock.isValid())
					{
					releaseLock();
					Log.i( logTag, "LOCK ERROR: Locked by Others" );
					}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				releaseLock();
				Log.i( logTag, "LOCK EXCEPTION: Wrong while Locking" );
			}
			}
		else
			Log.i( logTag, "LOCK WARNING: Already Locked" );
			
		if (fileLock == null)
			return false;
		else
			return true;
	}
	
	
	private void releaseLock()
	{
		if (fileLock != null)
			{
			try
			{
				fileLock.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Both fields are nulled so the next acquireLock reopens the file from scratch.
				fileLock = null;
			}
			}
		if (lockFile != null)
			{
			try
			{
				lockFile.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				lockFile = null;
			}
			}
	}
	
	
}
