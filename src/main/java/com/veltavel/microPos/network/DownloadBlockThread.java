/*
 * Downloads one byte range of a URL into a shared local file at the matching offset, so several
 * instances started by MultiThreadDownloader can fill different parts of the same file at once.
 * Each thread asks the server for its range with an HTTP Range header, copies the stream in
 * 1024-byte chunks, and exposes a running byte count and a completion flag that
 * MultiThreadDownloader polls once a second.
 */
package com.veltavel.microPos.network;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

//负责每一块下载的线程
public class DownloadBlockThread extends Thread
{
	private File file; // 下载文件的保存路径
	private URL url; // 文件的URL
	private int blockSize; // 每一块文件的大小
	private int index; // 每一块文件的编号
	private boolean completed = false;
	private int downloadLength = 0;

	public DownloadBlockThread(URL url, File file, int blockSize, int index)
	{
		this.url = url;
		this.file = file;
		this.index = index;
		this.blockSize = blockSize;
	}

	public int getDownloadLength()
	{
		return this.downloadLength;
	}

	public boolean isCompleted()
	{
		return this.completed;
	}

	@Override
	public void run()
	{

		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[1024];
		URLConnection con = null;
		try
		{
			con = url.openConnection();
			con.setAllowUserInteraction(true);

			// Block numbers start at 1, so with blockSize 100, index 1 asks for bytes=0-99 and
			// index 2 for bytes=100-199; the end position is inclusive.
			int beginPos = (index - 1) * blockSize;
			int endPos = index * blockSize - 1;
			// 设置当前线程下载的点
			con.setRequestProperty("Range", "bytes=" + beginPos + "-" + endPos);
			System.out.println(Thread.currentThread().getName() + "  bytes=" + beginPos + "-" + endPos);

			bis = new BufferedInputStream(con.getInputStream());// 获得数据流

			fos = new RandomAccessFile(file, "rw"); // 打开本地文件用于写入
			// The file is opened in rw mode without truncation and each thread seeks to its own
			// start, so the blocks land side by side regardless of which thread writes first.
			fos.seek(beginPos); // 定位文件每流写入的开始位置
			int len = 0;
			while ((len = bis.read(buf, 0, 1024)) != -1)
			{
				fos.write(buf, 0, len); // 读取网络文件且写入到本地文件
				downloadLength += len;
			}
			// Set only after the stream reaches its end without an IOException.
			completed = true;

		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

	}

}
