/*
 * A thread that downloads one URL into a local file by splitting it into threadCount equal blocks,
 * each fetched by its own DownloadBlockThread. After reading the content length and starting the
 * block threads, it polls them every second, sums their byte counts and posts the total to a
 * ProgressHandler, which reports a percentage to the NumberCallback. The handler is created with
 * this object, so it is bound to the looper of the thread that constructs the downloader, not the
 * download thread. Polling stops once every block thread reports completion.
 */
package com.veltavel.microPos.network;

import android.os.Handler;
import android.os.Message;

import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.callback.NumberCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 模拟多线程下载
 * 
 */
public class MultiThreadDownloader extends Thread
{
	private String url;
	private int threadCount;
	private String savePath;
	private int blockSize;
	NumberCallback listener;
	int downloaded;
	int totalLength;

	public MultiThreadDownloader(NumberCallback listener, String url, int threads, String savePath)
	{
		this.listener = listener;
		this.url = url;
		this.threadCount = threads;
		this.savePath = savePath;
		downloaded = 0;
	}

	/**
	 * 发送一个Handler途中进度条
	 */
	@Override
	public void run()
	{

		DownloadBlockThread[] blockThreads = new DownloadBlockThread[threadCount];
		
		try
		{
			URL urlobj = new URL(url);
			totalLength = urlobj.openConnection().getContentLength();
			// A length of zero or below, including -1 when the server sends no length, ends the
			// run before any block thread starts.
			if (totalLength <= 0)
			{
				System.out.println("读取文件失败");
				return;
			}

			// Rounds up so the blocks cover the whole file: 1000 bytes over 3 threads gives 334,
			// and the last range, 668-1001, runs past the end of the file.
			blockSize = (totalLength % threadCount) == 0 ? totalLength / threadCount : totalLength / threadCount + 1;
			LogUtils.error(totalLength + "" + "  blockSize:");
			File file = new File(savePath);
			// 开启线程进行下载
			for (int i = 0; i < blockThreads.length; i++)
			{
				// Block numbers passed to the threads start at 1, matching the range arithmetic in
				// DownloadBlockThread.
				blockThreads[i] = new DownloadBlockThread(urlobj, file, blockSize, i + 1);
				blockThreads[i].setName("Thread:" + i);
				blockThreads[i].start();
			}
			boolean isfinished = false;
			while (isfinished == false)
			{
				isfinished = true;
				int curlen = 0;
				for (int i = 0; i < blockThreads.length; i++)
				{ // 循环判断所有线程是否完成下载
					curlen += blockThreads[i].getDownloadLength();
					if (blockThreads[i].isCompleted() == false)
					{
						isfinished = false;
					}
				}
				Message message = new Message();
				// The message carries the cumulative byte count across all blocks, not the bytes
				// added since the last poll.
				message.getData().putInt("size", curlen);
				handler.sendMessage(message);
				Thread.sleep(1000);// 延时1秒

			}

		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	// 下载进度Handler
	Handler handler = new ProgressHandler(this);

}
