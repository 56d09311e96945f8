/*
 * A disk-backed string cache that stores each value in its own file inside one directory, named
 * after the key's hash code. Instances are shared through a static map keyed by directory path
 * plus process id, and each owns a DiskCache that tracks total bytes, file count and last-use
 * times. Writes remove the old file, write the new one, then call reserveSpace, which evicts least
 * recently used files until both limits fit. Values written with a save time carry a header of a
 * 13-digit millisecond timestamp, a dash, the lifetime in seconds and a space; reads drop expired
 * entries and strip the header.
 */
package com.veltavel.microPos.network;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class KeyValueCache
{
	/**
	 * Default byte limit used by every get overload that takes no explicit size.
	 */
	private static final int MAX_SIZE = 50000000; // 50 mb
	private static final int MAX_COUNT = Integer.MAX_VALUE; // 不限制存放数据的数量

	/**
	 * Plain HashMap, so lookups and inserts through get are not synchronized.
	 */
	private static Map<String, KeyValueCache> instances = new HashMap<String, KeyValueCache>();
	private DiskCache diskCache;

	private KeyValueCache(File cacheDir, long sizeLimit, int countLimit)
	{
		// Construction fails with a RuntimeException when the directory is missing and cannot be
		// created.
		if (!cacheDir.exists() && !cacheDir.mkdirs())
		{
			throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
		}
		diskCache = new DiskCache(cacheDir, sizeLimit, countLimit);
	}

	private static String pidSuffix()
	{
		return "_" + Process.myPid();
	}

	public static KeyValueCache get(Context ctx)
	{
		return get(ctx, "ACache");
	}

	public static KeyValueCache get(Context ctx, long max_zise, int max_count)
	{
		File f = new File(ctx.getCacheDir(), "ACache");

		return get(f, max_zise, max_count);
	}

	public static KeyValueCache get(Context ctx, String cacheName)
	{
		File f = new File(ctx.getCacheDir(), cacheName);

		return get(f, MAX_SIZE, MAX_COUNT);
	}

	public static KeyValueCache get(File cacheDir)
	{
		return get(cacheDir, MAX_SIZE, MAX_COUNT);
	}

	public static KeyValueCache get(File cacheDir, long max_zise, int max_count)
	{
		// The key joins the absolute path with the process id, so the same directory yields one
		// instance per process.
		KeyValueCache manager = instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
		if (manager == null)
		{
			manager = new KeyValueCache(cacheDir, max_zise, max_count);
			instances.put(cacheDir.getAbsolutePath() + pidSuffix(), manager);
		}
		return manager;
	}

	/**
	 * 清除所有数据
	 */
	public void clear()
	{
		diskCache.clearAll();
	}

	/**
	 * Returns null, not a File, when nothing is stored for the key.
	 */
	public File file(String key)
	{
		File f = diskCache.fileFor(key);
		if (f.exists())
		{
			return f;
		}
		return null;
	}

	// =======================================
	// ============ String数据 读写 ==============
	// =======================================

	/**
	 * 保存 String数据 到 缓存中
	 * 
	 * @param key
	 *            保存的key
	 * @param value
	 *            保存的String数据
	 */
	public void put(String key, String value)
	{
		File file = diskCache.fileFor(key);
		// Removing first subtracts the old file's size and count, so reserveSpace can add the new
		// file without counting the key twice.
		diskCache.removeFile(key);
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new FileWriter(file), 1024);
			out.write(value);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.flush();
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// Runs in finally, so the counters are updated with whatever length the file has even
			// when the write failed.
			diskCache.reserveSpace(file);
		}
	}

	/**
	 * 保存 String数据 到 缓存中
	 * 
	 * @param key
	 *            保存的key
	 * @param value
	 *            保存的String数据
	 * @param saveTime
	 *            保存的时间，单位：秒 
	 */
	public void put(String key, String value, int saveTime)
	{
		// For a lifetime of 60 at millisecond time T, the stored text is T, "-60", a space and the
		// value; getAsString treats it as expired once the current time passes T plus 60,000.
		put(key, CacheValueCodec.wrapWithTimestamp(saveTime, value));
	}

	/**
	 * 获取缓存中的String数据
	 * 
	 * @param key
	 * @return String数据
	 */
	public String getAsString(String key)
	{
		// DISK
		String value = null;
		// Reading counts as use: touchFile refreshes the last-modified time and fileTimes entry,
		// which keeps the entry away from eviction.
		File file = diskCache.touchFile(key);
		if (file.exists())
		{
			boolean removeFile = false;
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader(file));
				String readString = "";
				String currentLine;
				while ((currentLine = in.readLine()) != null)
				{
					// readLine drops line terminators, so a multi-line value comes back with its
					// lines joined.
					readString += currentLine;
				}
				if (CacheValueCodec.isExpiredValue(readString))
				{
					removeFile = true;
				}
				else
				{
					value = CacheValueCodec.stripTimestamp(readString);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if (removeFile)
				{
					// The expired file is deleted only after the reader has been closed.
					remove(key);
				}
			}
		}
		return value;
	}

	public boolean remove(String key)
	{
		return diskCache.removeFile(key);
	}

	private static class CacheValueCodec
	{
		private static final char SEPARATOR = ' ';

		private static int indexOfChar(byte[] data, char splitter)
		{
			for (int i = 0; i < data.length; i++)
			{
				byte b = data[i];
				if (b == splitter)
				{
					return i;
				}
			}
			return -1;
		}

		/**
		 * A header is recognised when the data is longer than 15 bytes, byte 13 is a dash and the
		 * first space comes after index 14; text without it is returned unchanged and never
		 * expires.
		 */
		private static boolean hasTimestampHeader(byte[] data)
		{
			if (data != null && data.length > 15
					&& data[13] == '-'
					&& indexOfChar(data, SEPARATOR) > 14)
			{
				return true;
			}
			return false;
		}

		private static String stripTimestamp(String val)
		{
			if (val == null)
				return null;
			if (hasTimestampHeader(val.getBytes()))
			{
				// Everything up to and including the first space is the header, so the value
				// itself may contain spaces.
				int firstSpace = val.indexOf(SEPARATOR);
				return val.substring(firstSpace + 1, val.length());
			}
			return val;
		}

		/**
		 * Throws when end precedes start; if the source is shorter than end, the missing tail
		 * stays zero.
		 */
		private static byte[] copyRange(byte[] from, int start, int end)
		{
			int len = end - start;
			if (len < 0)
			{
				throw new IllegalArgumentException(start + " > " + end);
			}
			byte[] result = new byte[len];
			int copySize = Math.min(from.length - start, len);
			System.arraycopy(from, start, result, 0, copySize);
			return result;
		}

		private static String wrapWithTimestamp(int saveTime, String value)
		{
			return timestamp(saveTime) + value;
		}

		private static String timestamp(int saveTime)
		{
			String timestamp = System.currentTimeMillis() + "";
			while (timestamp.length() < 13)
				timestamp = "" + timestamp;
			return timestamp + "-" + saveTime + SEPARATOR;
		}

		/**
		 * The lifetime is stored in seconds and multiplied by 1000 before being compared with the
		 * millisecond clock; leading zeros are removed from the timestamp before parsing.
		 */
		private static boolean isExpired(byte[] val)
		{
			String[] timestampAndValue = splitHeader(val);
			if (timestampAndValue != null && timestampAndValue.length == 2)
			{
				String timestampString = timestampAndValue[0];
				while (timestampString.startsWith("0"))
					timestampString = timestampString.substring(1,
							timestampString.length());
				long timestamp = Long.valueOf(timestampString);
				long expireTimeInMilliseconds = Long
						.valueOf(timestampAndValue[1]);
				if (System.currentTimeMillis() > timestamp
						+ expireTimeInMilliseconds * 1000)
				{
					return true;
				}
			}
			return false;
		}

		private static boolean isExpiredValue(String value)
		{
			return isExpired(value.getBytes());
		}

		private static String[] splitHeader(byte[] data)
		{
			if (hasTimestampHeader(data))
			{
				String timestamp = new String(copyRange(data, 0, 13));
				// The lifetime digits lie between index 14 and the first space.
				String expire = new String(copyRange(data, 14, indexOfChar(data, SEPARATOR)));
				return new String[] { timestamp, expire };
			}
			return null;
		}
	}

	public class DiskCache
	{

		protected File dir;
		/**
		 * Last-use time per file, written on reads and writes and searched by evictOldest for the
		 * smallest value.
		 */
		final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		final AtomicLong totalSize;
		final AtomicInteger fileCount;
		private final long sizeLimit;
		private final int countLimit;

		private DiskCache(File dir, long sizeLimit, int countLimit)
		{
			this.dir = dir;
			this.sizeLimit = sizeLimit;
			this.countLimit = countLimit;
			totalSize = new AtomicLong();
			fileCount = new AtomicInteger();
			// The scan runs asynchronously, so totalSize and fileCount stay zero until
			// CacheScanTask finishes.
			startScanner();
		}

		private File touchFile(String key)
		{
			File f = fileFor(key);
			Long time = System.currentTimeMillis();
			f.setLastModified(time);
			if (f.exists())
			{
				fileTimes.put(f, time);
			}
			return f;
		}

		/**
		 * 启动计算线程计算所有的缓存总数和数据量大小
		 */
		private void startScanner()
		{
			new Thread(new CacheScanTask(this)).start();
		}

		/**
		 * 为添加的数据预留位置
		 */
		private void reserveSpace(File file)
		{
			// Space is made first for the count limit and then for the byte limit; for example,
			// with a limit of 100, a total of 90 and a 20-byte file, oldest files are evicted
			// until the total plus 20 is at most 100.
			int curCount = fileCount.get();
			while (curCount + 1 > countLimit)
			{
				long freedSize = evictOldest();
				totalSize.addAndGet(-freedSize);
				curCount = fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);

			long valueSize = fileSize(file);
			long curTotalSize = totalSize.get();
			while (curTotalSize + valueSize > sizeLimit)
			{
				long freedSize = evictOldest();
				curTotalSize = totalSize.addAndGet(-freedSize);
			}
			totalSize.addAndGet(valueSize);
			Long time = System.currentTimeMillis();
			file.setLastModified(time);
			fileTimes.put(file, time);
		}

		/**
		 * 获取指定缓存文件的大小
		 */
		long fileSize(File file)
		{
			return file.length();
		}

		/**
		 * 获取指定key的缓存文件
		 */
		private File fileFor(String key)
		{
			// The file name is the decimal hash code of the key, so two keys with equal hash codes
			// use the same file.
			return new File(dir, "" + key.hashCode());
		}

		/**
		 * 清除所有缓存数据
		 */
		private void clearAll()
		{
			// Only fileTimes and totalSize are reset here before the files are deleted.
			fileTimes.clear();
			totalSize.set(0);
			File[] files = dir.listFiles();
			if (files != null)
			{
				for (File f : files)
				{
					f.delete();
				}
			}
		}

		/**
		 * 清除时间最久的缓存文件
		 */
		private long evictOldest()
		{
			// Returns 0 freed bytes when nothing is tracked, which leaves the caller's loop totals
			// unchanged.
			if (fileTimes.isEmpty())
			{
				return 0;
			}

			Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();

			File removeFile = null;
			Long removeTime = null;

			// Iterating a synchronized map's entry set requires holding the map's own lock, so the
			// scan for the smallest time cannot overlap a concurrent put.
			synchronized (fileTimes) // 要锁柱fileTime，并发读取缓存时，fileTime会一直在变动
			{
				for (Map.Entry<File, Long> entry : entries)
				{
					if (removeFile == null)
					{
						removeFile = entry.getKey();
						removeTime = entry.getValue();
					}
					else
					{
						Long lastValueUseTime = entry.getValue();
						if (lastValueUseTime < removeTime)
						{
							removeFile = entry.getKey();
							removeTime = lastValueUseTime;
						}
					}
				}
			}
			

			// The size is read before deletion because a deleted file reports length 0; callers
			// adjust totalSize and fileCount themselves.
			long removeFileSize = fileSize(removeFile);
			if (removeFile.delete())
			{
				fileTimes.remove(removeFile);
			}
			return removeFileSize;
		}

		/**
		 * 根据缓存的Key值删除缓存文件
		 */
		private boolean removeFile(String key)
		{
			File file = fileFor(key);
			// Returns false and leaves every counter alone when the delete fails, including when
			// no file exists for the key.
			long removedSize = fileSize(file);
			if (!file.delete())
			{
				return false;
			}
			fileTimes.remove(file);
			totalSize.addAndGet(-removedSize);
			fileCount.addAndGet(-1);
			return true;
		}
	}

}
