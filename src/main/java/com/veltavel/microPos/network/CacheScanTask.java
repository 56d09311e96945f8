/*
 * Runs on a background thread started by DiskCache, summing the sizes and count of the cache
 * directory's files and recording each file's last-modified time in fileTimes before setting the
 * totals.
 */
package com.veltavel.microPos.network;

import java.io.File;

class CacheScanTask implements Runnable
{
	final KeyValueCache.DiskCache cache;

	CacheScanTask(KeyValueCache.DiskCache cache)
	{
		this.cache = cache;
	}

	@Override
	public void run()
	{
		int size = 0;
		int count = 0;
		File[] cachedFiles = cache.dir.listFiles();
		if (cachedFiles != null)
		{
			for (File cachedFile : cachedFiles)
			{
				size += cache.fileSize(cachedFile);
				count += 1;
				cache.fileTimes.put(cachedFile, cachedFile.lastModified());
			}
			cache.totalSize.set(size);
			cache.fileCount.set(count);
		}
	}
}
